/*
 * Wires FmBleDetail to its inflated layout. The constructor looks up each required view by id,
 * assigns it to the fragment's field, and gives the five clickable views a listener that forwards
 * to onViewClicked. unbind nulls those fields and detaches the listeners, so the views and the
 * fragment stop referencing each other. The constructor must run before any field is used, and
 * unbind may be called only once.
 */
package yep.supervolt.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import yep.supervolt.view.widget.DetailCenterView;
import yep.supervolt.view.widget.TopImgTextView;

public class FmBleDetail_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here is how a second unbind is
     * detected.
     */
    public FmBleDetail target;

    /**
     * Kept only so unbind can remove the click listeners; the two top-label views have no fragment
     * field of their own.
     */
    public View bottom1View;
    public View bottom2View;
    public View bottom3View;
    public View teTop1View;
    public View teTop2View;

    @UiThread
    public FmBleDetail_ViewBinding(final FmBleDetail target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing from source or
        // the view is of another class, and the description string names the field in that
        // message.
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_detail_refresh, "field 'mRefresh'", PullRefreshView.class);
        target.mCenterLeft = Utils.findRequiredViewAsType(source, R.id.id_detail_center_left, "field 'mCenterLeft'", TopImgTextView.class);
        target.mCenterImg1 = Utils.findRequiredViewAsType(source, R.id.id_detail_center_img_1, "field 'mCenterImg1'", ImageView.class);
        target.mCenterCenter = Utils.findRequiredViewAsType(source, R.id.id_detail_center_center, "field 'mCenterCenter'", TopImgTextView.class);
        target.mCenterImg2 = Utils.findRequiredViewAsType(source, R.id.id_detail_center_img_2, "field 'mCenterImg2'", ImageView.class);
        target.mCenterRight = Utils.findRequiredViewAsType(source, R.id.id_detail_center_right, "field 'mCenterRight'", TopImgTextView.class);
        View view;
        // For views that are both fields and click targets, the view is found once and then cast,
        // so one lookup serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.id_detail_bottom_1, "field 'mBottom1' and method 'onViewClicked'");
        target.mBottom1 = Utils.castView(view, R.id.id_detail_bottom_1, "field 'mBottom1'", DetailCenterView.class);
        bottom1View = view;
        // DebouncingOnClickListener drops clicks that come before the main thread runs its posted
        // re-enable after a handled click, so a quick double tap starts one activity, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_detail_bottom_2, "field 'mBottom2' and method 'onViewClicked'");
        target.mBottom2 = Utils.castView(view, R.id.id_detail_bottom_2, "field 'mBottom2'", DetailCenterView.class);
        bottom2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_detail_bottom_3, "field 'mBottom3' and method 'onViewClicked'");
        target.mBottom3 = Utils.castView(view, R.id.id_detail_bottom_3, "field 'mBottom3'", DetailCenterView.class);
        bottom3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The top labels are click targets only, so they are found with findRequiredView and are
        // never cast or stored on the fragment.
        view = Utils.findRequiredView(source, R.id.id_detail_te_top_1, "method 'onViewClicked'");
        teTop1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_detail_te_top_2, "method 'onViewClicked'");
        teTop2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FmBleDetail target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment's view fields are null, and any later use of them,
        // such as refreshData from a late message, sees null.
        target.mRefresh = null;
        target.mCenterLeft = null;
        target.mCenterImg1 = null;
        target.mCenterCenter = null;
        target.mCenterImg2 = null;
        target.mCenterRight = null;
        target.mBottom1 = null;
        target.mBottom2 = null;
        target.mBottom3 = null;

        // Removing each listener drops that inner class's reference to the fragment captured as
        // target.
        bottom1View.setOnClickListener(null);
        bottom1View = null;
        bottom2View.setOnClickListener(null);
        bottom2View = null;
        bottom3View.setOnClickListener(null);
        bottom3View = null;
        teTop1View.setOnClickListener(null);
        teTop1View = null;
        teTop2View.setOnClickListener(null);
        teTop2View = null;
    }
}
