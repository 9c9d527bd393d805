/*
 * Header for XRefreshView that inflates the same pull_view layout as the footer and ignores pull
 * progress, because every state and move callback is empty. Only hide and show do anything,
 * switching the whole view between GONE and VISIBLE. getHeaderHeight reports the measured height.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yep.supervolt.R;

import com.andview.refreshview.callback.IHeaderCallBack;

public class PullNoneHeaderView extends LinearLayout implements IHeaderCallBack {
    public Context context;


    public PullNoneHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public PullNoneHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 显示刷新中的视图
     */
    @Override
    public void onStateRefreshing() {
    }

    /**
     * 显示箭头向上的视图
     */
    @Override
    public void onStateReady() {
    }

    /**
     * 显示箭头向下的视图
     */
    @Override
    public void onStateNormal() {
    }

    /**
     * 是否显示成功
     *
     * @param success true 刷新成功
     */
    @Override
    public void onStateFinish(boolean success) {
    }

    /**
     * 移动过程的回调方法
     */
    @Override
    public void onHeaderMove(double y, int radio, int headerMeasuredHeight) {
    }

    /**
     * 显示刷新时间
     */
    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    /**
     * 获取HeaderView的高度
     *
     * @return HeaderView的高度
     */
    @Override
    public int getHeaderHeight() {
        // Returns 0 before the first measure pass.
        return getMeasuredHeight();
    }

    /**
     * 隐藏整个Header View
     */
    @Override
    public void hide() {
        // GONE also removes the header from layout, so it takes no space until show is called.
        setVisibility(GONE);
    }

    /**
     * 显示整个Header View
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    public final void initView(Context ctx) {
        context=ctx;
        LayoutInflater.from(ctx).inflate(R.layout.pull_view, this);
    }

}
