/*
 * Shows the load-side readings (getLoadV, A and W, plus daily and total KWH) and a scrollable
 * 60-day area chart of a DaysBean. It mirrors FmRealTimeLeft but has its own cache slot, request
 * and event code. initView draws the cached BleController.lastDetail and
 * DeviceCache.secondDaysBean, and requests days only when none are cached. onMessage applies event
 * 519 to the readings and event 36873 to the days, saving the days to DeviceCache.secondDaysBean.
 * Tapping the days tile or the date label opens HistoryAct with the held days.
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

public class FmRealTimeRight extends BaseFm {

    @BindView(R.id.id_real_right_v)
    RealTimeItemView mRightV;
    @BindView(R.id.id_real_right_a)
    RealTimeItemView mRightA;
    @BindView(R.id.id_real_right_w)
    RealTimeItemView mRightW;
    @BindView(R.id.id_real_right_day_w)
    TextView mRightDayW;
    @BindView(R.id.id_real_right_all_day_w)
    TextView mRightAllDayW;
    @BindView(R.id.id_real_right_chart)
    ChartView mChart;
    @BindView(R.id.id_real_right_days)
    RealTimeItemView mRightDays;
    @BindView(R.id.id_real_right_refresh)
    PullRefreshView mRefresh;
    @BindView(R.id.id_real_right_time)
    TextView mTeTime;

    /**
     * The held days. They stay null until DeviceCache.secondDaysBean or a 36873 reply fills them,
     * and drawChart returns early while they are null.
     */
    public DaysBean days;
    /**
     * The latest reading, taken from the same event 519 that the left fragment handles. While it
     * is null, the views stay untouched.
     */
    public DetailBean detail;

    public static FmRealTimeRight newInstance() {
        return new FmRealTimeRight();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_real_time_right;
    }

    @Override
    public void initView() {
        // Pull-up loading is off; the view is used only for pull-to-refresh.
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
        // Today's date, written only once, when the view is built.
        mTeTime.setText(DateFormats.formatNow(DateFormats.datePattern));

        detail = BleController.lastDetail;
        updateDetail();

        // This fragment reads secondDaysBean rather than daysBean, so the two charts keep separate
        // histories.
        days = DeviceCache.secondDaysBean;
        drawChart();

        // Cached days skip the request, but a pull-to-refresh still asks the device again.
        if (days == null) {
            requestDays();
        }
    }

    // Asks the device for the daily history; the reply arrives in onMessage
    public final void requestDays() {
        // Each request is logged at error level through Logger.
        Logger.logError("FmRealTimeRight-->lazyLoad");

        // 36873 matches the case in onMessage that takes the DaysBean reply.
        BleController.addWrites(new WriteBean("FE043130003d3f28", 36873));
    }

    public final void drawChart() {
        if (days == null)
            return;

        mRightDays.setValue(days.getDays());

        // The series needs an Object[], so the list values are copied one by one. The x-axis
        // categories come from getListData() and pair with the values by index.
        Object[] item = new Object[days.getList().size()];

        for (int i = 0; i < days.getList().size(); i++) {
            item[i] = days.getList().get(i);
        }

        //图表视图对象调用图表模型对象，绘制最终图形
        mChart.aa_drawChartWithChartModel(new AAChartModel()
                .chartType(AAChartType.Areaspline)
                .title(getString(R.string.str_60_day_discharge))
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
                        new AASeriesElement().name(getString(R.string.str_discharge_capacity)).allowPointSelect(false)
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

        // Each value is shown with its unit appended, so a load voltage of 12.5 reads as "12.5V".
        mRightV.setValue(detail.getLoadV() + "V");
        mRightA.setValue(detail.getLoadA() + "A");
        mRightW.setValue(detail.getLoadW() + "W");

        mRightDayW.setText(detail.getLoadDayKWH() + "KWH");
        mRightAllDayW.setText(detail.getLoadAllDayKWH() + "KWH");
    }

    @Override
    public void onMessage(EventMessage event) {
        super.onMessage(event);

        // Only 519 and 36873 are handled here; other codes go no further than super.onMessage.
        switch (event.getCode()) {
            case 519:
                // The cast assumes a DetailBean payload for this code; anything else throws
                // ClassCastException.
                detail = (DetailBean) event.getData();
                updateDetail();


                break;

            case 36873:
                // This is the reply to requestDays. The loading and refresh indicators are cleared
                // before the new days are drawn.
                dismissLoading();

                mRefresh.stopRefresh();

                days = (DaysBean) event.getData();
                // The days are cached so that a rebuilt fragment can draw them without asking the
                // device again.
                DeviceCache.secondDaysBean = days;
                drawChart();

                break;
        }
    }

    @OnClick({R.id.id_real_right_days, R.id.id_real_right_time,})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.id_real_right_days:
                // Opens history for today with the held days, which are null if no reply has
                // arrived yet.
                HistoryAct.startWithDays(context, 3, DateFormats.formatNow(DateFormats.datePattern), days);

                break;

            case R.id.id_real_right_time:
                // openHistory receives the date the user picks.
                TimePickerHelper.showDateRangePicker(context, this::openHistory);

                break;
        }
    }

    private void openHistory(Date date) {
        Logger.logError("time-->" + date);
        // The date is formatted with the datePattern used for today's label. The same history
        // screen as the days tile then opens for that date.
        String time = DateFormats.formatTime(date.getTime(), DateFormats.datePattern);
        HistoryAct.startWithDays(context, 3, time, days);
    }
}
