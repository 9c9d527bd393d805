/*
 * Fills the nine view fields of an FmRealTimeRight by resource id and routes taps on the days tile
 * and on the date label to its onViewClicked(View). That method switches on the view id. unbind()
 * clears every field and both listeners, and it may run only once.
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

public class FmRealTimeRight_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a repeated unbind() is caught.
   */
  public FmRealTimeRight target;

  /**
   * Both tappable views are kept here so their listeners can be removed in unbind(), after the
   * fragment's fields are cleared.
   */
  public View daysView;

  public View timeView;

  @UiThread
  public FmRealTimeRight_ViewBinding(final FmRealTimeRight target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes each required lookup throw, with the field
    // name in the message.
    target.mRightV = Utils.findRequiredViewAsType(source, R.id.id_real_right_v, "field 'mRightV'", RealTimeItemView.class);
    target.mRightA = Utils.findRequiredViewAsType(source, R.id.id_real_right_a, "field 'mRightA'", RealTimeItemView.class);
    target.mRightW = Utils.findRequiredViewAsType(source, R.id.id_real_right_w, "field 'mRightW'", RealTimeItemView.class);
    target.mRightDayW = Utils.findRequiredViewAsType(source, R.id.id_real_right_day_w, "field 'mRightDayW'", TextView.class);
    target.mRightAllDayW = Utils.findRequiredViewAsType(source, R.id.id_real_right_all_day_w, "field 'mRightAllDayW'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.id_real_right_chart, "field 'mChart'", ChartView.class);
    view = Utils.findRequiredView(source, R.id.id_real_right_days, "field 'mRightDays' and method 'onViewClicked'");
    target.mRightDays = Utils.castView(view, R.id.id_real_right_days, "field 'mRightDays'", RealTimeItemView.class);
    daysView = view;
    // The clicked view is passed on, so the fragment's handler tells the days tile and the date
    // label apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_real_right_refresh, "field 'mRefresh'", PullRefreshView.class);
    view = Utils.findRequiredView(source, R.id.id_real_right_time, "field 'mTeTime' and method 'onViewClicked'");
    target.mTeTime = Utils.castView(view, R.id.id_real_right_time, "field 'mTeTime'", TextView.class);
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
    FmRealTimeRight target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightV = null;
    target.mRightA = null;
    target.mRightW = null;
    target.mRightDayW = null;
    target.mRightAllDayW = null;
    target.mChart = null;
    target.mRightDays = null;
    target.mRefresh = null;
    target.mTeTime = null;

    // Removing the listeners ends the views' hold on the fragment, which the anonymous listeners
    // keep through the captured target.
    daysView.setOnClickListener(null);
    daysView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
