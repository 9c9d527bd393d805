/*
 * Shows an inflated empty-list layout whose search image spins continuously. The constructor
 * inflates the layout and starts an endless linear rotation at once, and the window attach and
 * detach callbacks then cancel and restart that same animator.
 */
package com.ixreno.lib_base.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yep.supervolt.R;

public class BleListEmpty extends LinearLayout {
    public ImageView searchImage;
    public ObjectAnimator animator;

    public BleListEmpty(Context context) {
        this(context, null);
    }


    public BleListEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ble_list_empty, this);
        searchImage = findViewById(R.id.id_ble_list_img_search);
        startRotation();
    }


    public final void startRotation() {
        // One turn goes from 0 to 359 degrees every 2000 ms and repeats without end, and the
        // linear interpolator keeps the speed constant so the image turns steadily.
        animator = ObjectAnimator.ofFloat(searchImage, "rotation", 0f, 359f);
        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * The spin stops while the view is off the window and starts again when it is back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the animator started in the constructor is still running, so
        // isStarted prevents restarting it, and after a detach has cancelled it, start begins
        // again from 0 degrees.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }
}
