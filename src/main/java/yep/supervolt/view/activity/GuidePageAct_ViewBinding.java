/*
 * Connects GuidePageAct's fields to the views of a window: the pager, four page views and the
 * close-debug icon. Clicks on that icon go to target.onViewClicked through a debouncing listener.
 * unbind later nulls the same fields and detaches the listener. The constructor must run on the UI
 * thread before any of these fields are read.
 */
package yep.supervolt.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yep.supervolt.R;

public class GuidePageAct_ViewBinding implements Unbinder {
  public GuidePageAct target;

  /**
   * Kept so that unbind can still reach the clicked view and remove its listener after the
   * target's fields have been nulled.
   */
  public View viewCloseDebug;

  @UiThread
  public GuidePageAct_ViewBinding(GuidePageAct target) {
    // The window's decor view is used as the search root, so a bound id may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePageAct_ViewBinding(final GuidePageAct target, View source) {
    this.target = target;

    View view;
    target.mPage = Utils.findRequiredViewAsType(source, R.id.id_guide_page, "field 'mPage'", ViewPager.class);
    target.mPager1 = Utils.findRequiredView(source, R.id.id_fm_ble_view_pager_1, "field 'mPager1'");
    target.mPager2 = Utils.findRequiredView(source, R.id.id_fm_ble_view_pager_2, "field 'mPager2'");
    target.mPager3 = Utils.findRequiredView(source, R.id.id_fm_ble_view_pager_3, "field 'mPager3'");
    target.mPager4 = Utils.findRequiredView(source, R.id.id_fm_ble_view_pager_4, "field 'mPager4'");
    // The view is looked up once as a plain View and then cast, so the field and the click
    // listener share the same instance.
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
    GuidePageAct target = this.target;
    // A second unbind throws instead of doing nothing, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPage = null;
    target.mPager1 = null;
    target.mPager2 = null;
    target.mPager3 = null;
    target.mPager4 = null;
    target.mCloseDebug = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer holds the activity.
    viewCloseDebug.setOnClickListener(null);
    viewCloseDebug = null;
  }
}
