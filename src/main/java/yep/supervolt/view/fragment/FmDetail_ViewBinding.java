/*
 * Connects FmDetail to its inflated layout. The constructor finds each required view, assigns the
 * fragment's fields and attaches debounced click listeners; unbind later clears those fields and
 * listeners. The three bottom cards forward the clicked view to onViewClicked(View), while the
 * back image calls the no-argument onViewClicked. The constructor has to run before the fields are
 * used, and unbind may run only once.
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

import yep.supervolt.view.widget.DetailBatteryView;
import yep.supervolt.view.widget.DetailCenterView;

public class FmDetail_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to reject a second call.
     */
    public FmDetail target;

    public View bottom1View;
    public View bottom2View;
    public View bottom3View;
    /**
     * Held only so unbind can detach its listener; the back image has no field on the fragment.
     */
    public View backView;

    @UiThread
    public FmDetail_ViewBinding(final FmDetail target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view is of another
        // class, and names the field in the message.
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_detail_refresh, "field 'mRefresh'", PullRefreshView.class);
        target.mDetailView = Utils.findRequiredViewAsType(source, R.id.id_detail_view, "field 'mDetailView'", DetailBatteryView.class);
        View view;
        // The card is looked up once, and the same view serves both the field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.id_detail_bottom_1, "field 'mBottom1' and method 'onViewClicked'");
        target.mBottom1 = Utils.castView(view, R.id.id_detail_bottom_1, "field 'mBottom1'", DetailCenterView.class);
        bottom1View = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
        // re-enable, so a rapid double tap is handled only once.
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
        view = Utils.findRequiredView(source, R.id.id_fm_detail_img_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the overload without arguments, so the clicked view is not passed to the
                // back handler.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FmDetail target = this.target;
        // Throws on a second unbind, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment's view fields are null, so code that uses them
        // after unbind, such as refreshData from a late message, sees null.
        target.mRefresh = null;
        target.mDetailView = null;
        target.mBottom1 = null;
        target.mBottom2 = null;
        target.mBottom3 = null;

        // Removing the listeners drops their reference to the fragment captured as target.
        bottom1View.setOnClickListener(null);
        bottom1View = null;
        bottom2View.setOnClickListener(null);
        bottom2View = null;
        bottom3View.setOnClickListener(null);
        bottom3View = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
