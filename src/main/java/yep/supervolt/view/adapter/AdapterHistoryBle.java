/*
 * Lists BleBean entries in the adapter_history_ble layout, showing only each device's name. The
 * protected constructor starts the adapter with no data, and only this package or a subclass can
 * call it.
 */
package yep.supervolt.view.adapter;

import androidx.annotation.NonNull;

import com.ixreno.lib_base.bean.BleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yep.supervolt.R;

/**
 * 记录连接过的蓝牙
 */
public class AdapterHistoryBle extends BaseQuickAdapter<BleBean,BaseViewHolder> {

    @Override
    public void convert(@NonNull BaseViewHolder helper, BleBean item) {
        helper.setText(R.id.id_adapter_ble_history_name,item.getName());
    }

    protected AdapterHistoryBle() {
        super(R.layout.adapter_history_ble);
    }

}
