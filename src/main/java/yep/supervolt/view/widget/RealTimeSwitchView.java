/*
 * A vertical title with an underline, used as one page switch. The title comes from the
 * switch_title attribute, and setChecked changes both the title colour, green when checked and
 * grey otherwise, and whether the line shows. Every instance starts unchecked, leaving the owner
 * to check one.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

/**
 * One of the page switches over the real-time pages: a title with a line under it while checked.
 */
public class RealTimeSwitchView extends LinearLayout {

    public TextView titleView;
    public View lineView;

    public RealTimeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_real_time_switch, this);
        titleView = findViewById(R.id.id_view_real_time_switch_title);
        lineView = findViewById(R.id.id_view_real_time_switch_line);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RealTimeSwitchView);
        // Unlike the row views, a missing attribute sets the text to null here, clearing any title
        // the layout had.
        titleView.setText(array.getString(R.styleable.RealTimeSwitchView_switch_title));
        array.recycle();
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        titleView.setTextColor(ContextCompat.getColor(getContext(),
                checked ? R.color.color_green : R.color.color_text_999));
        // INVISIBLE rather than GONE keeps the line's space, so checking a switch does not shift
        // the row.
        lineView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
