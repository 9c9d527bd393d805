/*
 * Looks up the settings fragment's views by resource id inside a root view, assigns them to that
 * fragment's fields, and routes taps on fifteen of them to the fragment's single
 * onViewClicked(View) handler. The constructor does all binding in one pass, and unbind reverses
 * it: it nulls the fragment's view fields and detaches each click listener. Each instance serves
 * one bind and one unbind, and the fragment object is the state both methods share through the
 * target field.
 */
package yep.supervolt.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.ixreno.lib_base.view.widget.SwitchView;
import com.yep.supervolt.R;

import yep.supervolt.view.widget.RealTimeItemView;
import yep.supervolt.view.widget.SettingItemView;

public class FmSettingRight_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. The constructor sets it and unbind resets it to null,
   * where a null value marks the bindings as already cleared.
   */
  public FmSettingRight target;

  /**
   * Each view* field keeps a view that got a click listener, only so unbind can remove that
   * listener later; the fragment's own fields are nulled before these are touched.
   */
  public View viewSwitchDef;

  public View viewSwitchLoad;

  public View viewRightGkV;

  public View viewRightGkTime;

  public View viewRightLdTime;

  public View viewSwitchTime2;

  public View viewTeOpen1;

  public View viewTeOpen2;

  public View viewTeClose1;

  public View viewTeClose2;

  public View viewDsModelImgJg1;

  public View viewDsModelImgJg2;

  public View viewDsModel1;

  public View viewDsModel2;

  public View viewDsModel3;

  /**
   * Must run on the UI thread with a source whose hierarchy holds every listed id. A missing id or
   * a view of another class makes the Utils lookup throw, naming the field or method in the quoted
   * text, and the fields assigned before that point stay assigned.
   */
  @UiThread
  public FmSettingRight_ViewBinding(FmSettingRight target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the untyped result so the same object can be both
    // cast into the fragment field and stored for listener removal.
    View view;
    target.mRightType = Utils.findRequiredViewAsType(source, R.id.id_setting_right_type, "field 'mRightType'", SettingItemView.class);
    target.mRightTypeSd = Utils.findRequiredViewAsType(source, R.id.id_setting_right_type_sd, "field 'mRightTypeSd'", LinearLayout.class);
    target.mTeDef = Utils.findRequiredViewAsType(source, R.id.id_setting_right_type_sd_te_def, "field 'mTeDef'", TextView.class);
    // The description text appears only in the exception message; it does not affect which view is
    // found.
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_sd_def, "field 'mSwitchDef' and method 'onViewClicked'");
    target.mSwitchDef = Utils.castView(view, R.id.id_setting_right_type_sd_def, "field 'mSwitchDef'", SwitchView.class);
    viewSwitchDef = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable task has run on
    // the main thread, so a quick double tap calls the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so onViewClicked must tell the fifteen sources apart
        // by id; every listener in this constructor calls the same method.
        target.onViewClicked(v);
      }
    });
    target.mTeLoad = Utils.findRequiredViewAsType(source, R.id.id_setting_right_type_sd_te_load, "field 'mTeLoad'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_sd_load, "field 'mSwitchLoad' and method 'onViewClicked'");
    target.mSwitchLoad = Utils.castView(view, R.id.id_setting_right_type_sd_load, "field 'mSwitchLoad'", SwitchView.class);
    viewSwitchLoad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // RealTimeItemView rows are bound the same way as the switches: each gets a field, a stored
    // view and a debounced listener.
    view = Utils.findRequiredView(source, R.id.id_setting_right_gk_v, "field 'mRightGkV' and method 'onViewClicked'");
    target.mRightGkV = Utils.castView(view, R.id.id_setting_right_gk_v, "field 'mRightGkV'", RealTimeItemView.class);
    viewRightGkV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_gk_time, "field 'mRightGkTime' and method 'onViewClicked'");
    target.mRightGkTime = Utils.castView(view, R.id.id_setting_right_gk_time, "field 'mRightGkTime'", RealTimeItemView.class);
    viewRightGkTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_ld_time, "field 'mRightLdTime' and method 'onViewClicked'");
    target.mRightLdTime = Utils.castView(view, R.id.id_setting_right_ld_time, "field 'mRightLdTime'", RealTimeItemView.class);
    viewRightLdTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRightTypeDs = Utils.findRequiredViewAsType(source, R.id.id_setting_right_type_ds, "field 'mRightTypeDs'", CardView.class);
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_ds_control_time, "field 'mSwitchTime2' and method 'onViewClicked'");
    target.mSwitchTime2 = Utils.castView(view, R.id.id_setting_right_type_ds_control_time, "field 'mSwitchTime2'", SwitchView.class);
    viewSwitchTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four time labels are TextViews yet clickable; each tap arrives at onViewClicked with
    // that label as the argument.
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_ds_open1, "field 'mTeOpen1' and method 'onViewClicked'");
    target.mTeOpen1 = Utils.castView(view, R.id.id_setting_right_type_ds_open1, "field 'mTeOpen1'", TextView.class);
    viewTeOpen1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_ds_open2, "field 'mTeOpen2' and method 'onViewClicked'");
    target.mTeOpen2 = Utils.castView(view, R.id.id_setting_right_type_ds_open2, "field 'mTeOpen2'", TextView.class);
    viewTeOpen2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_ds_close1, "field 'mTeClose1' and method 'onViewClicked'");
    target.mTeClose1 = Utils.castView(view, R.id.id_setting_right_type_ds_close1, "field 'mTeClose1'", TextView.class);
    viewTeClose1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_type_ds_close2, "field 'mTeClose2' and method 'onViewClicked'");
    target.mTeClose2 = Utils.castView(view, R.id.id_setting_right_type_ds_close2, "field 'mTeClose2'", TextView.class);
    viewTeClose2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh view and the three model images are bound as fields only. None of them gets a
    // listener, so unbind only nulls their fields.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_setting_right_refresh, "field 'mRefresh'", PullRefreshView.class);
    target.mDsModelImg1 = Utils.findRequiredViewAsType(source, R.id.id_setting_right_ds_model_1_1, "field 'mDsModelImg1'", ImageView.class);
    target.mDsModelImg2 = Utils.findRequiredViewAsType(source, R.id.id_setting_right_ds_model_2_2, "field 'mDsModelImg2'", ImageView.class);
    target.mDsModelImg3 = Utils.findRequiredViewAsType(source, R.id.id_setting_right_ds_model_3_3, "field 'mDsModelImg3'", ImageView.class);
    // The two interval rows differ from the model images above: they are clickable and are typed
    // RealTimeItemView.
    view = Utils.findRequiredView(source, R.id.id_setting_right_ds_model_jg_1, "field 'mDsModelImgJg1' and method 'onViewClicked'");
    target.mDsModelImgJg1 = Utils.castView(view, R.id.id_setting_right_ds_model_jg_1, "field 'mDsModelImgJg1'", RealTimeItemView.class);
    viewDsModelImgJg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_ds_model_jg_2, "field 'mDsModelImgJg2' and method 'onViewClicked'");
    target.mDsModelImgJg2 = Utils.castView(view, R.id.id_setting_right_ds_model_jg_2, "field 'mDsModelImgJg2'", RealTimeItemView.class);
    viewDsModelImgJg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDsModelGroup = Utils.findRequiredViewAsType(source, R.id.id_setting_right_ds_model_group, "field 'mDsModelGroup'", LinearLayout.class);
    // The three ds_model containers have no fragment field: the quoted text names only the method,
    // and the view is kept solely for listener removal.
    view = Utils.findRequiredView(source, R.id.id_setting_right_ds_model_1, "method 'onViewClicked'");
    viewDsModel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_ds_model_2, "method 'onViewClicked'");
    viewDsModel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_setting_right_ds_model_3, "method 'onViewClicked'");
    viewDsModel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FmSettingRight target = this.target;
    // A second call finds target already null and throws, so callers cannot unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-two fields the constructor assigned are reset, so the fragment holds no view
    // references after unbinding; reading any of them afterwards yields null.
    target.mRightType = null;
    target.mRightTypeSd = null;
    target.mTeDef = null;
    target.mSwitchDef = null;
    target.mTeLoad = null;
    target.mSwitchLoad = null;
    target.mRightGkV = null;
    target.mRightGkTime = null;
    target.mRightLdTime = null;
    target.mRightTypeDs = null;
    target.mSwitchTime2 = null;
    target.mTeOpen1 = null;
    target.mTeOpen2 = null;
    target.mTeClose1 = null;
    target.mTeClose2 = null;
    target.mRefresh = null;
    target.mDsModelImg1 = null;
    target.mDsModelImg2 = null;
    target.mDsModelImg3 = null;
    target.mDsModelImgJg1 = null;
    target.mDsModelImgJg2 = null;
    target.mDsModelGroup = null;

    // Each anonymous listener captures the fragment, so removing it from its view cuts that view's
    // reference to the fragment. The view fields are then nulled so this binding holds no views
    // either.
    viewSwitchDef.setOnClickListener(null);
    viewSwitchDef = null;
    viewSwitchLoad.setOnClickListener(null);
    viewSwitchLoad = null;
    viewRightGkV.setOnClickListener(null);
    viewRightGkV = null;
    viewRightGkTime.setOnClickListener(null);
    viewRightGkTime = null;
    viewRightLdTime.setOnClickListener(null);
    viewRightLdTime = null;
    viewSwitchTime2.setOnClickListener(null);
    viewSwitchTime2 = null;
    viewTeOpen1.setOnClickListener(null);
    viewTeOpen1 = null;
    viewTeOpen2.setOnClickListener(null);
    viewTeOpen2 = null;
    viewTeClose1.setOnClickListener(null);
    viewTeClose1 = null;
    viewTeClose2.setOnClickListener(null);
    viewTeClose2 = null;
    viewDsModelImgJg1.setOnClickListener(null);
    viewDsModelImgJg1 = null;
    viewDsModelImgJg2.setOnClickListener(null);
    viewDsModelImgJg2 = null;
    // The three model containers are detached last, matching their order of binding; they are
    // views the fragment never stored.
    viewDsModel1.setOnClickListener(null);
    viewDsModel1 = null;
    viewDsModel2.setOnClickListener(null);
    viewDsModel2 = null;
    viewDsModel3.setOnClickListener(null);
    viewDsModel3 = null;
  }
}
