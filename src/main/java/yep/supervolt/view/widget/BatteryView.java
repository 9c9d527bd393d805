/*
 * Draws a battery picture stretched over the whole view, with a rounded bar in strokePaint's color
 * on top whose height follows level, a percentage from 0 to 100. onSizeChanged works out the bar's
 * fixed bottom, its highest top and both rectangles, and it must run before onDraw, which reads
 * them. animateTo moves level over time, and each update calls invalidate, so onDraw recomputes
 * only the bar's top from the current level.
 */
package yep.supervolt.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

public class BatteryView extends View {

    public Bitmap backgroundBitmap;
    public Paint bitmapPaint;
    /**
     * Target rectangle covering the whole view, so the bitmap is scaled to the view's size.
     */
    public RectF destRect;
    public Rect bitmapRect;

    //进度条画笔
    public Paint strokePaint;
    // 绘制颜色
    public int strokeColor;
    /**
     * Bar rectangle: its left, right and bottom come from onSizeChanged, and its top is rewritten
     * on every draw.
     */
    public RectF fillRect;
    public float levelTop;
    /**
     * Distance in pixels that the bar's top travels between level 100 and level 0.
     */
    public float levelRange;
    public float level =0 ;
    /**
     * The running level animation, kept so that a later animateTo can cancel it.
     */
    public ValueAnimator levelAnimator;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        bitmapPaint = new Paint();
        strokeColor = ContextCompat.getColor(getContext(), R.color.color_green);
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_detail_dc_bg);
        bitmapRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap, bitmapRect, destRect, bitmapPaint);
        // The bottom stays at h - gap and only the top moves. For example, h=200 gives gap=10,
        // levelTop=30 and levelRange=160, so level 50 puts the top at 30 + 160*0.5 = 110.
        fillRect.top = levelTop + levelRange * (1 - level / 100);
        canvas.drawRoundRect(fillRect, 10, 10, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is three quarters of the width and centered. For w=100, itemWidth is 75 and each
        // side margin is (100-75)/2=12 by integer division, giving left 12 and right 88.
        int itemWidth = w * 3 / 4;
        // gap is one twentieth of the height.
        int gap = h / 20;
        //电池画板
        levelTop = 3 * gap;
        levelRange = h - gap - levelTop;
        destRect = new RectF(0, 0, w, h);
        fillRect = new RectF((w - itemWidth) / 2, levelTop, w - (w - itemWidth) / 2, h - gap);

    }

    public void setColorRes(int colorId) {
        strokePaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    /**
     * Clamps the target to 0..100 first. A target of 0 is set at once with no animation; any other
     * target animates from the current level over 1000 ms.
     */
    public void animateTo(float targetLevel) {
        if (targetLevel < 0) {
            targetLevel = 0;
        }
        if (targetLevel > 100) {
            targetLevel = 100;
        }
        // An earlier animation still running stops here, so it cannot overwrite the new level.
        if (levelAnimator != null) levelAnimator.cancel();
        if (targetLevel == 0) {
            level = 0;
            invalidate();
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(level, targetLevel);
        levelAnimator = valueAnimator;
        valueAnimator.setDuration(1000);
        // The overshoot interpolator carries level briefly past the target before it settles, so
        // the bar rises a little too far and then drops back.
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
