// Stands in for XRefreshView's footer callback (com.andview.refreshview.callback.IFooterCallBack),
// which Maven Central does not serve. Only the members the app's footer implements.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * What a view set with XRefreshView.setCustomFooterView is told.
 */
public interface IFooterCallBack {
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    /** Shows or hides the footer (XRefreshView calls it with the pull-load setting). */
    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
