/*
 * Pull-to-refresh header for XRefreshView that switches between an arrow, a progress bar and a
 * success icon as the refresh state changes. initView inflates view_refresh_header, finds those
 * views and a status bar spacer, and builds two rotations. The arrow turns over 180 ms when the
 * pull becomes ready and snaps back at once when the state returns to normal. Every constructor
 * runs initView, so the views and animations exist before any callback arrives.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yep.supervolt.R;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * 自定义headerview实现
 */
public class RefreshViewHeader extends LinearLayout implements IHeaderCallBack {
    /**
     * Degrees of arrow rotation, shared by both animations.
     */
    public final int flipAngle = 180;
    public Animation flipUpAnimation;
    public Animation flipDownAnimation;
    public ProgressBar progressBar;
    public ImageView arrowView;
    public ImageView successView;
    public ViewGroup rootView;
    /**
     * 默认不显示沉浸栏
     */
    public boolean showStatusBar=false;
    /**
     * Made visible only when showStatusBar is true at the time initView runs.
     */
    public StatusBarView statusBarView;
    public RefreshViewHeader(Context context) {
        super(context);
        initView(context);

    }

    public RefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The flag is set before initView, so the spacer's visibility is decided with it. Changing
     * showStatusBar later has no effect.
     */
    public RefreshViewHeader(Context context, boolean showStatusBar) {
        super(context);
        this.showStatusBar=showStatusBar;
        initView(context);
    }


    /**
     * 显示刷新中的视图
     */
    @Override
    public void onStateRefreshing() {
        // Removes the rotation held by fillAfter before the arrow is hidden.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        successView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * 显示箭头向上的视图
     */
    @Override
    public void onStateReady() {
        progressBar.setVisibility(GONE);
        successView.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        // Clearing first makes a repeated onStateReady start again from 0 rather than from the held
        // end state.
        arrowView.clearAnimation();
        arrowView.startAnimation(flipUpAnimation);
    }

    /**
     * 显示箭头向下的视图
     */
    @Override
    public void onStateNormal() {
        progressBar.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        successView.setVisibility(GONE);
        // flipDownAnimation lasts 0 ms with fillAfter, so the arrow is set back to 0° at once,
        // from whatever rotation it held.
        arrowView.startAnimation(flipDownAnimation);
    }

    /**
     * 是否显示成功
     *
     * @param success true 刷新成功
     */
    @Override
    public void onStateFinish(boolean success) {
        // The success icon is shown only for a successful refresh.
        arrowView.setVisibility(GONE);
        // A failed refresh leaves all three views hidden.
        successView.setVisibility(success ? VISIBLE : GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * 移动距离的回调方法
     */
    @Override
    public void onHeaderMove(double y, int radio, int headerMeasuredHeight) {

    }

    /**
     * 设置刷新时间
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
        return getMeasuredHeight();
    }

    /**
     * 隐藏整个Header View
     */
    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 显示整个Header View
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    public final void initView(Context context) {
        // Inflating with this header as root returns the root, so rootView is the header itself.
        rootView=(ViewGroup)LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this);
        statusBarView=findViewById(R.id.id_view_status_bar);
        arrowView = findViewById(R.id.xrefreshview_header_arrow);
        successView = findViewById(R.id.xrefreshview_header_ok);
        progressBar = findViewById(R.id.xrefreshview_header_progressbar);
        // The pivot is the centre of the arrow (0.5 of its own width and height), and the rotation
        // runs from 0 to -180 degrees.
        flipUpAnimation = new RotateAnimation(0, -flipAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipUpAnimation.setDuration(180);
        // fillAfter keeps the arrow turned after the 180 ms animation ends, instead of jumping
        // back.
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-flipAngle, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipDownAnimation.setDuration(0);
        flipDownAnimation.setFillAfter(true);
        // The spacer is only switched on here; its hidden default comes from the layout.
        if (showStatusBar){
            statusBarView.setVisibility(VISIBLE);
        }
    }
}
