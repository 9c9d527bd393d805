/*
 * Section heading that inflates view_item_title into itself, then applies item_title,
 * item_title_color and item_title_line_color from XML, with both colours defaulting to
 * color_text_333. The setters change the title text and the colours of the title and line
 * afterwards. Each setter takes either a raw colour int or a resource id resolved through the
 * stored context. init must run first, because every later step writes to the views it finds.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

/**
 * 条目的标题
 */
public class ItemTitleView extends LinearLayout {

    public TextView         titleView;
    public View             lineView;
    public Context          context;

    /**
     * This code-only constructor applies no attributes, so the layout's own text and colours stay
     * as they are.
     */
    public ItemTitleView(Context context) {
        super(context);
        init(context);
    }

    public ItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemTitleView);
        String title = array.getString(R.styleable.ItemTitleView_item_title);
        int lineColor = array.getColor(R.styleable.ItemTitleView_item_title_line_color, ContextCompat.getColor(context, R.color.color_text_333));
        int textColor = array.getColor(R.styleable.ItemTitleView_item_title_color, ContextCompat.getColor(context, R.color.color_text_333));
        array.recycle();

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The colours are set even when their attributes are absent, so the layout's own colours
        // are always replaced, by color_text_333 when nothing is given.
        titleView.setTextColor(textColor);
        lineView.setBackgroundColor(lineColor);
    }

    public final void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_item_title, this);
        titleView = findViewById(R.id.id_item_title_te);
        lineView = findViewById(R.id.id_item_title_line);
    }

    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }

    public void setLineColorRes(int colorRes) {
        lineView.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * The resource string is applied only when it is non-empty, so an empty string leaves the
     * previous title in place.
     */
    public void setTitle(int titleRes) {
        String title = context.getString(titleRes);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * A null or empty title is ignored, so this setter cannot clear the text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleColorRes(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
