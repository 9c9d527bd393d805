// Stands in for XRefreshView (com.andview.refreshview.XRefreshView), a pull-to-refresh container
// that Maven Central does not serve. Only the members the app calls; no load-more.
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Holds one content view. When the content cannot scroll up any more, a downward drag pulls the
 * content down (at half the finger's speed) and shows the header above it; released past the
 * threshold (the header's height) it calls onRefresh(true) and stays open until stopRefresh().
 */
public class XRefreshView extends LinearLayout {

    private static final int DEFAULT_THRESHOLD_DP = 60;
    private static final int ANIMATION_MS = 250;
    private static final int FINISH_HOLD_MS = 300;

    private View headerView;
    private IHeaderCallBack header;
    private View footerView;
    private IFooterCallBack footer;
    private XRefreshViewListener listener;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean dragging;
    private boolean ready;
    private float downY;
    private int offset;
    private long lastRefreshTime = -1;
    private ValueAnimator animator;
    private final int touchSlop;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        // Only shows or hides the footer. Unlike the library, where enabling pull-load lets an
        // upward drag at the bottom of the content start a load-more, no gesture here ever moves
        // the footer, calls its state methods or tells the listener to load more.
        pullLoadEnable = enable;
        if (footer != null) {
            footer.show(enable);
        }
    }

    /**
     * @param header a View that implements IHeaderCallBack
     */
    public void setCustomHeaderView(View header) {
        if (!(header instanceof IHeaderCallBack)) {
            throw new RuntimeException("HeaderView must implement IHeaderCallBack");
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        this.header = (IHeaderCallBack) header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setTranslationY(offset);
    }

    /**
     * @param footer a View that implements IFooterCallBack; it sits below the content
     */
    public void setCustomFooterView(View footer) {
        if (!(footer instanceof IFooterCallBack)) {
            throw new RuntimeException("FooterView must implement IFooterCallBack");
        }
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        this.footer = (IFooterCallBack) footer;
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setTranslationY(offset);
        this.footer.show(pullLoadEnable);
    }

    /**
     * Ends a running refresh: the header shows the finished state, then the content slides back.
     * Does nothing when no refresh is running.
     */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
        if (header != null) {
            header.onStateFinish(true);
        }
        animateTo(0, FINISH_HOLD_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    pullTo(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    /**
     * Starts a drag once the finger moved down past the touch slop while the content is at its top.
     * The drag then counts from the point where it started.
     */
    private boolean checkDragStart(MotionEvent ev) {
        if (!dragging && !refreshing && ev.getY() - downY > touchSlop && !canScrollUp(getContentView())) {
            dragging = true;
            downY = ev.getY();
            ready = false;
            if (animator != null) {
                animator.cancel();
            }
            if (header != null) {
                header.setRefreshTime(lastRefreshTime);
                header.onStateNormal();
            }
        }
        return dragging;
    }

    private void pullTo(int newOffset) {
        int delta = newOffset - offset;
        moveTo(newOffset);
        int threshold = threshold();
        if (header != null) {
            header.onHeaderMove((double) newOffset / threshold, newOffset, delta);
            if (newOffset >= threshold && !ready) {
                header.onStateReady();
            } else if (newOffset < threshold && ready) {
                header.onStateNormal();
            }
        }
        ready = newOffset >= threshold;
    }

    private void release() {
        if (ready) {
            ready = false;
            refreshing = true;
            if (header != null) {
                header.onStateRefreshing();
            }
            animateTo(threshold(), 0);
            if (listener != null) {
                listener.onRefresh(true);
            }
        } else {
            animateTo(0, 0);
        }
    }

    private int threshold() {
        int height = header == null ? 0 : header.getHeaderHeight();
        if (height > 0) {
            return height;
        }
        return (int) (DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private void animateTo(int target, long delay) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.setStartDelay(delay);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        if (target == 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (header != null && offset == 0 && !refreshing) {
                        header.onStateNormal();
                    }
                }
            });
        }
        animator.start();
    }

    /** Shifts header, content and footer down by the pull distance. */
    private void moveTo(int newOffset) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(newOffset);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    /** True when the view, or a shown view inside it, can still scroll towards its top. */
    private static boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child != headerView && child != footerView) {
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** The content fills the padded area; the header sits just above it and the footer just below. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footerView) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    /** Told when the user pulls past the threshold and releases. */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);
    }

    /** A listener to override only what is needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }
    }
}
