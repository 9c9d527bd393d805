/*
 * Connects RealTimeMonitoringAct's title, tab indicator, pager and close-debug icon to views under
 * a root view. Clicks on the icon go to target.onViewClicked through a debouncing listener. unbind
 * clears these four fields and removes the listener, and it may run only once.
 */
package yep.supervolt.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.CustomViewPager;
import com.ixreno.lib_base.view.widget.MagicIndicatorView;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

public class RealTimeMonitoringAct_ViewBinding implements Unbinder {
  public RealTimeMonitoringAct target;

  /**
   * Kept so that unbind can detach the click listener from the icon.
   */
  public View viewCloseDebug;

  @UiThread
  public RealTimeMonitoringAct_ViewBinding(RealTimeMonitoringAct target) {
    // Bindings are resolved against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealTimeMonitoringAct_ViewBinding(final RealTimeMonitoringAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time when its id is missing or its view has the wrong
    // type, so the activity never sees a null or wrongly typed field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_real_time_title, "field 'mTitle'", TitleView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_real_time_indicator, "field 'mIndicator'", MagicIndicatorView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.id_real_time_pager, "field 'mPager'", CustomViewPager.class);
    // One lookup serves both the field and the click handler, so they refer to the same view.
    view = Utils.findRequiredView(source, R.id.id_close_debug, "field 'mCloseDebug' and method 'onViewClicked'");
    target.mCloseDebug = Utils.castView(view, R.id.id_close_debug, "field 'mCloseDebug'", ImageView.class);
    viewCloseDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealTimeMonitoringAct target = this.target;
    // A second call throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIndicator = null;
    target.mPager = null;
    target.mCloseDebug = null;

    // Removing the listener releases the captured activity.
    viewCloseDebug.setOnClickListener(null);
    viewCloseDebug = null;
  }
}
