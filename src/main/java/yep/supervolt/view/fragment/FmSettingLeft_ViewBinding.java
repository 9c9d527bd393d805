/*
 * Binds the refresh view and three setting rows of a FmSettingLeft layout to the fragment's
 * fields, and sends clicks on the date row to onViewClicked. unbind nulls the fields and detaches
 * that listener, and it throws if called a second time.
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

import yep.supervolt.view.widget.SettingItemView;

public class FmSettingLeft_ViewBinding implements Unbinder {
  public FmSettingLeft target;

  /**
   * Held only so unbind can remove the date row's click listener after the fragment's own field is
   * nulled.
   */
  public View dateView;

  @UiThread
  public FmSettingLeft_ViewBinding(final FmSettingLeft target, View source) {
    this.target = target;

    View view;
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_setting_left_refresh, "field 'mRefresh'", PullRefreshView.class);
    target.mLeftId = Utils.findRequiredViewAsType(source, R.id.id_fm_setting_left_id, "field 'mLeftId'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.id_fm_setting_left_date, "field 'mLeftDate' and method 'onViewClicked'");
    target.mLeftDate = Utils.castView(view, R.id.id_fm_setting_left_date, "field 'mLeftDate'", SettingItemView.class);
    dateView = view;
    // The debouncing listener drops repeat clicks within the same frame, so a double tap in one
    // frame calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mLeftTime = Utils.findRequiredViewAsType(source, R.id.id_fm_setting_left_time, "field 'mLeftTime'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmSettingLeft target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mLeftId = null;
    target.mLeftDate = null;
    target.mLeftTime = null;

    dateView.setOnClickListener(null);
    dateView = null;
  }
}
