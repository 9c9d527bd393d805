/*
 * Looks up a SettingAct's title, indicator, pager and close-debug image by id, stores them in the
 * activity's fields, and sends taps on the close-debug image to the activity's onViewClicked. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * root the caller passes. Each lookup throws if its id is absent or the view has another type.
 * unbind clears the fields and the listener, and it can run only once.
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

import com.ixreno.lib_base.view.widget.MagicIndicatorView;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

/**
 * 设置界面
 */
public class SettingAct_ViewBinding implements Unbinder {
    public SettingAct target;

    /**
     * Holds the close-debug view so that unbind can remove its listener from the same view.
     */
    public View closeDebugView;

    @UiThread
    public SettingAct_ViewBinding(SettingAct target) {
        // Searches the whole window, so this can only run once the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingAct_ViewBinding(final SettingAct target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_setting_title, "field 'mTitle'", TitleView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_setting_indicator, "field 'mIndicator'", MagicIndicatorView.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.id_setting_pager, "field 'mPager'", ViewPager.class);
        // Looked up once as a plain View so the same instance can be cast into the field and also
        // get the click listener.
        view = Utils.findRequiredView(source, R.id.id_close_debug, "field 'mCloseDebug' and method 'onViewClicked'");
        target.mCloseDebug = Utils.castView(view, R.id.id_close_debug, "field 'mCloseDebug'", ImageView.class);
        closeDebugView = view;
        // The ButterKnife debouncing listener filters out rapid repeat taps before it calls
        // doClick.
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
        SettingAct target = this.target;
        // target is cleared on the first call, so a second unbind fails here and does not null the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mIndicator = null;
        target.mPager = null;
        target.mCloseDebug = null;

        closeDebugView.setOnClickListener(null);
        closeDebugView = null;
    }
}
