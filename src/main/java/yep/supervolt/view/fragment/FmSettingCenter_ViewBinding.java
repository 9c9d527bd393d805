/*
 * Binds nine views of a FmSettingCenter layout into the fragment's fields by id and clears them
 * again on unbind. No click listeners are attached, so unbind only nulls fields. Calling unbind
 * twice throws, because the first call clears the stored target.
 */
package yep.supervolt.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import yep.supervolt.view.widget.RealTimeItemView;
import yep.supervolt.view.widget.SettingItemView;

public class FmSettingCenter_ViewBinding implements Unbinder {
  public FmSettingCenter target;

  @UiThread
  public FmSettingCenter_ViewBinding(FmSettingCenter target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is not of the
    // given class. The layout must therefore supply all nine ids with matching types.
    target.mCenterType = Utils.findRequiredViewAsType(source, R.id.id_setting_center_type, "field 'mCenterType'", SettingItemView.class);
    target.mCenterItem1 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_1, "field 'mCenterItem1'", SettingItemView.class);
    target.mCenterItem2 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_2, "field 'mCenterItem2'", SettingItemView.class);
    target.mCenterItem3 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_3, "field 'mCenterItem3'", SettingItemView.class);
    target.mCenterItem4 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_4, "field 'mCenterItem4'", SettingItemView.class);
    target.mCenterItem5 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_5, "field 'mCenterItem5'", SettingItemView.class);
    // Items 6 and 7 are bound as RealTimeItemView, while the other items use SettingItemView.
    // Changing either type in the layout needs the matching class here and in the fragment's
    // field.
    target.mCenterItem6 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_6, "field 'mCenterItem6'", RealTimeItemView.class);
    target.mCenterItem7 = Utils.findRequiredViewAsType(source, R.id.id_setting_center_item_7, "field 'mCenterItem7'", RealTimeItemView.class);
    target.mCenterRefresh = Utils.findRequiredViewAsType(source, R.id.id_setting_center_refresh, "field 'mCenterRefresh'", PullRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmSettingCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated call fails at the check
    // above.
    this.target = null;

    target.mCenterType = null;
    target.mCenterItem1 = null;
    target.mCenterItem2 = null;
    target.mCenterItem3 = null;
    target.mCenterItem4 = null;
    target.mCenterItem5 = null;
    target.mCenterItem6 = null;
    target.mCenterItem7 = null;
    target.mCenterRefresh = null;
  }
}
