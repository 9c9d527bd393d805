/*
 * Bottom-anchored selection dialog that lists KeyValueBean entries in a RecyclerView and reports
 * the tapped entry to whichever listener the chosen constructor stored. The static show helpers
 * build and show it. onCreate runs on the first show: it inflates the layout, binds the adapter,
 * and wires item taps and the cancel button. The overridden show then restyles the window. A tap
 * calls the bean listener, then the index listener, then dismisses, while cancel only dismisses.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerViewHelper;
import app.util.ScreenAdapter;

import com.yep.supervolt.R;

import com.ixreno.lib_base.bean.KeyValueBean;
import com.ixreno.lib_base.view.adapter.AdapterCheckDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CheckDialog extends AlertDialog {

    public Context                                  context;
    public TextView                                 titleView;
    public View                                     line;
    public RecyclerView                             recycler;
    public AdapterCheckDialog                       adapter;
    public Button                                   cancelButton;

    public List<KeyValueBean>                       beans;

    /**
     * Each constructor sets exactly one of listener and indexListener and leaves the other null,
     * so the null checks in the click handler decide which one fires.
     */
    public SelectListener                           listener;
    public IndexSelectListener                      indexListener;

    public CheckDialog(@NonNull Context context, List<KeyValueBean> beans, SelectListener listener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    public CheckDialog(@NonNull Context context, List<KeyValueBean> beans, IndexSelectListener indexListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.beans = beans;
        this.indexListener = indexListener;
    }

    /**
     * Builds with the bean listener and shows at once, returning the dialog so the caller can
     * dismiss it later.
     */
    public static CheckDialog showWithListener(Context context, List<KeyValueBean> beans, SelectListener listener) {
        CheckDialog dialog = new CheckDialog(context, beans, listener);
        dialog.show();
        return dialog;
    }

    public static CheckDialog showWithIndexListener(Context context, List<KeyValueBean> beans, IndexSelectListener listener) {
        CheckDialog dialog = new CheckDialog(context, beans, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_check_dialog);

        titleView = findViewById(R.id.id_view_check_dialog_title);
        line = findViewById(R.id.id_view_check_dialog_line);
        recycler = findViewById(R.id.id_view_check_dialog_revy);

        adapter = new AdapterCheckDialog(context, beans);
        recycler.setLayoutManager(RecyclerViewHelper.createLinearLayoutManager(context));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into beans, the list handed to the adapter, so it
                // names the tapped row only while that list and the adapter's data agree.
                KeyValueBean bean = beans.get(position);
                if (listener != null) {
                    listener.onBeanSelected(bean);
                }
                if (indexListener != null) {
                    indexListener.onIndexBeanSelected(position, bean);
                }
                // Both callbacks run before dismiss, so one tap both reports the choice and closes
                // the dialog.
                dismiss();
            }
        });

        cancelButton = findViewById(R.id.id_view_check_dialog_cancel_but);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Lists longer than six rows get a fixed recycler height from
        // ScreenAdapter.mmToPx(context, 600.0F), so a long list scrolls inside the dialog instead
        // of growing it. Six or fewer keep the layout's own height. The cast requires the
        // recycler's parent to be a LinearLayout.
        if (beans.size() > 6) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler.getLayoutParams();
            layoutParams.height = (int) ScreenAdapter.mmToPx(context, 600.0F);
            recycler.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void show() {
        // super.show comes first because it creates the window and runs onCreate. The attributes
        // are then overwritten so the dialog spans the full width at the bottom, with zero decor
        // padding and the AnimBottom animations.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * Receives only the selected bean.
     */
    public interface SelectListener {
        void onBeanSelected(KeyValueBean bean);
    }

    /**
     * Receives the tapped row position together with its bean.
     */
    public interface IndexSelectListener {
        void onIndexBeanSelected(int index, KeyValueBean bean);
    }
}
