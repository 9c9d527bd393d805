/*
 * Fills the view fields of an FmRealTimeCenter from a root view by resource id and sends taps on
 * the days tile to its no-argument onViewClicked(). The constructor does every lookup at once, so
 * the fragment's fields can be used only after it returns. unbind() undoes the work by nulling
 * those fields and detaching the click listener, and it may run only once.
 */
package yep.supervolt.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import yep.supervolt.view.widget.ChartView;
import yep.supervolt.view.widget.RealTimeItemView;

public class FmRealTimeCenter_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets this to null, which is how a second unbind() call is
   * detected and rejected.
   */
  public FmRealTimeCenter target;

  /**
   * Kept here because unbind() nulls target.mDays first and still needs this view to remove its
   * click listener.
   */
  public View daysView;

  @UiThread
  public FmRealTimeCenter_ViewBinding(final FmRealTimeCenter target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another class, and the
    // message names the field. A layout change therefore fails at bind time rather than as a later
    // null.
    target.mCenterV = Utils.findRequiredViewAsType(source, R.id.id_real_center_v, "field 'mCenterV'", RealTimeItemView.class);
    target.mCenterA = Utils.findRequiredViewAsType(source, R.id.id_real_center_a, "field 'mCenterA'", RealTimeItemView.class);
    target.mCenterC = Utils.findRequiredViewAsType(source, R.id.id_real_center_c, "field 'mCenterC'", RealTimeItemView.class);
    target.mCenterS = Utils.findRequiredViewAsType(source, R.id.id_real_center_s, "field 'mCenterS'", RealTimeItemView.class);
    target.mCenterChargeS = Utils.findRequiredViewAsType(source, R.id.id_real_center_charge_s, "field 'mCenterChargeS'", RealTimeItemView.class);
    target.mCenterDischargeS = Utils.findRequiredViewAsType(source, R.id.id_real_center_discharge_s, "field 'mCenterDischargeS'", RealTimeItemView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.id_real_center_chart, "field 'mChart'", ChartView.class);
    // One lookup fills the mDays field and also serves as the click source.
    view = Utils.findRequiredView(source, R.id.id_real_center_days, "field 'mDays' and method 'onViewClicked'");
    target.mDays = Utils.castView(view, R.id.id_real_center_days, "field 'mDays'", RealTimeItemView.class);
    daysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mDaysDy = Utils.findRequiredViewAsType(source, R.id.id_real_center_days_dy, "field 'mDaysDy'", RealTimeItemView.class);
    target.mDaysCm = Utils.findRequiredViewAsType(source, R.id.id_real_center_days_cm, "field 'mDaysCm'", RealTimeItemView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_real_center_refresh, "field 'mRefresh'", PullRefreshView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FmRealTimeCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenterV = null;
    target.mCenterA = null;
    target.mCenterC = null;
    target.mCenterS = null;
    target.mCenterChargeS = null;
    target.mCenterDischargeS = null;
    target.mChart = null;
    target.mDays = null;
    target.mDaysDy = null;
    target.mDaysCm = null;
    target.mRefresh = null;

    // Removing the listener drops the view's reference back to the fragment, which the listener
    // holds through the captured target.
    daysView.setOnClickListener(null);
    daysView = null;
  }
}
