/*
 * Binds the settings screen's page indicator and view pager from a root view into the fragment's
 * two fields, and unbind sets both back to null.
 */
package yep.supervolt.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.MagicIndicatorView;
import com.yep.supervolt.R;

public class FmSetting_ViewBinding implements Unbinder {
  public FmSetting target;

  @UiThread
  public FmSetting_ViewBinding(FmSetting target, View source) {
    this.target = target;

    // Both ids must be present with matching classes, or the lookup throws.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_setting_indicator, "field 'mIndicator'", MagicIndicatorView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.id_setting_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmSetting target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mPager = null;
  }
}
