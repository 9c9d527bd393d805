/*
 * Builds a vertical parameter row from view_setting_item and gives its owner setters for each text
 * and a handle on the centre click. The title comes from the setting_item_title attribute unless
 * that is empty, and setTitle can change it later. The left text holds the value being chosen and
 * the right text the value read back. setValueText writes both at once, and setCenterClick leaves
 * it to the owner to decide what a tap does.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yep.supervolt.R;

/**
 * A parameter row: the title, the value to set on the left, the set button in the centre and the
 * device's value on the right.
 */
public class SettingItemView extends LinearLayout {

    public TextView titleView, leftView, centerView, rightView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        titleView = findViewById(R.id.id_view_setting_item_title);
        leftView = findViewById(R.id.id_view_setting_item_left);
        centerView = findViewById(R.id.id_view_setting_item_center);
        rightView = findViewById(R.id.id_view_setting_item_right);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        String title = array.getString(R.styleable.SettingItemView_setting_item_title);
        array.recycle();
        // A missing or empty attribute keeps the title from the inflated layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * The device's value is shown on both sides until a new one is picked.
     */
    public void setValueText(String value) {
        setValueText(value, value);
    }

    /**
     * Both sides change together, so a new reading also replaces any pick shown on the left.
     */
    public void setValueText(String left, String right) {
        leftView.setText(left);
        rightView.setText(right);
    }

    public void setCenterClick(View.OnClickListener listener) {
        // Each call replaces the listener set before; the view itself does not act on a tap.
        centerView.setOnClickListener(listener);
    }
}
