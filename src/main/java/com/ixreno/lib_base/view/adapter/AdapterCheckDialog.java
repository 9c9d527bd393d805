/*
 * Binds KeyValueBean options to rows in the choice dialog, showing each option's literal key if
 * set, otherwise its resolved string resource.
 */
package com.ixreno.lib_base.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixreno.lib_base.bean.KeyValueBean;
import com.yep.supervolt.R;

import java.util.List;

/**
 * CheckDialog 的选项列表：每行显示选项的文字
 */
public class AdapterCheckDialog extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
    public Context context;

    public AdapterCheckDialog(Context context, @Nullable List<KeyValueBean> data) {
        super(R.layout.adapter_check_dialog, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyValueBean item) {
        // Options are built either from a string resource id or from plain text.
        String text = item.getKey() != null ? item.getKey() : context.getString(item.getKeyId());
        helper.setText(R.id.id_adapter_check_dialog_te, text);
    }
}
