/*
 * Base activity that, in onCreate, stores itself in activity, hides the soft keyboard, builds a
 * hidden LoadingDialog, styles the status bar and optionally registers with EventBus. onDestroy
 * dismisses the dialog and unregisters. Subclasses change this behavior by overriding
 * needsEventBus, isFitsSystemWindows and the empty EventBus handlers. Each getResources call also
 * triggers a global density conversion through AutoSize.
 */
package com.ixreno.lib_base.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yep.supervolt.R;

import com.ixreno.lib_base.bean.EventMessageList;
import com.ixreno.lib_base.bean.EventMessage;

import com.gyf.immersionbar.ImmersionBar;

import app.util.EventBusHelper;

import dialog.LoadingDialog;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共BaseActivity
 */
public abstract class LibBaseAct extends AppCompatActivity {

    public Activity activity;
    public ImmersionBar immersionBar;
    public LoadingDialog loadingDialog;

    /**
     * Creates the dialog if it is null. Fragments based on LibBaseFm reach the shared dialog
     * through here.
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        return loadingDialog;
    }

    /**
     * 初始化加载框
     */
    public final void initLoadingDialog() {
        String loadText = getString(R.string.str_connect);
        loadingDialog = new LoadingDialog(activity, loadText, true, false);
        // cancel() right after construction leaves the new dialog hidden until something shows it.
        loadingDialog.cancel();
    }

    /**
     * 子类向EventBus注册状态
     *
     * @return 默认false不注册
     */
    public boolean needsEventBus() {
        return false;
    }

    /**
     * 子类设置是否占用顶部状态栏
     *
     * @return 默认false不占用顶部, true占用
     */
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * 设置状态栏
     *
     * @param isSystemWindow true占用, false不占用,
     */
    public void setupImmersionBar(boolean isSystemWindow) {
        immersionBar = ImmersionBar.with(this);
        ImmersionBar bar = immersionBar;
        if (ImmersionBar.hasNavigationBar(this)) {
            // Tint the bars only when there is a navigation bar; otherwise the default builder is used.
            bar = immersionBar.fullScreen(false).barColor(R.color.win_bg);
        }
        bar.fitsSystemWindows(isSystemWindow).init();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must come after activity is assigned, because the dialog is built with it.
        initLoadingDialog();
        setupImmersionBar(isFitsSystemWindows());
        // needsEventBus must return the same value here and in onDestroy, so registration and
        // unregistration stay paired.
        if (needsEventBus()) {
            EventBusHelper.registerSubscriber(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (needsEventBus()) {
            EventBusHelper.unregisterSubscriber(this);
        }
    }


    private void applyDensity() {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
    }

    @Override
    public Resources getResources() {
        // runOnUiThread runs the conversion at once on the UI thread and only queues it from other
        // threads. In that second case the resources are returned before the conversion runs.
        runOnUiThread(() -> applyDensity());
        return super.getResources();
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

    /**
     * 关闭LoadingDialog
     */
    public void dismissLoading() {
        loadingDialog.dismiss();
    }
}
