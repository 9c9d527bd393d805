/*
 * Draws each BleBean as a Bluetooth list row showing a signal icon, the name, "MAC:" plus the
 * address, and a connect label. The label's text and background depend on whether BleController
 * reports that MAC as connected. An auto-connect switch is set from AutoConnectList and registered
 * for child clicks, so the host's child-click listener handles its taps.
 */
package yep.supervolt.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.view.widget.SwitchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yep.supervolt.R;

import app.util.AutoConnectList;

import java.util.List;

import app.ble.BleController;

/**
 * 蓝牙列表
 */
public class AdapterBle extends BaseQuickAdapter<BleBean,BaseViewHolder> {

    /**
     * Indexed by getRssiImgIndex, which must be 0 to 4, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] rssiIcons={R.mipmap.img_index_rssi_0, R.mipmap.img_index_rssi_1, R.mipmap.img_index_rssi_2,
            R.mipmap.img_index_rssi_3, R.mipmap.img_index_rssi_4};

    public AdapterBle(@Nullable List<BleBean> data) {
        super(R.layout.adapter_ble_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BleBean item) {
        //信号图片

        helper.setImageResource(R.id.id_view_ble_rssi,rssiIcons[item.getRssiImgIndex()]);
        helper.setText(R.id.id_view_ble_name,item.getName());
        helper.setText(R.id.id_view_ble_mac,"MAC:"+item.getMac());

        // Defaults for a device that is not connected, replaced below when the MAC is connected.
        int pic = R.drawable.draw_connect_off;
        String stateText = mContext.getString(R.string.str_can_connect);

        if (BleController.isDeviceConnected(item.getMac())){
            stateText = mContext.getString(R.string.str_dis_connect);
            pic = R.drawable.draw_connect_on;
        }
        helper.setText(R.id.id_view_ble_state, stateText);
        helper.setBackgroundRes(R.id.id_view_ble_state, pic);
        // setGone's flag means visible, so only the last row hides its divider. With 3 items,
        // position 2 hides it and positions 0 and 1 show it.
        if(helper.getLayoutPosition()==getItemCount()-1){
            helper.setGone(R.id.id_view_ble_line,false);
        }else{
            helper.setGone(R.id.id_view_ble_line,true);
        }
        // Without this registration, taps on the switch would not reach the host's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.id_ble_item_auto_connect);
        ((SwitchView)helper.getView(R.id.id_ble_item_auto_connect)).setChecked(AutoConnectList.isAutoConnect(item.getMac()));
    }
}
