/*
 * Binds the guide page's go button, container and image into the fragment, and forwards debounced
 * taps on the button to its no-argument onViewClicked; unbind reverses this.
 */
package yep.supervolt.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yep.supervolt.R;

public class GuideFm_ViewBinding implements Unbinder {
  public GuideFm target;

  public View viewButGo;

  @UiThread
  public GuideFm_ViewBinding(final GuideFm target, View source) {
    this.target = target;

    View view;
    // The button is stored as a plain View, so no cast is needed and any view class with this id
    // is accepted.
    view = Utils.findRequiredView(source, R.id.id_fm_guide_pager_go, "field 'mButGo' and method 'onViewClicked'");
    target.mButGo = view;
    viewButGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.id_fm_guide_pager_group, "field 'mGroup'", RelativeLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.id_fm_guide_pager_img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButGo = null;
    target.mGroup = null;
    target.mImg = null;

    // The listener captures the fragment, so removing it lets the button stop referencing it.
    viewButGo.setOnClickListener(null);
    viewButGo = null;
  }
}
