/*
 * Connects IndexAct's pager, bottom navigation bar and close-debug icon to views under a root
 * view. Clicks on the icon go to target.onViewClicked through a debouncing listener. unbind nulls
 * these three fields and detaches the listener, and it throws if called twice.
 */
package yep.supervolt.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.BottomNavigationBar;
import com.ixreno.lib_base.view.widget.CustomViewPager;
import com.yep.supervolt.R;

public class IndexAct_ViewBinding implements Unbinder {
  public IndexAct target;

  /**
   * Kept so that the listener can be removed in unbind even after the target's fields are gone.
   */
  public View viewCloseDebug;

  @UiThread
  public IndexAct_ViewBinding(IndexAct target) {
    // The decor view is the root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexAct_ViewBinding(final IndexAct target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_index_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.id_index_navigation, "field 'mNavigation'", BottomNavigationBar.class);
    // The lookup fails at once if the icon is missing, and the same view receives both the field
    // and the click handler.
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
    IndexAct target = this.target;
    // Reading and clearing target first makes any later call to unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mNavigation = null;
    target.mCloseDebug = null;

    // This drops the listener that captured the activity.
    viewCloseDebug.setOnClickListener(null);
    viewCloseDebug = null;
  }
}
