/*
 * Shows a live summary of a BLE device's solar panel, battery and load, and updates it from
 * event-bus messages. Pulling down calls BleController.addBatteryRequest. A code 519 message then
 * carries a DetailBean, which is stored in the detail field and in the shared
 * DeviceCache.detailBean before refreshData copies it into the top row and the three bottom cards.
 * A 517 message resets every widget, and codes 36898 and 36899 are handed to DeviceCache. Taps on
 * the cards or top labels open RealTimeMonitoringAct at a tab index, or open SettingAct.
 */
package yep.supervolt.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import app.ble.BleController;
import app.ble.DeviceCache;
import app.ble.DeviceOptions;

import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.activity.RealTimeMonitoringAct;
import yep.supervolt.view.activity.SettingAct;
import yep.supervolt.view.widget.DetailCenterView;
import yep.supervolt.view.widget.TopImgTextView;

public class FmBleDetail extends BaseFm {
    @BindView(R.id.id_detail_refresh)
    PullRefreshView mRefresh;
    @BindView(R.id.id_detail_center_left)
    TopImgTextView mCenterLeft;
    @BindView(R.id.id_detail_center_img_1)
    ImageView mCenterImg1;
    @BindView(R.id.id_detail_center_center)
    TopImgTextView mCenterCenter;
    @BindView(R.id.id_detail_center_img_2)
    ImageView mCenterImg2;
    @BindView(R.id.id_detail_center_right)
    TopImgTextView mCenterRight;
    @BindView(R.id.id_detail_bottom_1)
    DetailCenterView mBottom1;
    @BindView(R.id.id_detail_bottom_2)
    DetailCenterView mBottom2;
    @BindView(R.id.id_detail_bottom_3)
    DetailCenterView mBottom3;
    /**
     * Latest payload from a 519 message, and null until the first one arrives, which makes
     * refreshData do nothing; within this class it is only set in onMessage.
     */
    public DetailBean detail;

    public static FmBleDetail newInstance() {
        return new FmBleDetail();
    }

    /**
     * Opts in to the event bus; onMessage is the only way this class receives device data.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_ble_detail;
    }

    @Override
    public void initView() {
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        mRefresh.setPullLoad(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                super.onRefresh(isSilence);
                // This only requests data: the spinner keeps running until a 519 message arrives
                // and onMessage calls stopRefresh.
                BleController.addBatteryRequest();
            }
        });
    }

    /**
     * Copies every shown value from detail into the views, and returns at once when detail is
     * null.
     */
    public final void refreshData() {
        if (detail == null) {
            return;
        }
        // Day picks img_detail_top_ty with the day string; otherwise img_detail_top_yl with the
        // night string.
        if (detail.getSolarPanelState().isDay()) {
            mCenterLeft.setImg(R.mipmap.img_detail_top_ty);
            mCenterLeft.setText(getString(R.string.str_model_day));
        } else {
            mCenterLeft.setImg(R.mipmap.img_detail_top_yl);
            mCenterLeft.setText(getString(R.string.str_model_night));
        }
        // mCenterImg1 is visible only while the solar panel reports charging; GONE also removes
        // its space from the layout.
        if (detail.getSolarPanelState().isCharge()) {
            mCenterImg1.setVisibility(View.VISIBLE);
        } else {
            mCenterImg1.setVisibility(View.GONE);
        }
        // The percentage arrives as a string: for "87" the label reads 87% and setPro gets 87. A
        // string that is not a plain integer, such as "87.5" or "", makes parseInt throw
        // NumberFormatException before any bottom card is updated.
        int per = Integer.parseInt(detail.getPercentage());
        mCenterCenter.setText(per + "%");
        mCenterCenter.setPro(per);
        // The load side mirrors the panel side: when discharging, it shows the load-open image,
        // the on text and mCenterImg2; otherwise it shows the closed image and the off text, and
        // mCenterImg2 is removed.
        if (detail.getLoadState().isDisCharge()) {
            mCenterRight.setText(getString(R.string.str_model_load_on));
            mCenterRight.setImg(R.mipmap.img_detail_top_load_open);
            mCenterImg2.setVisibility(View.VISIBLE);
        } else {
            mCenterRight.setText(getString(R.string.str_model_load_off));
            mCenterRight.setImg(R.mipmap.img_detail_top_load_close);
            mCenterImg2.setVisibility(View.GONE);
        }
        // Each card gets a fault flag, a status text and three readings with units appended; the
        // solar panel state builds its text from context, while battery and load states give a
        // string resource id resolved by getString.
        mBottom1.setState(detail.getSolarPanelState().isFault(),
                detail.getSolarPanelState().getState(context));
        mBottom1.setData(detail.getSolarPanelV() + "V",
                detail.getSolarPanelA() + "A",
                detail.getSolarPanelW() + "W");

        mBottom2.setState(detail.getBatteryState().isFault(),
                getString(detail.getBatteryState().getState()));
        // The battery card's third value is temp1 in degrees Celsius rather than a wattage.
        mBottom2.setData(detail.getBatteryV() + "V",
                detail.getBatteryA() + "A",
                detail.getTemp1() + "℃");

        mBottom3.setState(detail.getLoadState().isFault(),
                getString(detail.getLoadState().getState()));
        mBottom3.setData(detail.getLoadV() + "V",
                detail.getLoadA() + "A",
                detail.getLoadW() + "W");
    }

