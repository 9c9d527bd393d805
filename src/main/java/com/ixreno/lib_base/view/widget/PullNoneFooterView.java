/*
 * Footer for XRefreshView that inflates pull_view and has no visual reaction to load-more states.
 * Most IFooterCallBack methods are empty, and show only records a flag. XRefreshView can read that
 * flag through isShowing and the height through getFooterHeight, and onStateRefreshing sets the
 * flag to true through show.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yep.supervolt.R;

import com.andview.refreshview.XRefreshView;

import com.andview.refreshview.callback.IFooterCallBack;

public class PullNoneFooterView extends LinearLayout implements IFooterCallBack {
    /**
     * Starts true, so the first onStateRefreshing call leaves the state unchanged.
     */
    public boolean isShowing = true;
    public Context context;


    public PullNoneFooterView(Context context) {
        super(context);
        initView(context);
    }

    public PullNoneFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 显示刷新中的视图
     */
    @Override
    public void onStateRefreshing() {
        show(true);
    }

    /**
     * 隐藏刷新中的视图
     */
    @Override
    public void onStateReady() {
    }

    /**
     * 是否显示没有更多数据
     */
    @Override
    public void onStateFinish(boolean noMoreData) {
    }

    /**
     * 是否正在显示刷新中的视图
     *
     * @return true 正在显示刷新中的视图
     */
    @Override
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 设置是否正在显示刷新中的视图
     *
     * @param showing true 显示刷新中状态
     */
    @Override
    public void show(boolean showing) {
        // Returns early when the requested state equals the current one; otherwise it only updates
        // the flag and changes no view.
        if (showing == isShowing) {
            return;
        }
        isShowing = showing;
    }

    /**
     * 获取FooterView的高度
     *
     * @return FooterView的高度
     */
    @Override
    public int getFooterHeight() {
        // Returns 0 until the view has been measured; afterwards it is whatever height pull_view
        // measures to.
        return getMeasuredHeight();
    }

    /**
     * 设置刷新的View
     *
     * @param xRefreshView 刷新的View
     */
    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
    }

    @Override
    public void onStateComplete() {
    }

    @Override
    public void onReleaseToLoadMore() {
    }

    /**
     * Both constructors call this, so the layout is attached as soon as the footer exists.
     */
    public final void initView(Context ctx) {
        context=ctx;
        LayoutInflater.from(ctx).inflate(R.layout.pull_view, this);
    }
}
