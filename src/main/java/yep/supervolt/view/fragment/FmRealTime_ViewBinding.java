/*
 * Wires a FmRealTime fragment to its layout. The constructor looks up three indicator views and
 * the pager in the source view, stores them in the fragment's fields, and sends every indicator
 * click to target.onViewClicked. unbind reverses this by nulling the fragment's fields and
 * removing the click listeners, and it works only once.
 */
package yep.supervolt.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yep.supervolt.R;

import yep.supervolt.view.widget.RealTimeSwitchView;

public class FmRealTime_ViewBinding implements Unbinder {
  public FmRealTime target;

  /**
   * Kept only so unbind can detach the click listener set below; the fragment's own mRealTitle1
   * field is nulled separately.
   */
  public View indicatorView1;

  public View indicatorView2;

  public View indicatorView3;

  @UiThread
  public FmRealTime_ViewBinding(final FmRealTime target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is absent from
    // the layout, so a layout without this id cannot bind.
    view = Utils.findRequiredView(source, R.id.id_real_time_indicator_1, "field 'mRealTitle1' and method 'onViewClicked'");
    target.mRealTitle1 = Utils.castView(view, R.id.id_real_time_indicator_1, "field 'mRealTitle1'", RealTimeSwitchView.class);
    indicatorView1 = view;
    // The clicked view is passed on, so a single onViewClicked serves all three indicators and
    // must tell them apart by v. The debouncing listener drops repeat clicks that arrive within
    // the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_real_time_indicator_2, "field 'mRealTitle2' and method 'onViewClicked'");
    target.mRealTitle2 = Utils.castView(view, R.id.id_real_time_indicator_2, "field 'mRealTitle2'", RealTimeSwitchView.class);
    indicatorView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_real_time_indicator_3, "field 'mRealTitle3' and method 'onViewClicked'");
    target.mRealTitle3 = Utils.castView(view, R.id.id_real_time_indicator_3, "field 'mRealTitle3'", RealTimeSwitchView.class);
    indicatorView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPager = Utils.findRequiredViewAsType(source, R.id.id_real_time_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmRealTime target = this.target;
    // A second unbind finds target already null and throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mRealTitle1 = null;
    target.mRealTitle2 = null;
    target.mRealTitle3 = null;

    indicatorView1.setOnClickListener(null);
    indicatorView1 = null;
    indicatorView2.setOnClickListener(null);
    indicatorView2 = null;
    indicatorView3.setOnClickListener(null);
    indicatorView3 = null;
  }
}
