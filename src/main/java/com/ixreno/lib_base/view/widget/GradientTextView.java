/*
 * Text view whose glyphs are painted with a vertical LinearGradient from start_color to end_color,
 * both defaulting to color_text_fff.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

/**
 * 支持渐变的文本，目前只支持文字垂直渐变，未做横向
 */
public class GradientTextView extends AppCompatTextView {

    public int startColor;
    public int endColor;

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        startColor = array.getColor(R.styleable.GradientTextView_start_color, ContextCompat.getColor(getContext(), R.color.color_text_fff));
        endColor = array.getColor(R.styleable.GradientTextView_end_color, ContextCompat.getColor(getContext(), R.color.color_text_fff));
        array.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the layout bounds change, so changing startColor or
        // endColor later has no effect until the next such change.
        if (changed) {
            TextPaint paint = getPaint();
            float height = getLineHeight();
            // The gradient spans one line height from y 0, and REPEAT tiles it down the view. With
            // a 40 px line height, for example, the same fade restarts every 40 px.
            paint.setShader(new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.REPEAT));
        }
    }
}
