/*
 * Draws an on/off switch whose state changes only through setChecked. It measures to a default
 * size, then paints a pill-shaped track and a round thumb on each draw, taking the colours from
 * resources once in the constructor.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

/**
 * 开关：圆角轨道加圆形滑块，打开时滑块在右、轨道为蓝色，关闭时滑块在左、轨道为灰色
 *
 * A tap does not flip it: the owner handles the click (writes the device or the saved list) and
 * then shows the result with setChecked.
 */
public class SwitchView extends View {

    public Paint    paint;
    public RectF    track = new RectF();
    /**
     * Starts off, so a new switch draws grey with the thumb on the left.
     */
    public boolean  checked = false;
    public int      onColor;
    public int      offColor;
    public int      thumbColor;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        onColor = ContextCompat.getColor(context, R.color.color_blue);
        offColor = ContextCompat.getColor(context, R.color.color_switch_off);
        thumbColor = ContextCompat.getColor(context, R.color.color_text_fff);
        // Makes the view clickable so taps reach its click listener; the state itself is not
        // touched.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Schedules a redraw so the new state appears on the next frame.
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 x 28 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the default is 96 by 56 px. resolveSize keeps an exact size and caps the
        // default at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Using half the height as the corner radius makes both ends of the track full
        // semicircles.
        float radius = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(thumbColor);
        // With h = 56 the inset is 7, so the thumb's radius is 28 - 7 = 21, which leaves a margin
        // inside the track.
        float inset = h / 8;
        // The thumb's centre sits one radius in from the left or right edge, lining up with the
        // rounded end.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
