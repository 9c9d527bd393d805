/*
 * Wraps XRefreshView with a default header and shortcuts for enabling pull-to-load and for using
 * an empty footer.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;

/**
 * 下拉刷新控件，默认使用 RefreshViewHeader 作为头部
 */
public class PullRefreshView extends XRefreshView {

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Callers may replace it with setCustomHeaderView (e.g. a header with a status-bar spacer).
        setCustomHeaderView(new RefreshViewHeader(context));
    }

    /**
     * 是否可以上拉加载
     */
    public void setPullLoad(boolean enable) {
        // Just delegates to XRefreshView's own switch.
        setPullLoadEnable(enable);
    }

    /**
     * 使用不显示任何内容的底部
     */
    public void setPullNoneFooterView() {
        // Uses this view's context, so the footer shares its theme.
        setCustomFooterView(new PullNoneFooterView(getContext()));
    }
}
