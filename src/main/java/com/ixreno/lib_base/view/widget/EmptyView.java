/*
 * Placeholder layout that inflates view_empty into itself from either constructor and keeps the
 * context in a field, with no attributes or behaviour of its own.
 */
package com.ixreno.lib_base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.yep.supervolt.R;

public class EmptyView extends RelativeLayout {

    public Context context;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
    }
}
