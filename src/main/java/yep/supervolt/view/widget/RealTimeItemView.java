/*
 * Inflates a two-text row into itself and takes the title from the real_time_item_title attribute
 * when that attribute is set. setValue replaces only the value text. With only the attribute
 * constructor, the view is meant to be declared in layouts.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yep.supervolt.R;

/**
 * One row of a reading: the title from the layout on the left, the value on the right.
 */
public class RealTimeItemView extends LinearLayout {

    public TextView titleView, valueView;

    public RealTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_real_time_item, this);
        titleView = findViewById(R.id.id_view_real_time_item_title);
        valueView = findViewById(R.id.id_view_real_time_item_value);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RealTimeItemView);
        String title = array.getString(R.styleable.RealTimeItemView_real_time_item_title);
        // Recycled as soon as the title is read; the array must not be used after this.
        array.recycle();
        // A missing or empty attribute keeps whatever title the inflated layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
