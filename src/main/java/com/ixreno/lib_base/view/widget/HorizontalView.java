/*
 * Draws two bitmaps, from horizontal_src_1 and horizontal_src_2, in the same area: the first is
 * stretched over the whole view, and the second is cropped and stretched into a left-hand strip
 * sized by percent and offset. onSizeChanged stores the size, resets both destination rectangles
 * and calls updateProgress. updateProgress recomputes the second image's source and destination
 * rectangles. draw then paints the first image and the second on top. Both drawables must be
 * BitmapDrawable, because the constructor casts them.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yep.supervolt.R;

/**
 * 用于按百分比显示两个图片
 */
public class HorizontalView extends View {

    public Paint    paint;

    // 需要显示的图片
    public Bitmap   bitmap1;
    public Bitmap   bitmap2;
    /**
     * 由于bitmap的宽高可能不符合控件的宽高，这里用于取出bitmap的下标来显示
     */
    public Rect     srcRect1;
    public Rect     srcRect2;
    /**
     * 用于设置显示控件的大小
     */
    public RectF    destRect1;
    public RectF    destRect2;
    public int      viewWidth;
    public int      viewHeight;
    /**
     * 显示的百分比
     */
    public float    percent     = 0;
    /**
     * 偏移
     */
    public float    offset = 0;

    public HorizontalView(Context context) {
        this(context, null);
    }

    public HorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalView);
        Drawable drawable1 = array.getDrawable(R.styleable.HorizontalView_horizontal_src_1);
        Drawable drawable2 = array.getDrawable(R.styleable.HorizontalView_horizontal_src_2);
        // horizontal_per is read as a whole number out of 100, so 40 later becomes 0.4 in
        // updateProgress. It defaults to 0.
        percent = array.getInt(R.styleable.HorizontalView_horizontal_per, 0);
        array.recycle();
        if (drawable1 != null) {
            bitmap1 = ((BitmapDrawable) drawable1).getBitmap();
            srcRect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        }
        if (drawable2 != null) {
            bitmap2 = ((BitmapDrawable) drawable2).getBitmap();
            srcRect2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        }
    }

    /**
     * 更新百分显示图片在横向的比例
     */
    public final void updateProgress() {
        // Example: percent 40, offset 0.1, viewWidth 500 and bitmap2 width 200 give per 0.4, left
        // 150 and src 60. bitmap2's left 60px is then drawn into the view's left 150px.
        // With no horizontal_src_2 there is no second image to size.
        if (bitmap2 == null) {
            return;
        }
        // Values above 100 count as 100, so at offset 0 the strip never exceeds the full width.
        float per = (percent > 100 ? 100 : percent) / 100;
        float left = per * viewWidth - offset * viewWidth;
        int src = (int) (per * bitmap2.getWidth() - offset * bitmap2.getWidth());
        // Both rectangles start at x 0, so the second image always grows from the left edge and
        // shows its own left portion.
        destRect2 = new RectF(0, 0, left, viewHeight);
        srcRect2 = new Rect(0, 0, src, bitmap2.getHeight());
        invalidate();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // This overrides draw rather than onDraw, so the bitmaps are painted after everything
        // super.draw paints.
        super.draw(canvas);
        if (bitmap1 != null) {
            canvas.drawBitmap(bitmap1, srcRect1, destRect1, paint);
        }
        if (bitmap2 != null) {
            canvas.drawBitmap(bitmap2, srcRect2, destRect2, paint);
        }
    }

    /**
     * Returns percent as stored, without the clamp that updateProgress applies.
     */
    public float getPer() {
        return percent;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The first image always stretches over the full view. destRect2 set here is replaced by
        // updateProgress whenever bitmap2 exists.
        destRect1 = new RectF(0, 0, w, h);
        destRect2 = new RectF(0, 0, w, h);
        // The strip depends on viewWidth and viewHeight, so it is recomputed from the new size.
        updateProgress();
    }
}
