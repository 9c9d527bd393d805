/*
 * Shows one set of live readings (getSolarPanelV, A and W, plus daily and total KWH) and a
 * scrollable 60-day area chart built from a DaysBean. initView first draws whatever
 * BleController.lastDetail and DeviceCache.daysBean already hold, and asks the device for days
 * only when none are cached. Later data comes through onMessage: event 519 replaces the readings,
 * and event 36872 replaces the days, writes them back to DeviceCache.daysBean and redraws. Tapping
 * the days tile or the date label opens HistoryAct with the held days, for today or for a picked
 * date.
 */
package yep.supervolt.view.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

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
import app.util.Logger;

import java.util.Date;

import app.ble.DeviceCache;
import app.ble.TimePickerHelper;
import app.ble.BleController;

import yep.supervolt.bean.DaysBean;
import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.activity.HistoryAct;
import yep.supervolt.view.widget.ChartView;
import yep.supervolt.view.widget.RealTimeItemView;

public class FmRealTimeLeft extends BaseFm {
    @BindView(R.id.id_real_left_v)
    RealTimeItemView mLeftV;
    @BindView(R.id.id_real_left_a)
    RealTimeItemView mLeftA;
    @BindView(R.id.id_real_left_w)
    RealTimeItemView mLeftW;
    @BindView(R.id.id_real_left_day_count)
    TextView mDayCount;
    @BindView(R.id.id_real_left_all_day_count)
    TextView mAllDayCount;
    @BindView(R.id.id_real_left_chart)
    ChartView mChart;
    @BindView(R.id.id_real_left_refresh)
    PullRefreshView mRefresh;
    @BindView(R.id.id_real_left_days)
    RealTimeItemView mDays;
    @BindView(R.id.id_real_left_time)
    TextView mTeTime;

    /**
     * The last day history. It stays null until the cache or a 36872 reply provides it, and
     * drawChart does nothing while it is null.
     */
    public DaysBean days;
    /**
     * The last reading. While it is null, updateDetail leaves the views as they are.
     */
    public DetailBean detail;

    public static FmRealTimeLeft newInstance() {
        return new FmRealTimeLeft();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_real_time_left;
    }

    @Override
    public void initView() {
        // Only pull-to-refresh is used; loading more on pull-up is turned off.
        mRefresh.setPullLoad(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
                super.onRefresh(isRefresh);

                // A refresh asks the device for the days again; their reply redraws the chart.
                // After 1000 ms it calls mRefresh.stopRefresh() and redraws from the days held. The
                // Handler posts on the looper of the thread running this callback.
                requestDays();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.stopRefresh();

                        drawChart();
                    }
                }, 1000);
            }
        });
        // The label is set only here, so it keeps the date from when the view was built.
        mTeTime.setText(DateFormats.formatNow(DateFormats.datePattern));

        // Cached values are drawn at once, so the screen has numbers before the next event
        // arrives.
        detail = BleController.lastDetail;
        updateDetail();

        days = DeviceCache.daysBean;
        drawChart();

        // When days are cached, no request is sent here; a pull-to-refresh is then what asks the
        // device again.
        if (days == null) {
            requestDays();
        }
    }

    // Asks the device for the daily history; the reply arrives in onMessage
    public final void requestDays() {
        // 36872 is also the event code that onMessage handles as the DaysBean reply.
        BleController.addWrites(new WriteBean("FE043061003d6f05", 36872));
    }

    public final void drawChart() {
        if (days == null)
            return;

        mDays.setValue(days.getDays());

        // The getList() values are copied into an Object[] for the series, and getListData() gives
        // the x-axis labels. Points and labels pair by position, so the third value is plotted
        // above the third label.
        Object[] item = new Object[days.getList().size()];

        for (int i = 0; i < days.getList().size(); i++) {
            item[i] = days.getList().get(i);
        }

        //图表视图对象调用图表模型对象，绘制最终图形
        mChart.aa_drawChartWithChartModel(new AAChartModel()
                .chartType(AAChartType.Areaspline)
                .title(getString(R.string.str_60_day_charge))
                .titleStyle(new AAStyle()
                        .color("#FFFFFF"))
                .subtitle("")
                .categories(days.getListData()
                        .toArray(new String[days.getListData().size()]))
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
                        new AASeriesElement().name(getString(R.string.str_charge_capacity)).allowPointSelect(false)
                                .data(item)
                                .fillOpacity(0.2f)
                                .lineWidth(2f)
                                .fillColor("#067AA3")
                                .color("#067AA3")
                                .showInLegend(false),
                }));
    }

    public final void updateDetail() {
        if (detail == null)
            return;

        // Each value is shown as given, with its unit appended, so 12.5 reads as "12.5V".
        mLeftV.setValue(detail.getSolarPanelV() + "V");
        mLeftA.setValue(detail.getSolarPanelA() + "A");
        mLeftW.setValue(detail.getSolarPanelW() + "W");

        mDayCount.setText(detail.getSolarPanelDayKWH() + "KWH");
        mAllDayCount.setText(detail.getSolarPanelAllDayKWH() + "KWH");
    }

    @Override
    public void onMessage(EventMessage event) {
        super.onMessage(event);

        // Codes other than 519 and 36872 get only the base-class handling above.
        switch (event.getCode()) {
            case 519:
                // The cast assumes this code always carries a DetailBean; any other payload throws
                // ClassCastException.
                detail = (DetailBean) event.getData();
                updateDetail();


                break;

            case 36872:
                // This is the reply to requestDays. The loading and refresh indicators are cleared
                // whether the request came from initView or from a pull.
                dismissLoading();

                mRefresh.stopRefresh();

                days = (DaysBean) event.getData();
                // Storing the days in DeviceCache lets a rebuilt fragment draw them at once in
                // initView, without a new request.
                DeviceCache.daysBean = days;


                drawChart();

                break;
        }
    }

    @OnClick({R.id.id_real_left_days, R.id.id_real_left_time,})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.id_real_left_days:
                // Opens history for today's date with the held days, which are still null if no
                // reply has come yet.
                HistoryAct.startWithDays(context, 1, DateFormats.formatNow(DateFormats.datePattern), days);

                break;

            case R.id.id_real_left_time:
                // The picker hands the chosen date to openHistory.
                TimePickerHelper.showDateRangePicker(context, this::openHistory);

                break;
        }
    }

    private void openHistory(Date date) {
        Logger.logError("time-->" + date);
        // The picked date is formatted with the same datePattern as today's label, so HistoryAct
        // gets both in one format.
        String time = DateFormats.formatTime(date.getTime(), DateFormats.datePattern);
        HistoryAct.startWithDays(context, 1, time, days);
    }

}
