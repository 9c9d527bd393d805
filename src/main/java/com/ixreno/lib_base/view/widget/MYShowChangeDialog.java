/*
 * Centred dialog that lists KeyValueBean rows with cancel and confirm buttons, each row showing
 * the key and getValue1. onCreate runs on the first show: it inflates view_show_change and hands
 * the beans field to ItemAdapter. The overridden show then sizes the window to its content at the
 * screen centre. Both buttons only dismiss the dialog, and the Listener interface declares no
 * methods.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerViewHelper;

import com.yep.supervolt.R;

import com.ixreno.lib_base.bean.KeyValueBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 显示键值列表的对话框，带取消和确认按钮
 */
public class MYShowChangeDialog extends AlertDialog {

    public Context                  context;
    public RecyclerView             recycler;
    public ItemAdapter              adapter;
    public TextView                 cancelView;
    public TextView                 confirmView;

    public List<KeyValueBean>       beans;

    /**
     * This is the only constructor, and it leaves context and beans unset. Both are public fields
     * that onCreate reads, so they must be assigned before the first show. It uses the default
     * dialog theme.
     */
    protected MYShowChangeDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_show_change);

        recycler = findViewById(R.id.id_show_change_recycler);
        // The adapter takes whatever list beans refers to at this moment, so reassigning the field
        // later does not reach it.
        adapter = new ItemAdapter(beans);
        recycler.setLayoutManager(RecyclerViewHelper.createLinearLayoutManager(context));
        recycler.setAdapter(adapter);

        cancelView = findViewById(R.id.id_show_change_cancel);
        confirmView = findViewById(R.id.id_show_change_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does the same as cancel here, so neither button reports anything to the caller.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // This must follow super.show, which creates the window. WRAP_CONTENT on both axes lets
        // the content decide the size.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

    public interface Listener {
    }

    /**
     * An inner, non-static class, so each instance belongs to its dialog. Each row binds one bean
     * into adapter_show_change.
     */
    public class ItemAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

        public ItemAdapter(@Nullable List<KeyValueBean> datas) {
            super(R.layout.adapter_show_change, datas);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, KeyValueBean item) {
            helper.setText(R.id.id_adapter_show_change_key, item.getKey());
            helper.setText(R.id.id_adapter_show_change_value, item.getValue1());
        }
    }
}
