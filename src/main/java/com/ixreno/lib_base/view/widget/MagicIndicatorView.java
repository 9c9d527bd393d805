/*
 * Wraps a MagicIndicator tab strip that is inflated from a layout. Callers set colours, text size,
 * boldness, line mode and offset through the public fields or setters, then call setData, which
 * builds a new CommonNavigator from the current values. The navigator's adapter reads data, the
 * colour resource ids, textSize, lineMode and xOffset when it builds the titles and the indicator
 * line. So a setter called after setData takes effect only on the next setData or bindNavigator.
 * When a ViewPager is given, a title click selects that page and ViewPagerHelper keeps the strip
 * in step with it; without one, setCurrentItem moves the selection directly.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.yep.supervolt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import app.util.ScreenAdapter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 框架  MagicIndicator 的 CommonNavigator 指示器封装
 */
public class MagicIndicatorView extends RelativeLayout {
    /**
     * Assigned in initView from the inflated layout, so both constructors have filled it before
     * any setter or setData runs.
     */
    public MagicIndicator magicIndicator;
    public List<String> data;
    /**
     * Colour resource ids, not colour values; they are resolved through ContextCompat each time
     * the navigator builds a title or the indicator.
     */
    public int normalColorId = R.color.color_text_fff;
    public int selectedColorId = R.color.color_text_blue;
    /**
     * Applied with TypedValue.COMPLEX_UNIT_MM, so the default 30 is read in that unit rather than
     * in sp.
     */
    public int textSize = 30;
    public boolean textBold = false;
    public Context context;
    /**
     * Set only by the two-argument setData; the one-argument setData keeps whatever pager was
     * stored before.
     */
    public ViewPager viewPager;
    /**
     * 指示线模式：0、1、2 依次传给 LinePagerIndicator.setMode，为 0 时使用 xOffset
     */
    public int lineMode=1;
    /**
     * lineMode 为 0 时指示线的横向偏移（mm），转换成 px 后使用
     */
    public int xOffset=0;
    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    public MagicIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public MagicIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Keeps the context, because the adapter later uses it to resolve colours and convert mm sizes
     * to px.
     */
    public final void initView(Context ctx) {
        context = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.magiv_indicator_view, this);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    public void bindNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs, so calling bindNavigator before any data is set
                // builds an empty strip instead of failing.
                return data==null?0:data.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Only mode 0 uses xOffset, converted from mm to px. A lineMode outside 0 to 2
                // calls no setMode and leaves LinePagerIndicator's own default mode.
                if (lineMode==0){
                    indicator.setMode(0);
                    indicator.setXOffset(ScreenAdapter.mmToPx(MagicIndicatorView.this.context,xOffset));
                }else if (lineMode==1){
                    indicator.setMode(1);
                }else if (lineMode==2){
                    indicator.setMode(2);
                }
                // Line height, width and corner radius are fixed at 5, 28 and 4 mm, converted to
                // px through ScreenAdapter.mmToPx.
                indicator.setLineHeight(ScreenAdapter.mmToPx(MagicIndicatorView.this.context,5F));
                indicator.setLineWidth(ScreenAdapter.mmToPx(MagicIndicatorView.this.context,28F));
                indicator.setRoundRadius(ScreenAdapter.mmToPx(MagicIndicatorView.this.context,4F));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // The line takes the same colour as the selected title text.
                indicator.setColors(ContextCompat.getColor(MagicIndicatorView.this.context,selectedColorId));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(MagicIndicatorView.this.context,normalColorId));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(MagicIndicatorView.this.context,selectedColorId));
                // Safe from the null case because the navigator asks only for indices below
                // getCount, which is 0 when data is null.
                colorTransitionPagerTitleView.setText(data.get(index));
                colorTransitionPagerTitleView.setSingleLine(false);
                colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_MM,textSize);
                colorTransitionPagerTitleView.setTypeface(null, textBold ? Typeface.BOLD : Typeface.NORMAL);
                colorTransitionPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each title selects its own page; with no
                        // pager the click does nothing.
                        if (viewPager!=null) viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        // Each call replaces the previous navigator, so calling this again is how changed colours,
        // sizes or data are applied.
        magicIndicator.setNavigator(commonNavigator);
        // Links the strip to page scroll and selection events only when a pager has been supplied.
        if (viewPager!=null) ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void setData(ViewPager viewPager,List<String> data){
        this.viewPager=viewPager;
        this.data=data;
        bindNavigator();
    }


    /**
     * The previously stored viewPager, if any, stays bound when the strip is rebuilt.
     */
    public void setData(List<String> data) {
        this.data = data;
        bindNavigator();
    }

    /**
     * Only stores the ids; nothing is redrawn until the next setData or bindNavigator.
     */
    public void setColorId(int normalColorId, int selectedColorId) {
        this.normalColorId = normalColorId;
        this.selectedColorId = selectedColorId;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    public void setTextSizeAuto(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Calls the indicator's selection callback directly, so it moves the highlight without
     * changing any ViewPager page.
     */
    public void setCurrentItem(int index){
        magicIndicator.onPageSelected(index);
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }

    /**
     * 偏移量 mm 值，lineMode 为 0 时生效
     * @param xOffset
     */
    public void setxOffSet(int xOffset) {
        this.xOffset = xOffset;
    }
}
