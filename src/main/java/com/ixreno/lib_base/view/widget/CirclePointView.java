/*
 * Custom view that paints one filled, antialiased circle in pointColor, read from point_color with
 * color_text_333 as the default. onSizeChanged records the size, and onDraw centres the circle in
 * it with a radius of half the width. A view taller than wide therefore shows a full circle, while
 * one wider than tall is clipped at top and bottom. The colour setters redraw straight away.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

public class CirclePointView extends View {

    public Paint                paint;
    public Context              context;
    public int                  width;
    public int                  height;
    public int                  pointColor;

    public CirclePointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.CirclePointView);
        pointColor       = types.getColor(R.styleable.CirclePointView_point_color, ContextCompat.getColor(context, R.color.color_text_333));
        types.recycle();
        // init must run here, since paint is created there and drawPoint uses it.
        init(context);
    }

    /**
     * 绘制圆点
     */
    public final void drawPoint(Canvas canvas) {
        paint.setColor(pointColor);
        // Integer halves are used, so a 25 by 25 view draws centre (12, 12) with radius 12.
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
    }

    public final void init(Context context) {
        this.context = context;
        paint        = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPoint(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public void setPointColorRes(int colorRes) {
        // context is stored by init during construction, so the resource id resolves against that
        // context.
        this.pointColor = ContextCompat.getColor(context, colorRes);
        invalidate();
    }
}
