/*
 * Ripple view that draws a stack of concentric circles in corrugation_color. Each ring starts
 * opaque at radius offset 0, then grows by one pixel and loses one alpha step per frame. Ring
 * state lives in two parallel string lists that onDraw parses, draws and advances, then it calls
 * invalidate to request the next frame. Rings advance only after start sets running, called either
 * from code or through corrugation_auto_start.
 */
package com.ixreno.lib_base.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

import java.util.ArrayList;
import java.util.List;

public class CorrugationView extends View {

    public Paint            paint;

    /**
     * 最大扩散半径
     */
    public int              maxRadius   = 255;
    public boolean          running     = false;
    /**
     * Alpha and radius per ring, as decimal strings, share one index. Both lists always hold the
     * same count because every add and remove touches them together.
     */
    public List<String>     alphas      = new ArrayList<>();
    public List<String>     radii       = new ArrayList<>();

    public CorrugationView(Context context) {
        this(context, null);
    }

    public CorrugationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CorrugationView);
        int color = array.getColor(R.styleable.CorrugationView_corrugation_color, ContextCompat.getColor(context, R.color.color_blue));
        paint.setColor(color);
        boolean isAuto = array.getBoolean(R.styleable.CorrugationView_corrugation_auto_start, false);
        array.recycle();
        if (isAuto) {
            start();
        }
    }

    public final void init() {
        paint = new Paint();
        alphas.add("255");
        radii.add("0");
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void start() {
        running = true;
    }

    @SuppressLint({"DrawAllocation"})
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < alphas.size(); i++) {
            int alpha = Integer.parseInt(alphas.get(i));
            int radius = Integer.parseInt(radii.get(i));

            paint.setAlpha(alpha);
            // The drawn radius is the stored value plus 50, so a new ring appears as a circle of
            // radius 50, not a point.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 50, paint);

            // A ring stops changing once alpha reaches 0 or radius reaches maxRadius. Starting
            // from 255 and 0 and moving one step a frame, both limits are hit at frame 255.
            if (running && alpha > 0 && radius < maxRadius) {
                alphas.set(i, (alpha - 1) + "");
                radii.set(i, (radius + 1) + "");
            }
        }
        // A new ring is added when the newest one reaches maxRadius / 5, which is 51 with the
        // default, so rings start 51 frames apart.
        if (running && Integer.parseInt(radii.get(radii.size() - 1)) == maxRadius / 5) {
            alphas.add("255");
            radii.add("0");
        }
        // Reaching ten rings drops the oldest pair, leaving nine after this step.
        if (running && radii.size() == 10) {
            radii.remove(0);
            alphas.remove(0);
        }
        // Calling invalidate inside onDraw schedules the next frame, so drawing repeats even while
        // running is false.
        invalidate();
    }
}
