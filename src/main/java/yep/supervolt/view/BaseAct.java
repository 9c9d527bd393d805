/*
 * Base activity that applies the saved language before the context is attached. It then inflates
 * the subclass layout, binds views with ButterKnife and calls initData. The binding is released in
 * onDestroy.
 */
package yep.supervolt.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreno.lib_base.view.LibBaseAct;

import app.common.LocaleUtils;
import app.common.PrefKeys;

import app.util.KeyValueStore;

public abstract  class BaseAct extends LibBaseAct {
    public Unbinder unbinder;

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    @Override
    public void attachBaseContext(Context context) {
        String lang = KeyValueStore.getString(PrefKeys.language, "");
        // An empty or missing saved language leaves the system locale in place.
        if (!TextUtils.isEmpty(lang)) {
            context = LocaleUtils.applyLocale(context, lang);
        }
        super.attachBaseContext(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        unbinder = ButterKnife.bind(this);
        // Runs after binding, so subclasses can use their bound views in initData.
        initData();
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
