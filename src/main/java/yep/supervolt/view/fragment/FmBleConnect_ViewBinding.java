/*
 * Looks up FmBleConnect's refresh view, title, list and demo text by id, stores them in its
 * fields, and routes taps on the demo text to onViewClicked. Each lookup throws if its id is
 * missing or the view has another type. There is only one constructor, so the caller must pass the
 * fragment's root view. unbind nulls the fields and removes the listener, and a second call
 * throws.
 */
package yep.supervolt.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

public class FmBleConnect_ViewBinding implements Unbinder {
    public FmBleConnect target;

    /**
     * Holds the demo view so that unbind can detach its click listener.
     */
    public View modelDemoView;

    @UiThread
    public FmBleConnect_ViewBinding(final FmBleConnect target, View source) {
        this.target = target;

        View view;
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_connect_refresh, "field 'mRefresh'", PullRefreshView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_connect_ble_title, "field 'mTitle'", TitleView.class);
        target.mRecy = Utils.findRequiredViewAsType(source, R.id.id_connect_ble_list, "field 'mRecy'", RecyclerView.class);
        // Found once as a plain View so it can fill the field and also take the click listener.
        view = Utils.findRequiredView(source, R.id.id_index_model_demo, "field 'mTeModelDemo' and method 'onViewClicked'");
        target.mTeModelDemo = Utils.castView(view, R.id.id_index_model_demo, "field 'mTeModelDemo'", TextView.class);
        modelDemoView = view;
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
        FmBleConnect target = this.target;
        // target is cleared on the first call, so a repeated unbind is refused here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefresh = null;
        target.mTitle = null;
        target.mRecy = null;
        target.mTeModelDemo = null;

        // Removing the listener stops later taps from reaching the fragment after it is unbound.
        modelDemoView.setOnClickListener(null);
        modelDemoView = null;
    }
}
