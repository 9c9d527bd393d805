/*
 * Draws solid dividers between RecyclerView items. getItemOffsets reserves the space and onDraw
 * paints into it, so both must use the same orientation and size.
 */
package com.ixreno.lib_base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线：竖直列表画在每行下面，水平列表画在每项右边
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int orientation;
    public int dividerSize;

    /**
     * @param orientation RecyclerView.VERTICAL or RecyclerView.HORIZONTAL
     * @param dividerSize thickness in px
     * @param colorRes    colour resource id
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int colorRes) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any value other than VERTICAL is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            // Every item gets the gap, including the last one, so a line also appears below the
            // final row.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently laid out are visited, so dividers are drawn just for visible
        // items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // The divider starts after the child's bottom margin, so with a bottom at 100, a
                // margin of 4 and a size of 2, it covers 104 to 106.
                int top = child.getBottom() + params.bottomMargin;
                // The line spans the parent's width between its left and right padding, not the
                // child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
