/*
 * A title bar built by inflating view_title into this layout. The constructor inflates and wires
 * the children before reading the title_text and title_show_back attributes, since those are
 * applied to the inflated views. The right-hand button stays as the layout defines it until
 * setTitleRight fills it, sets its listener and makes it visible.
 */
package com.ixreno.lib_base.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yep.supervolt.R;

/**
 * 标题栏：左边返回图片，中间标题（title_text），右边可选的文字按钮
 *
 * The back image closes the hosting activity unless the owner sets its own listener on
 * getImgBack(). title_show_back="false" hides it from the start.
 */
public class TitleView extends RelativeLayout {

    public Context      context;
    public ImageView    imgBack;
    public TextView     titleView;
    public TextView     rightView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This must run before the attributes are applied, because titleView and imgBack are only
        // found after inflation.
        init(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        String title = array.getString(R.styleable.TitleView_title_text);
        boolean showBack = array.getBoolean(R.styleable.TitleView_title_show_back, true);
        // The TypedArray is recycled straight after reading, as the framework requires.
        array.recycle();
        // A missing or empty title leaves whatever text the layout itself gives.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        setShowBackImg(showBack);
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it and run on
     * a half-built object.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        imgBack = findViewById(R.id.id_title_back);
        titleView = findViewById(R.id.id_title_te);
        rightView = findViewById(R.id.id_title_right);
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view was inflated with a context that is not an Activity, such as a
                // wrapper, tapping back does nothing.
                if (TitleView.this.context instanceof Activity) {
                    ((Activity) TitleView.this.context).finish();
                }
            }
        });
    }

    public View getImgBack() {
        return imgBack;
    }

    public void setShowBackImg(boolean show) {
        // GONE rather than INVISIBLE, so the hidden image takes no space.
        imgBack.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 显示右边的文字按钮
     */
    public void setTitleRight(String text, OnClickListener listener) {
        rightView.setText(text);
        // Replaces any earlier listener, so only the latest call's listener runs.
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }
}
