/*
 * Base fragment that keeps its host as activity and context and borrows the host LibBaseAct's
 * LoadingDialog instead of creating its own. It registers with EventBus between onCreate and
 * onDestroy when needsEventBus returns true. showLoading and dismissLoading act on that shared
 * dialog, so they change the host's dialog too.
 */
package com.ixreno.lib_base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixreno.lib_base.bean.EventMessageList;
import com.ixreno.lib_base.bean.EventMessage;

import app.util.EventBusHelper;

import dialog.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共BaseFragment
 */
public abstract class LibBaseFm extends Fragment {
    public Activity activity;
    public Context context;
    public LoadingDialog loadingDialog;
    public View rootView;

    public final void ensureLoadingDialog() {
        // The cast assumes the host is a LibBaseAct. Any exception is caught and printed, which
        // leaves loadingDialog null.
        try {
            if (loadingDialog == null) {
                LibBaseAct libBaseAct = (LibBaseAct) getActivity();
                loadingDialog = libBaseAct.getLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needsEventBus() {
        return false;
    }


    /**
     * 关闭LoadingDialog
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        ensureLoadingDialog();
        // The empty message replaces any text that an earlier showLoading(String) set.
        loadingDialog.setMessage("");
        loadingDialog.show();
    }

    public void showLoading(String message) {
        ensureLoadingDialog();
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the attaching context to be an Activity.
        activity = (Activity) context;
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureLoadingDialog();
        if (needsEventBus()) {
            EventBusHelper.registerSubscriber(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unlike the activity base, this does not dismiss the dialog, because the dialog belongs
        // to the host.
        super.onDestroy();
        if (needsEventBus()) {
            EventBusHelper.unregisterSubscriber(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventMessage event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyMessage(EventMessage event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListMessage(EventMessageList event) {
    }

}
