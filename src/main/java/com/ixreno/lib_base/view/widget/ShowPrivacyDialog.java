/*
 * Full-screen AlertDialog that lists privacy text in a RecyclerView. onCreate sets the layout and
 * gives AdapterPrivacy a list. It then fills that same list with 27 string resources in order,
 * notifies the adapter and makes the close view dismiss the dialog. show lets the window be
 * created first, then stretches it to the screen and sets the AnimBottom animation style.
 */
package com.ixreno.lib_base.view.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yep.supervolt.R;

import com.ixreno.lib_base.view.adapter.AdapterPrivacy;

import app.util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私弹窗
 */
public class ShowPrivacyDialog extends AlertDialog{
    public RecyclerView recyclerView;
    public AdapterPrivacy adapter;
    public List<String> data;

    /**
     * Protected, so only subclasses or code in the same package can create the dialog.
     */
    protected ShowPrivacyDialog(android.content.Context context) {
        super(context);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_show_privacy_dialog);
        // A new list on each onCreate; the adapter keeps this same reference, so items added below
        // appear once it is notified.
        data=new ArrayList<>();
        recyclerView=findViewById(R.id.id_view_check_dialog_revy);
        adapter=new AdapterPrivacy(data);
        recyclerView.setLayoutManager(RecyclerViewHelper.createLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        {
            // The order of these calls is the order the entries are shown, from str_xy_1 to
            // str_xy_27.
            data.add(getContext().getString(R.string.str_xy_1));
            data.add(getContext().getString(R.string.str_xy_2));
            data.add(getContext().getString(R.string.str_xy_3));
            data.add(getContext().getString(R.string.str_xy_4));
            data.add(getContext().getString(R.string.str_xy_5));
            data.add(getContext().getString(R.string.str_xy_6));
            data.add(getContext().getString(R.string.str_xy_7));
            data.add(getContext().getString(R.string.str_xy_8));
            data.add(getContext().getString(R.string.str_xy_9));
            data.add(getContext().getString(R.string.str_xy_10));
            data.add(getContext().getString(R.string.str_xy_11));
            data.add(getContext().getString(R.string.str_xy_12));
            data.add(getContext().getString(R.string.str_xy_13));
            data.add(getContext().getString(R.string.str_xy_14));
            data.add(getContext().getString(R.string.str_xy_15));
            data.add(getContext().getString(R.string.str_xy_16));
            data.add(getContext().getString(R.string.str_xy_17));
            data.add(getContext().getString(R.string.str_xy_18));
            data.add(getContext().getString(R.string.str_xy_19));
            data.add(getContext().getString(R.string.str_xy_20));
            data.add(getContext().getString(R.string.str_xy_21));
            data.add(getContext().getString(R.string.str_xy_22));
            data.add(getContext().getString(R.string.str_xy_23));
            data.add(getContext().getString(R.string.str_xy_24));
            data.add(getContext().getString(R.string.str_xy_25));
            data.add(getContext().getString(R.string.str_xy_26));
            data.add(getContext().getString(R.string.str_xy_27));
        }
        // Needed because the items were added after setAdapter, when the adapter had already seen
        // an empty list.
        adapter.notifyDataSetChanged();
        findViewById(R.id.id_view_privacy_close).setOnClickListener(view -> onCloseClicked(view));
    }

    /**
     * Window attributes are set after super.show, once the window exists. Width and height
     * MATCH_PARENT make the dialog fill the screen. Clearing decor padding removes the
     * default inset around it.
     */
    @Override
    public void show() {
        super.show();
        // getWindow is read after super.show, once the window exists, so the attributes changed
        // here apply to it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

}
