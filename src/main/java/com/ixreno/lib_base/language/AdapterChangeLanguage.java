/*
 * Binds each LanguageBean to a row of a language list. It shows the name, colors the row whose
 * state equals the string resource R.string.language, and sets each row's divider by whether it is
 * the last item. Colors are resource ids, resolved through the stored context on every bind.
 */
package com.ixreno.lib_base.language;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 切换语言列表
 */
public class AdapterChangeLanguage extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {
    public Context context;
    public int selectedColor = R.color.color_text_blue;
    public int normalColor = R.color.color_text_333;

    public AdapterChangeLanguage(Context context, @Nullable List<LanguageBean> data) {
        super(R.layout.adapter_change_language, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LanguageBean item) {
        int tvId = R.id.id_adapter_change_language_te;
        helper.setText(tvId, item.getName());
        String language = context.getString(R.string.language);

        // Reset to the normal color first, since a recycled holder may still carry the selected
        // color from another row.
        helper.setTextColor(tvId, ContextCompat.getColor(context, normalColor));
        if (item.getState().equals(language)) {
            helper.setTextColor(tvId, ContextCompat.getColor(context, selectedColor));
        }

        // 判断最后一行，隐藏分割线
        int lineId = R.id.id_adapter_change_language_line;
        // Every row first gets the non-last divider state and only the last position (itemCount -
        // 1) gets the opposite, so a recycled holder never keeps a stale state.
        helper.setGone(lineId, true);
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setGone(lineId, false);
        }
    }
}
