/*
 * RecyclerView meant to sit inside another scrolling parent; for each gesture it decides whether
 * that parent may intercept touch events. On touch down it blocks the parent. On each move it
 * compares the distance from the down point on both axes. It then lets the parent intercept only
 * when this view cannot scroll further along the dominant axis in the direction the finger moves.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RV与RV的横向滑动
 *
 * 解决子RecyclerView设置水平滑动纵向滑动无效问题
 */
public class RecyclerViewAtRecycleView extends RecyclerView {
  /**
   * Touch-down position in view coordinates, updated only on ACTION_DOWN, so every move delta is
   * measured from the start of the gesture.
   */
  public int lastX;
  public int lastY;

    public RecyclerViewAtRecycleView(Context context) {
        super(context);
    }

    public RecyclerViewAtRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                //通知父容器，不拦截
                // Assumes the view is attached; a null parent would throw here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 50), move to (60, 55) gives deltaX -40 and deltaY 5, so
                // the horizontal branch runs with canScrollHorizontally(40). It keeps the parent
                // blocked while content remains to the right, and lets the parent intercept once
                // the end is reached.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    //通知父容器是否拦截
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(lastX - x));
                } else {
                    // The same rule on the vertical axis: a finger moving up gives a positive
                    // lastY - y and asks whether the list can scroll further down.
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(lastY - y));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Returns the parent to the blocked state that ACTION_DOWN also sets.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // The event always reaches RecyclerView's own handling; only the parent's permission to
        // intercept is changed above.
        return super.dispatchTouchEvent(ev);
    }
}
