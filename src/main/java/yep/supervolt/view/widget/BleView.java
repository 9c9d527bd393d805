/*
 * Inflates a row that shows one BLE device: its name, its MAC, a signal icon and a connected or
 * connectable state. setBle fills the row from a BleBean and asks BleController whether that MAC
 * is connected only at the time of the call. The row does not update by itself when the connection
 * changes, so setBle has to be called again. setShowLine shows or removes the divider.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixreno.lib_base.bean.BleBean;
import com.yep.supervolt.R;

import app.ble.BleController;

public class BleView extends LinearLayout {

    public Context context;
    public ImageView rssiIcon,connectButton;
    public View lineView;
    public TextView nameView,stateView,macView;
    /**
     * Signal icons by index. getRssiImgIndex must give 0 to 4, because any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] rssiImages = new int[]{R.mipmap.img_index_rssi_0, R.mipmap.img_index_rssi_1
            , R.mipmap.img_index_rssi_2, R.mipmap.img_index_rssi_3,
            R.mipmap.img_index_rssi_4};
    public BleBean bleBean;

    public BleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The layout is inflated into this view before the findViewById calls, which find views
        // only once the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.view_ble,this);
        this.context = context;
        rssiIcon = findViewById(R.id.id_view_ble_rssi);
        nameView = findViewById(R.id.id_view_ble_name);
        stateView = findViewById(R.id.id_view_ble_state);
        macView = findViewById(R.id.id_view_ble_mac);
        connectButton = findViewById(R.id.id_view_ble_but);
        lineView = findViewById(R.id.id_view_ble_line);

        connectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setBle(BleBean bleBean){
        this.bleBean = bleBean;
        nameView.setText(bleBean.getName());
        macView.setText("MAC:"+bleBean.getMac());
        rssiIcon.setImageResource(rssiImages[bleBean.getRssiImgIndex()]);
        //判断是否蓝牙已经连接
        if (BleController.isDeviceConnected(bleBean.getMac())) {
            stateView.setText(R.string.str_connected);
            stateView.setTextColor(ContextCompat.getColor(context,R.color.color_text_666));
            connectButton.setImageResource(R.mipmap.img_ble_connect_on);
        } else {
            stateView.setText(R.string.str_can_connect);
            stateView.setTextColor(ContextCompat.getColor(context,R.color.color_navigation_on));
            connectButton.setImageResource(R.mipmap.img_ble_connect_off);
        }

    }

    public void setShowLine(boolean isShow){
        if (isShow){
            lineView.setVisibility(VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden divider also gives up its space.
            lineView.setVisibility(GONE);
        }

    }
}
