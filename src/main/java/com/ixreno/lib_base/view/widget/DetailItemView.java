/*
 * Compound row that inflates view_detail into itself and fills an image, a title, a subtitle and
 * content text from the detail_item_* attributes. init must run before the attributes are applied,
 * because it looks up the four child views they are written to. Attributes that are left out or
 * empty keep whatever the layout already shows. setText later replaces only the title.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yep.supervolt.R;

public class DetailItemView extends LinearLayout {

    public Context          context;
    public ImageView        imageView;
    public TextView         titleView;
    public TextView         subTitleView;
    public TextView         contentView;

    public DetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DetailItemView);
        Drawable drawable = array.getDrawable(R.styleable.DetailItemView_detail_item_img);
        String title = array.getString(R.styleable.DetailItemView_detail_item_title);
        String subTitle = array.getString(R.styleable.DetailItemView_detail_item_sub_title);
        String content = array.getString(R.styleable.DetailItemView_detail_item_content);
        array.recycle();

        // TextUtils.isEmpty rejects both a missing attribute, which is null, and an empty string,
        // so neither one clears the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public final void init(Context context) {
        this.context = context;

        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // which is why the findViewById calls that follow find them.
        LayoutInflater.from(context).inflate(R.layout.view_detail, this);
        imageView    = findViewById(R.id.id_view_detail_item_img);
        titleView    = findViewById(R.id.id_view_detail_item_title);
        subTitleView = findViewById(R.id.id_view_detail_item_sub_title);
        contentView  = findViewById(R.id.id_view_detail_item_content);
    }

    /**
     * Unlike the constructor, this writes the title even when it is null or empty.
     */
    public void setText(String title) {
        titleView.setText(title);
    }
}
