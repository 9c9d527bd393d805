/*
 * Builds equal tabs from a list of TabBottomInfo. It keeps that list, the tab views and the
 * selected index in step, so that selectTab can restyle each tab from the info at the same
 * position.
 */
package com.ixreno.lib_base.view.widget.tab.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每项一个图标和名称，等宽排列
 *
 * Tapping a tab other than the selected one selects it and reports it to the OnChangeListener.
 * selectTab only changes what is shown and reports nothing.
 */
public class TabBottomLayout extends LinearLayout {

    public List<TabBottomInfo>  infos = new ArrayList<>();
    public List<View>           tabs = new ArrayList<>();
    /**
     * Stays at -1 until setTabInfos runs, so no tab counts as selected before that.
     */
    public int                  selectIndex = -1;
    public OnChangeListener     listener;

    public interface OnChangeListener {
        void onChange(int position);
    }

    public TabBottomLayout(Context context) {
        this(context, null);
    }

    public TabBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per info, in order, and selects the first.
     */
    public void setTabInfos(List<TabBottomInfo> infos) {
        // Keeps the caller's list itself. selectTab reads infos.get(i) for every built tab, so the
        // list must not shrink below the number of tabs.
        this.infos = infos;
        removeAllViews();
        tabs.clear();
        // Resetting here keeps a stale index from a previous set of tabs out of the click check.
        selectIndex = -1;
        for (int i = 0; i < infos.size(); i++) {
            // A final copy of the position, captured by each tab's click handler.
            final int index = i;
            // Inflated without attaching, so addView below adds it exactly once while it still
            // gets this layout's parameters.
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_bottom, this, false);
            ((TextView) tab.findViewById(R.id.id_tab_bottom_te)).setText(infos.get(i).name);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab that is already selected does nothing and is not reported.
                    if (index != selectIndex) {
                        selectTab(index);
                        if (listener != null) {
                            listener.onChange(index);
                        }
                    }
                }
            });
            addView(tab);
            tabs.add(tab);
        }
        // With an empty list, selectIndex becomes 0 but there are no tabs to style.
        selectTab(0);
    }

    /**
     * 选中某一项（只改变显示）
     */
    public void selectTab(int index) {
        // Any index outside 0 to size - 1 shows every tab in its off style.
        selectIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            TabBottomInfo info = infos.get(i);
            boolean on = i == index;
            ImageView img = tabs.get(i).findViewById(R.id.id_tab_bottom_img);
            TextView te = tabs.get(i).findViewById(R.id.id_tab_bottom_te);
            img.setImageResource(on ? info.iconOn : info.iconOff);
            te.setTextColor(ContextCompat.getColor(getContext(), on ? info.colorOn : info.colorOff));
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