    @Override
    public void onMessage(EventMessage message) {
        // BaseFm handles the message first, then this screen reacts to its own codes; any other
        // code is ignored.
        super.onMessage(message);
        int code = message.getCode();
        switch (code) {
            case 519:
                dismissLoading();
                mRefresh.stopRefresh();
                // The payload is cast to DetailBean without a check, so a 519 message must carry
                // one. Storing it in DeviceCache.detailBean lets FmDetail show it at once in its
                // initView.
                detail = (DetailBean) message.getData();
                DeviceCache.detailBean = detail;
                refreshData();
                // TextUtils.isEmpty is true for null or "", so every 519 message queues this write
                // again while DeviceOptions.rawVoltage stays unset.
                if (TextUtils.isEmpty(DeviceOptions.rawVoltage)) {
                    BleController.addWrites(new WriteBean("FE039017000a58c9", 0x8001));
                }
                DeviceCache.preloadBeans();
                break;
            case 517:
                // Only the widgets are cleared; detail, DeviceCache.detailBean and the two image
                // visibilities keep their last state.
                mCenterLeft.reset();
                mCenterCenter.reset();
                mCenterRight.reset();
                mBottom1.reset();
                mBottom2.reset();
                mBottom3.reset();
                break;
            case 36898:
            case 36899:
                // The payload must be a String or the cast throws ClassCastException; the message
                // code is passed along with it.
                DeviceCache.onBeanReceived(code, (String) message.getData());
                break;
        }
    }

    /**
     * The solar panel card and the first top label both open RealTimeMonitoringAct at index 0. The
     * battery and load cards open indexes 1 and 2, and the second top label opens SettingAct.
     */
    @OnClick({R.id.id_detail_bottom_1, R.id.id_detail_bottom_2, R.id.id_detail_bottom_3, R.id.id_detail_te_top_1, R.id.id_detail_te_top_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_detail_bottom_1:
            case R.id.id_detail_te_top_1:
                RealTimeMonitoringAct.startPage(context, 0);
                break;
            case R.id.id_detail_bottom_2:
                RealTimeMonitoringAct.startPage(context, 1);
                break;
            case R.id.id_detail_bottom_3:
                RealTimeMonitoringAct.startPage(context, 2);
                break;
            case R.id.id_detail_te_top_2:
                SettingAct.start(context);
                break;
        }
    }
}
