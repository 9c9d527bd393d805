/*
 * Connects DetailAct's fields to views by id and routes clicks on the debug close button to
 * onViewClicked. unbind reverses all of this. The close button view is kept so its listener can be
 * removed later.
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
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomLayout;
import com.yep.supervolt.R;

public class DetailAct_ViewBinding implements Unbinder {
  public DetailAct target;

  public View viewCloseDebug;

  @UiThread
  public DetailAct_ViewBinding(DetailAct target) {
    // Searches for the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailAct_ViewBinding(final DetailAct target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field when a view is missing or of the
    // wrong type.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_bar, "field 'mBottomBar'", TabBottomLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.id_detail_pager, "field 'mPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_close_debug, "field 'mCloseDebug' and method 'onViewClicked'");
    target.mCloseDebug = Utils.castView(view, R.id.id_close_debug, "field 'mCloseDebug'", ImageView.class);
    viewCloseDebug = view;
    // The debouncing listener drops a click that follows another too closely, so one tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailAct target = this.target;
    // A second unbind throws instead of clearing again. target is set to null first so that this
    // check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.mPager = null;
    target.mCloseDebug = null;

    // Removes the click listener so the view no longer calls into the activity.
    viewCloseDebug.setOnClickListener(null);
    viewCloseDebug = null;
  }
}
