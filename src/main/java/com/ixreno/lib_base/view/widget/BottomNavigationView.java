/*
 * One tab cell: an icon and a label inflated from a layout, showing the checked or unchecked state
 * set by setCheck. The four-argument constructor stores both icon resources, sets the title and
 * loads the checked and unchecked animator sets. The bar supplies colors and style before it calls
 * setCheck. In zoom style a change of icon also plays an animation, and in normal style only the
 * icon image changes.
 */
package com.ixreno.lib_base.view.widget;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

public class BottomNavigationView extends RelativeLayout {
    public Context context;
    public BottomNavigationBar.Style style;
    public ImageView icon;
    public TextView label;
    public boolean checked = false, changeTextColor = true;
    public int checkedColor, uncheckedColor, uncheckedIconRes, checkedIconRes;
    public AnimatorSet checkedAnimator, uncheckedAnimator;


    public BottomNavigationView(Context context, int checkedIconRes, int uncheckedIconRes, String title) {
        super(context);
        initView(context);
        this.checkedIconRes = checkedIconRes;
        this.uncheckedIconRes = uncheckedIconRes;
        // The item shows its unchecked look until setCheck is called.
        icon.setImageResource(uncheckedIconRes);
        label.setText(title);
        checkedAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this.context, R.animator.animator_navigation_on);
        uncheckedAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this.context, R.animator.animator_navigation_off);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomNavigationView(Context context) {
        super(context);
        initView(context);

    }

    public final void updateIcon(boolean isCheck, boolean isAnim) {
        // While style is still null neither branch runs and the icon is left as it is.
        if (style == BottomNavigationBar.Style.zoom) {
            if (isCheck) {
                icon.setImageResource(checkedIconRes);
                // In zoom style the checked animation plays on every check whatever isAnim says,
                // because isAnim only decides the unchecked animation.
                playCheckedAnimation(icon);
            } else {
                icon.setImageResource(uncheckedIconRes);
                if (isAnim) {
                    playUncheckedAnimation(icon);
                }
            }
        } else if (style == BottomNavigationBar.Style.normal) {
            icon.setImageResource(isCheck ? checkedIconRes : uncheckedIconRes);
        }
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this);
        icon = findViewById(R.id.view_navigation_img);
        label = findViewById(R.id.view_navigation_te);
    }

    public final void playUncheckedAnimation(ImageView icon) {
        // The target is set on each play, so the loaded set animates whichever icon is passed in.
        uncheckedAnimator.setTarget(icon);
        uncheckedAnimator.setInterpolator(new LinearInterpolator());
        uncheckedAnimator.start();
    }

    public final void playCheckedAnimation(ImageView icon) {
        checkedAnimator.setTarget(icon);
        checkedAnimator.start();

    }

    /**
     * The checked flag is stored before the icon and label are updated.
     */
    public void setCheck(boolean isCheck, boolean isAnim) {
        this.checked = isCheck;
        updateIcon(isCheck, isAnim);
        // checkedColor and uncheckedColor are resource ids resolved through the context, not color
        // values, and with changeTextColor false the label keeps its current color.
        if (changeTextColor) {
            label.setTextColor(
                    ContextCompat.getColor(context, isCheck ? checkedColor : uncheckedColor));
        }
    }

    /**
     * The checked color comes first in the arguments, matching the order of the bar's setColor
     * call.
     */
    public void setColor(int checkedColor, int uncheckedColor) {
        this.uncheckedColor = uncheckedColor;
        this.checkedColor = checkedColor;
    }

    public void setStyle(BottomNavigationBar.Style style) {
        this.style = style;
    }
}
