/*
 * Fills the battery page of the real-time tab from two shared sources. During view setup it reads
 * the last DetailBean held by BleController and the voltage history held in DeviceCache, draws
 * whatever is present, then keeps both current through event messages. Event 519 replaces the
 * detail and refreshes the readings. Event 36880 replaces the history, ends any loading dialog and
 * pull refresh, stores the history back in DeviceCache and redraws the chart. Pulling down only
 * redraws from held data after one second, and tapping the run-days row opens HistoryAct with
 * today's date and the held history.
 */
package yep.supervolt.view.fragment;

import android.graphics.Color;
import android.os.Handler;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolStyleType;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle;
import com.yep.supervolt.R;

import app.util.DateFormats;

import app.ble.BleController;
import app.ble.DeviceCache;

import yep.supervolt.bean.BatteryVListBean;
import yep.supervolt.bean.DetailBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.activity.HistoryAct;
import yep.supervolt.view.widget.ChartView;
import yep.supervolt.view.widget.RealTimeItemView;

/**
 * Shows the battery readings and a chart of the daily highest and lowest battery voltage. Live
 * readings come from event 519, the voltage history from event 36880.
 */
public class FmRealTimeCenter extends BaseFm {
    @BindView(R.id.id_real_center_v)
    RealTimeItemView mCenterV;
    @BindView(R.id.id_real_center_a)
    RealTimeItemView mCenterA;
    @BindView(R.id.id_real_center_c)
    RealTimeItemView mCenterC;
    @BindView(R.id.id_real_center_s)
    RealTimeItemView mCenterS;
    @BindView(R.id.id_real_center_charge_s)
    RealTimeItemView mCenterChargeS;
    @BindView(R.id.id_real_center_discharge_s)
    RealTimeItemView mCenterDischargeS;
    @BindView(R.id.id_real_center_chart)
    ChartView mChart;
    @BindView(R.id.id_real_center_days)
    RealTimeItemView mDays;
    @BindView(R.id.id_real_center_days_dy)
    RealTimeItemView mDaysDy;
    @BindView(R.id.id_real_center_days_cm)
    RealTimeItemView mDaysCm;
    @BindView(R.id.id_real_center_refresh)
    PullRefreshView mRefresh;

    public BatteryVListBean batteryV;
    public DetailBean detail;

    public static FmRealTimeCenter newInstance() {
        return new FmRealTimeCenter();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_real_time_center;
    }

    @Override
    public void initView() {
        // Only pull-down refresh is active; loading more at the bottom is turned off.
        mRefresh.setPullLoad(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
                super.onRefresh(isRefresh);
                // No new query (nothing asks for this list), a redraw from what is held.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is stopped first, so it ends even when drawChart returns
                        // early because no history is held.
                        mRefresh.stopRefresh();

                        drawChart();
                    }
                }, 1000);
            }
        });

        // Either source may still be null here, in which case updateDetail and drawChart do
        // nothing and the page waits for events 519 and 36880.
        detail = BleController.lastDetail;
        updateDetail();

        batteryV = DeviceCache.batteryVListBean;
        drawChart();
    }

    /**
     * Does nothing until the voltage history is held. Both series pair with the getListData labels
     * by index.
     */
    public final void drawChart() {
        if (batteryV == null)
            return;

        // Both lists are copied to arrays because the series take Object[]; max and min come from
        // the same bean, so they stay aligned with each other.
        Object[] max = batteryV.getMaxList().toArray();
        Object[] min = batteryV.getMinList().toArray();

        // Each call draws a whole new chart model, so a redraw from the same bean gives the same
        // chart. It is an area spline with no legend or point labels. The plot is at least 800
        // wide and scrolls from its left edge on narrower screens, and the background alpha of 0
        // makes it fully transparent.
        mChart.aa_drawChartWithChartModel(new AAChartModel()
                .chartType(AAChartType.Areaspline)
                .title(getString(R.string.str_60_day_battery_v))
                .titleStyle(new AAStyle()
                        .color("#FFFFFF"))
                .subtitle("")
                .categories(batteryV.getListData()
                        .toArray(new String[batteryV.getListData().size()]))
                .markerSymbolStyle(AAChartSymbolStyleType.Normal)
                .dataLabelsEnabled(false)
                .xAxisLabelsEnabled(true)
                .yAxisVisible(true)
                .yAxisLabelsEnabled(true)
                .yAxisTitle("")
                .markerRadius(1f)
                .backgroundColor(Color.argb(0, 225, 225, 225))
                .scrollablePlotArea(new AAScrollablePlotArea()
                        .minWidth(800)
                        .scrollPositionX(0f))
                .series(new AASeriesElement[]{
                        new AASeriesElement().name(getString(R.string.str_max_voltage)).allowPointSelect(false)
                                .data(max)
                                .fillOpacity(0.2f)
                                .lineWidth(2f)
                                .fillColor("#067AA3")
                                .color("#067AA3")
                                .showInLegend(false),
                        new AASeriesElement().name(getString(R.string.str_min_voltage)).allowPointSelect(false)
                                .data(min)
                                .fillOpacity(0.2f)
                                .lineWidth(2f)
                                .fillColor("#F5A623")
                                .color("#F5A623")
                                .showInLegend(false),
                }));
    }

    /**
     * Does nothing until a DetailBean is present. Units are appended as text to the raw getter
     * values.
     */
    public final void updateDetail() {
        if (detail == null)
            return;

        // Voltage, current and temperature are shown exactly as the bean returns them, with only
        // the unit added.
        mCenterV.setValue(detail.getBatteryV() + "V");
        mCenterA.setValue(detail.getBatteryA() + "A");
        mCenterC.setValue(detail.getTemp1() + "℃");
        // Battery and load states give a string resource id that getString turns into text, while
        // the solar panel state builds its own text from the context.
        mCenterS.setValue(getString(detail.getBatteryState().getState()));
        mCenterChargeS.setValue(detail.getSolarPanelState().getState(context));
        mCenterDischargeS.setValue(getString(detail.getLoadState().getState()));

        // The counters are passed straight from the bean, with no unit.
        mDays.setValue(detail.getRunDays());
        mDaysDy.setValue(detail.getLowPressureTimes());
        mDaysCm.setValue(detail.getFullTimes());
    }

    @Override
    public void onMessage(EventMessage event) {
        super.onMessage(event);

        // Any other code is ignored here after the base handling.
        switch (event.getCode()) {
            case 519:
                // Event 519 must carry a DetailBean, and 36880 a BatteryVListBean; any other
                // payload makes the cast throw ClassCastException.
                detail = (DetailBean) event.getData();
                updateDetail();
                break;

            case 36880:
                // The history reply ends both the loading dialog and the refresh spinner,
                // whichever one was showing.
                dismissLoading();

                mRefresh.stopRefresh();

                batteryV = (BatteryVListBean) event.getData();
                // Cached so a recreated fragment draws at once.
                DeviceCache.batteryVListBean = batteryV;

                drawChart();
                break;
        }
    }

    @OnClick(R.id.id_real_center_days)
    public void onViewClicked() {
        // batteryV is passed as it is, so it is still null when no history has arrived yet.
        HistoryAct.startWithBatteryV(context, DateFormats.formatNow(DateFormats.datePattern), batteryV);
    }
}
