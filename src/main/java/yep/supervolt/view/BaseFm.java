/*
 * Base fragment that inflates the subclass layout into rootView, binds views with ButterKnife and
 * calls initView. It unbinds when the view is destroyed.
 */
package yep.supervolt.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreno.lib_base.view.LibBaseFm;

public abstract  class BaseFm extends LibBaseFm {
    public Unbinder unbinder;

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container supplies no layout params for the layout's
        // root.
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding, so bound views are ready in initView.
        initView();
        return rootView;
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
