/*
 * Binds the nine view fields of an FmRealTimeLeft by resource id and sends taps on the days tile
 * and on the date label to its onViewClicked(View). That method tells the two apart by id.
 * unbind() nulls every field, detaches both listeners, and throws if it is called a second time.
 */
package yep.supervolt.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import yep.supervolt.view.widget.ChartView;
import yep.supervolt.view.widget.RealTimeItemView;

public class FmRealTimeLeft_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, which marks the binding as cleared.
   */
  public FmRealTimeLeft target;

  /**
   * Both clickable views are held here so that unbind() can detach their listeners after the
   * fragment's fields are nulled.
   */
  public View daysView;

  public View timeView;

  @UiThread
  public FmRealTimeLeft_ViewBinding(final FmRealTimeLeft target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another class.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_real_left_refresh, "field 'mRefresh'", PullRefreshView.class);
    target.mLeftV = Utils.findRequiredViewAsType(source, R.id.id_real_left_v, "field 'mLeftV'", RealTimeItemView.class);
    target.mLeftA = Utils.findRequiredViewAsType(source, R.id.id_real_left_a, "field 'mLeftA'", RealTimeItemView.class);
    target.mLeftW = Utils.findRequiredViewAsType(source, R.id.id_real_left_w, "field 'mLeftW'", RealTimeItemView.class);
    target.mDayCount = Utils.findRequiredViewAsType(source, R.id.id_real_left_day_count, "field 'mDayCount'", TextView.class);
    target.mAllDayCount = Utils.findRequiredViewAsType(source, R.id.id_real_left_all_day_count, "field 'mAllDayCount'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.id_real_left_chart, "field 'mChart'", ChartView.class);
    view = Utils.findRequiredView(source, R.id.id_real_left_days, "field 'mDays' and method 'onViewClicked'");
    target.mDays = Utils.castView(view, R.id.id_real_left_days, "field 'mDays'", RealTimeItemView.class);
    daysView = view;
    // The debouncing listener passes on the clicked view, so one handler can serve both ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_real_left_time, "field 'mTeTime' and method 'onViewClicked'");
    target.mTeTime = Utils.castView(view, R.id.id_real_left_time, "field 'mTeTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    FmRealTimeLeft target = this.target;
    // A second unbind() fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mLeftV = null;
    target.mLeftA = null;
    target.mLeftW = null;
    target.mDayCount = null;
    target.mAllDayCount = null;
    target.mChart = null;
    target.mDays = null;
    target.mTeTime = null;

    // Detaching the listeners drops each view's reference back to the fragment, which they hold
    // through the captured target.
    daysView.setOnClickListener(null);
    daysView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
