/*
 * Builds a bottom tab bar that wraps each BottomNavigationView in an equal-width cell of an
 * inflated row and tracks which one is selected. setItems copies the colors from setColor into
 * each item, so setColor must be called first. The style is pushed to every item on each selection
 * change. A tap only reports its index to the listener, and the selection changes only when the
 * caller then calls setCheckIndex.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.yep.supervolt.R;

public class BottomNavigationBar extends RelativeLayout {
    public Context context;
    public LinearLayout navigationGroup;
    public BottomNavigationView[] items;
    public View background, groupBackground;
    /**
     * checkIndex starts at -1 so the first setCheckIndex(0) from setItems is not skipped as a
     * repeat.
     */
    public int checkIndex = -1, lastIndex = 0, normalColor, checkedColor;
    public OnTabSelectListener listener;
    public Style style = Style.zoom;

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }


    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public enum Style {
        zoom, normal
    }

    public void setItems(BottomNavigationView... items) {
        this.items = items;
        int count = items.length;
        for (int i = 0; i < count; i++) {
            final int index = i;
            BottomNavigationView view = items[i];
            view.setColor(checkedColor, normalColor);
            final RelativeLayout group = new RelativeLayout(context);
            // A width of 0 with weight 1 gives every cell an equal share of the row, so with 4
            // items each gets a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            group.setLayoutParams(params);
            group.addView(view);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Taps on the tab that is already selected are ignored, as are all taps
                        // while no listener is set.
                        if (checkIndex != index) {
                            listener.onTabSelected(index);
                        }
                    }
                }
            });
            navigationGroup.addView(group);
        }
        setCheckIndex(0);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_bar, this);
        navigationGroup = findViewById(R.id.view_navigation_group);
        groupBackground = findViewById(R.id.view_navigation_bg_group);
        background = findViewById(R.id.view_navigation_bg);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }

    /**
     * Sets a resource on the group background view, which is separate from the view that
     * setBackgroundResource uses.
     */
    public void setReBackgroundResource(int res) {
        groupBackground.setBackgroundResource(res);
    }

    @Override
    public void setBackgroundResource(int resource) {
        background.setBackgroundResource(resource);
    }

    public void setCheckIndex(int index) {
        // Repeating the current index does nothing, so no animation replays.
        if (checkIndex == index) {
            return;
        }
        lastIndex = checkIndex;
        checkIndex = index;
        // Without items only the indices are recorded.
        if (this.items == null) {
            return;
        }
        // Example: moving from 0 to 2 sets lastIndex to 0, then item 2 is checked, item 0 is
        // unchecked with its animation, and item 1 is unchecked without one.
        for (int i = 0; i < items.length; i++) {
            BottomNavigationView view = items[i];
            view.setStyle(style);
            if (checkIndex == i) {
                view.setCheck(true, false);
            } else {
                view.setCheck(false, lastIndex == i);
            }
        }
    }

    /**
     * These are passed on to each item, where they are read as color resource ids through
     * ContextCompat.getColor.
     */
    public void setColor(int checkedColor, int normalColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
