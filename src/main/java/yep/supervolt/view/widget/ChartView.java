/*
 * Chart view that claims every touch event for itself and caches its child view lookups by id.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChartView extends AAChartView {
    public Map<Integer, View> viewCache;

    public ChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewCache = new LinkedHashMap<>();
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Returns a cached view, or else searches with findViewById. Only found views are stored, so a
     * missing id is searched again on each call.
     */
    public View _$_findCachedViewById(int i) {
        View view = this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View found = findViewById(i);
        if (found != null) {
            this.viewCache.put(i, found);
        }
        return found;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true takes every touch away from child views, so the chart receives them in
        // its own onTouchEvent.
        return true;
    }
}
