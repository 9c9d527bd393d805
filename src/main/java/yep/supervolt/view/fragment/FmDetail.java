/*
 * Shows a device's solar panel, battery and load readings around a DetailBatteryView. It starts
 * from the last cached DetailBean and then updates from event-bus messages. initView labels the
 * three bottom cards and loads DeviceCache.detailBean. Pulling down calls
 * BleController.addBatteryRequest, and a code 519 message carries the new DetailBean, which is
 * stored here and in DeviceCache before refreshData redraws. Tapping a card sets
 * DeviceOptions.compatMode and seriesIndex and switches the hosting DetailAct to tab 1; the back
 * image finishes the activity.
 */
package yep.supervolt.view.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.ixreno.lib_base.view.widget.RefreshViewHeader;
import com.yep.supervolt.R;

import app.ble.BleController;
import app.ble.DeviceCache;
import app.ble.DeviceOptions;

import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.activity.DetailAct;
import yep.supervolt.view.widget.DetailBatteryView;
import yep.supervolt.view.widget.DetailCenterView;

public class FmDetail extends BaseFm {

    @BindView(R.id.id_detail_refresh)
    PullRefreshView mRefresh;
    @BindView(R.id.id_detail_view)
    DetailBatteryView mDetailView;
    @BindView(R.id.id_detail_bottom_1)
    DetailCenterView mBottom1;
    @BindView(R.id.id_detail_bottom_2)
    DetailCenterView mBottom2;
    @BindView(R.id.id_detail_bottom_3)
    DetailCenterView mBottom3;
    /**
     * Holds the cached bean from initView or the latest 519 payload; when it is null, refreshData
     * does nothing.
     */
    public DetailBean detail;

    public static FmDetail newInstance() {
        return new FmDetail();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_detail;
    }

    @Override
    public void initView() {
        // A RefreshViewHeader built with true replaces the default pull header; load-more is off,
        // so only a pull-down triggers the listener.
        mRefresh.setCustomHeaderView(new RefreshViewHeader(context, true));
        mRefresh.setPullLoad(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                super.onRefresh(isSilence);
                // This only sends the request; the header keeps spinning until onMessage handles a
                // 519 message and calls stopRefresh.
                BleController.addBatteryRequest();
            }
        });
        // Titles are set once here, and refreshData only fills the values under them: panel V/A/W,
        // battery V/A plus temperature, and load V/A/W.
        mBottom1.setTeState(getString(R.string.str_pv_v),
                getString(R.string.str_pv_a),
                getString(R.string.str_pv_w));
        mBottom2.setTeState(getString(R.string.str_battery_v),
                getString(R.string.str_battery_a),
                getString(R.string.str_temp));
        mBottom3.setTeState(getString(R.string.str_load_v),
                getString(R.string.str_load_a),
                getString(R.string.str_load_w));
        // Taking the shared cached bean shows data immediately if a 519 payload was already
        // stored, instead of waiting for the next one; if nothing is cached, detail is null and
        // refreshData returns at once.
        detail = DeviceCache.detailBean;
        refreshData();
    }

    public final void refreshData() {
        if (detail == null) {
            return;
        }
        if (detail.getSolarPanelState().isDay()) {
            mDetailView.setIsDay(true);
        } else {
            mDetailView.setIsDay(false);
        }
        // The charge flag comes from the solar panel state and the discharge flag from the load
        // state, and both go to the battery view in one call.
        mDetailView.setCdAndFd(detail.getSolarPanelState().isCharge(), detail.getLoadState().isDisCharge());
        // For a percentage of "42", setDl receives 42; a string that is not a plain integer makes
        // parseInt throw NumberFormatException before any bottom card is updated.
        int per = Integer.parseInt(detail.getPercentage());
        mDetailView.setDl(per);
        // The solar panel state builds its text from context, while battery and load states supply
        // a string resource id resolved by getString; the battery card shows temp1 in ℃ as its
        // third value.
        mBottom1.setState(detail.getSolarPanelState().isFault(),
                detail.getSolarPanelState().getState(context));
        mBottom1.setData(detail.getSolarPanelV() + "V",
                detail.getSolarPanelA() + "A",
                detail.getSolarPanelW() + "W");

        mBottom2.setState(detail.getBatteryState().isFault(),
                getString(detail.getBatteryState().getState()));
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
        super.onMessage(message);
        int code = message.getCode();
        switch (code) {
            case 519:
                dismissLoading();
                mRefresh.stopRefresh();
                // The payload is cast to DetailBean without a check; storing it in
                // DeviceCache.detailBean makes it the starting data for the next initView of this
                // fragment.
                detail = (DetailBean) message.getData();
                DeviceCache.detailBean = detail;
                refreshData();
                // Queued again on every 519 message while DeviceOptions.rawVoltage is null or
                // empty.
                if (TextUtils.isEmpty(DeviceOptions.rawVoltage)) {
                    BleController.addWrites(new WriteBean("FE039017000a58c9", 0x8001));
                }
                DeviceCache.preloadBeans();
                break;
            case 517:
                // Only the cards are reset; mDetailView and detail keep their last state.
                mBottom1.reset();
                mBottom2.reset();
                mBottom3.reset();
                break;
            case 36898:
            case 36899:
                // Payloads for these codes must be Strings, or the cast throws ClassCastException.
                DeviceCache.onBeanReceived(code, (String) message.getData());
                break;
        }
    }

    @OnClick({R.id.id_detail_bottom_1, R.id.id_detail_bottom_2, R.id.id_detail_bottom_3})
    public void onViewClicked(View view) {
        // compatMode is set before the switch, so any card tap sets it. seriesIndex becomes 0, 1
        // or 2 for the panel, battery or load card and is left unchanged for any other id. The
        // cast to DetailAct that follows requires this fragment to be hosted by that activity.
        DeviceOptions.compatMode = true;
        switch (view.getId()) {
            case R.id.id_detail_bottom_1:
                DeviceOptions.seriesIndex = 0;
                break;
            case R.id.id_detail_bottom_2:
                DeviceOptions.seriesIndex = 1;
                break;
            case R.id.id_detail_bottom_3:
                DeviceOptions.seriesIndex = 2;
                break;
        }
        ((DetailAct) getActivity()).setCurrentTab(1);
    }

    /**
     * A separate no-argument overload for the back image; it finishes the hosting activity, so the
     * fragment must still be attached.
     */
    @OnClick(R.id.id_fm_detail_img_back)
    public void onViewClicked() {
        getActivity().finish();
    }
}
