// Stands in for XRefreshView's header callback (com.andview.refreshview.callback.IHeaderCallBack),
// which Maven Central does not serve. Only the members the app's headers implement.
package com.andview.refreshview.callback;

/**
 * What a view set with XRefreshView.setCustomHeaderView is told while it is pulled.
 */
public interface IHeaderCallBack {
    /** Pulled, but not yet far enough to refresh on release. */
    void onStateNormal();

    /** Pulled far enough: releasing now refreshes. */
    void onStateReady();

    /** Released past the threshold; the refresh is running. */
    void onStateRefreshing();

    /** The refresh ended (stopRefresh). */
    void onStateFinish(boolean success);

    /**
     * @param headerMovePercent pull distance divided by the refresh threshold
     * @param offsetY           pull distance in px
     * @param deltaY            change since the last call in px
     */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
