/*
 * Plays a looped frame animation: a CountDownTimer decodes one of 23 images every 300 ms, and
 * onDraw draws it stretched over the view. The timer starts in initView and keeps running while
 * the view is attached. Ticks change the frame only while showAnim is true, so switching it off
 * freezes the last frame drawn.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yep.supervolt.R;

import app.util.Logger;

public class DetailOutView extends View {

    public Bitmap frame;
    public Paint paint;
    public RectF destRect;
    public Rect srcRect;
    public CountDownTimer timer;
    public boolean showAnim = false;
    public int frameIndex = 0;
    /**
     * 23 frames, indices 0 to 22, shown in array order.
     */
    public int[] frameImages = new int[]{R.mipmap.img_disc_2_0, R.mipmap.img_disc_2_1, R.mipmap.img_disc_2_2, R.mipmap.img_disc_2_3, R.mipmap.img_disc_2_4,
            R.mipmap.img_disc_2_5, R.mipmap.img_disc_2_6, R.mipmap.img_disc_2_7, R.mipmap.img_disc_2_8, R.mipmap.img_disc_2_9, R.mipmap.img_disc_2_10,
            R.mipmap.img_disc_2_11, R.mipmap.img_disc_2_12, R.mipmap.img_disc_2_13, R.mipmap.img_disc_2_14, R.mipmap.img_disc_2_15, R.mipmap.img_disc_2_16,
            R.mipmap.img_disc_2_17, R.mipmap.img_disc_2_18, R.mipmap.img_disc_2_19, R.mipmap.img_disc_2_20, R.mipmap.img_disc_2_21, R.mipmap.img_disc_2_22};


    public DetailOutView(Context context) {
        this(context, null);
    }

    public DetailOutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        paint = new Paint();
        frame = BitmapFactory.decodeResource(getResources(), frameImages[0]);
        // Taken from the first frame and reused for every later frame.
        srcRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        startTimer();
        Logger.logError("---->初始化");
    }

    public final void startTimer() {
        // Runs for 24 hours and ticks every 300 ms; onFinish does nothing.
        timer = new CountDownTimer(24 * 60 * 60 * 1000, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!showAnim)return;
                // Wraps after the last frame: once index 22 is drawn, frameIndex becomes 23, and
                // on the next tick 23 + 1 > 23 resets it to 0.
                if (frameIndex + 1 > frameImages.length) {
                    frameIndex = 0;
                }
                // Each tick decodes the frame again from resources rather than keeping decoded
                // bitmaps.
                frame = BitmapFactory.decodeResource(getResources(), frameImages[frameIndex]);
                frameIndex++;
                invalidate();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started again after a detach; cancelled first, as start() on a running timer ticks twice.
        timer.cancel();
        timer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // A removed view stops ticking, so the timer no longer holds it and its frames.
        timer.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(frame, srcRect, destRect, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the whole view. onDraw needs it, so a size change must happen before the first
        // draw.
        destRect = new RectF(0, 0, w, h);
    }

    public void setShowAnim(boolean showAnim) {
        // Only a real change resets frameIndex, so a repeated setShowAnim(true) does not restart
        // the loop. The first tick after turning the animation on draws frame 0.
        if (this.showAnim != showAnim) {
            frameIndex = 0;
        }
        this.showAnim = showAnim;
    }
}
