/*
 * Binds each paragraph of the privacy text to one row.
 */
package com.ixreno.lib_base.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yep.supervolt.R;

import java.util.List;

/**
 * 隐私政策列表：每行一段文字
 */
public class AdapterPrivacy extends BaseQuickAdapter<String, BaseViewHolder> {

    public AdapterPrivacy(@Nullable List<String> data) {
        super(R.layout.adapter_privacy, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // The string is shown exactly as given, one item per row, in list order.
        helper.setText(R.id.id_adapter_privacy_te, item);
    }
}
