/*
 * Connects HistoryAct's title texts, separator lines, list and close-debug icon to views found
 * under a root view. Clicks on the icon are forwarded to target.onViewClicked through a debouncing
 * listener. unbind clears every field it set and detaches the listener, and it may be called only
 * once.
 */
package yep.supervolt.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yep.supervolt.R;

public class HistoryAct_ViewBinding implements Unbinder {
  public HistoryAct target;

  /**
   * Kept so that unbind can remove the click listener after the target has been released.
   */
  public View viewCloseDebug;

  @UiThread
  public HistoryAct_ViewBinding(HistoryAct target) {
    // Using the decor view as the root lets any id in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryAct_ViewBinding(final HistoryAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing from the layout, instead of
    // leaving a null field.
    target.mTeTitle1 = Utils.findRequiredViewAsType(source, R.id.id_history_title_1, "field 'mTeTitle1'", TextView.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.id_history_line_1, "field 'mLine1'");
    target.mTeTitle2 = Utils.findRequiredViewAsType(source, R.id.id_history_title_2, "field 'mTeTitle2'", TextView.class);
    target.mLine2 = Utils.findRequiredView(source, R.id.id_history_line_2, "field 'mLine2'");
    target.mTeTitle3 = Utils.findRequiredViewAsType(source, R.id.id_history_title_3, "field 'mTeTitle3'", TextView.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.id_history_recy, "field 'mRecy'", RecyclerView.class);
    // One lookup serves both the field and the click binding, so the cast ImageView and the
    // listener's view are the same object.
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
    HistoryAct target = this.target;
    // target is read into a local variable and then cleared first, so a repeated call hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeTitle1 = null;
    target.mLine1 = null;
    target.mTeTitle2 = null;
    target.mLine2 = null;
    target.mTeTitle3 = null;
    target.mRecy = null;
    target.mCloseDebug = null;

    // Detaching the listener releases the anonymous class that captured the activity.
    viewCloseDebug.setOnClickListener(null);
    viewCloseDebug = null;
  }
}
