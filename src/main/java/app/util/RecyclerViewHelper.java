/*
 * Sets up RecyclerViews with a vertical, non-reversed LinearLayoutManager, and adds a
 * RecycleViewDivider item decoration built from the list's own context and the given resource id.
 */
package app.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixreno.lib_base.utils.RecycleViewDivider;

public class RecyclerViewHelper {
    public static LinearLayoutManager createLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }
    public static void addDividerDecoration(RecyclerView recyclerView, int resId) {
        recyclerView.addItemDecoration(new RecycleViewDivider(recyclerView.getContext(), RecyclerView.VERTICAL, 2, resId));

    }
}
