/*
 * Shows a list of history values for one of three kinds of data, chosen by an Intent extra: daily
 * charge (type 1), daily discharge (type 3) or minimum/maximum voltage (type 2). The static
 * starters store type, time and a Serializable bean under the keys "type", "time" and "bean".
 * initData reads these back, sets the adapter's unit and the titles, and fills the list through
 * setChartData. The screen finishes when event 517 arrives; its own close-debug icon posts that
 * event after turning CommandSender.enabled off.
 */
package yep.supervolt.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreno.lib_base.bean.EventMessage;
import com.yep.supervolt.R;

import app.util.EventBusHelper;
import app.util.RecyclerViewHelper;
import app.ble.CommandSender;

import java.util.ArrayList;
import java.util.List;

import yep.supervolt.bean.BatteryVListBean;
import yep.supervolt.bean.DaysBean;
import yep.supervolt.view.BaseAct;
import yep.supervolt.view.adapter.AdapterHistory;

/**
 * 历史记录
 */
public class HistoryAct extends BaseAct {

    /**
     * 启动界面
     *
     * @param context
     * @param type     1:X天充电;3:X天放电
     * @param time
     * @param daysBean
     */
    public static void startWithDays(Context context, int type, String time, DaysBean daysBean) {
        Intent intent = new Intent(context, HistoryAct.class);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        // initData reads this back with getSerializableExtra and casts it to DaysBean whenever the
        // type is 1 or 3, so the type number and the bean class must match.
        intent.putExtra("bean", daysBean);
        context.startActivity(intent);
    }

    /**
     * 启动页面
     *
     * @param context
     * @param time
     * @param bean
     */
    public static void startWithBatteryV(Context context, String time, BatteryVListBean bean) {
        Intent intent = new Intent(context, HistoryAct.class);
        // The type is fixed at 2, which selects the voltage branch in initData, so the bean is
        // cast to BatteryVListBean there.
        intent.putExtra("type", 2);
        intent.putExtra("time", time);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @BindView(R.id.id_history_title_1)
    TextView mTeTitle1;  //标题
    @BindView(R.id.id_history_line_1)
    View mLine1;
    @BindView(R.id.id_history_title_2)
    TextView mTeTitle2;  //标题
    @BindView(R.id.id_history_line_2)
    View mLine2;
    @BindView(R.id.id_history_title_3)
    TextView mTeTitle3;  //标题
    @BindView(R.id.id_history_recy)
    RecyclerView mRecy;  //图表

    /**
     * The same list instance is handed to the adapter, so setChartData only has to append to it
     * and notify.
     */
    public List<String> dataList; //数据
    public AdapterHistory historyAdapter;
    @BindView(R.id.id_close_debug)
    ImageView mCloseDebug;


    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void initData() {
        immersionBar.statusBarDarkFont(true).init();
        mRecy.setLayoutManager(RecyclerViewHelper.createLinearLayoutManager(activity));
        // The list and the adapter must exist before the switch below calls setChartData.
        dataList = new ArrayList<>();
        historyAdapter = new AdapterHistory(activity, dataList);
        mRecy.setAdapter(historyAdapter);

        // A missing extra counts as type 1. Any value other than 1, 2 or 3 matches no case, so the
        // list stays empty and the titles keep their layout text.
        int type = getIntent().getIntExtra("type", 1);
        String time = getIntent().getStringExtra("time");
        switch (type) {
            case 1:
            case 3: {
                DaysBean daysBean = (DaysBean) getIntent().getSerializableExtra("bean");
                historyAdapter.setUnit("WH");
                // A null bean leaves the list empty, but the titles are still set. Charge and
                // discharge values share the unit "WH".
                if (daysBean != null) setChartData(time, daysBean.getListData(), daysBean.getList(), null);
                // For example, type 3 gives the discharge title. The second title is empty, so the
                // separator line and the third title keep their layout visibility.
                setTitles(getString(type == 1 ? R.string.str_day_all_charge : R.string.str_day_all_discharge), "");
            }
            break;
            case 2: {
                BatteryVListBean voltageBean = (BatteryVListBean) getIntent().getSerializableExtra("bean");
                historyAdapter.setUnit("V");
                // The minimum list becomes the main values and the maximum list becomes the
                // secondary values, shown under the two titles set next.
                if (voltageBean != null) setChartData(time, voltageBean.getListData(), voltageBean.getMinList(), voltageBean.getMaxList());
                setTitles(getString(R.string.str_min_voltage), getString(R.string.str_max_voltage));
            }
            break;

        }
        // The icon appears only while debug mode is on. Otherwise its visibility comes from the
        // layout.
        if (CommandSender.enabled) {
            mCloseDebug.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_history;
    }

    /**
     * 设置数据
     *
     * @param time
     * @param data
     * @param values
     * @param secondaryValues
     */
    public final void setChartData(String time, List<String> data, List<Float> values, List<Float> secondaryValues) {
        // Rows are appended, not replaced, so a second call would add a second copy of the rows.
        // The selected values and the secondary values, by contrast, are overwritten on each call.
        dataList.addAll(data);
        historyAdapter.setSelectedData(time, values);
        historyAdapter.setSecondaryValues(secondaryValues);
        // A full refresh is needed because the backing list was changed in place.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 设置标题
     *
     * @param title
     * @param secondTitle
     */
    public final void setTitles(String title, String secondTitle) {
        mTeTitle2.setText(title);
        // The separator and third title are shown only for a non-empty secondTitle. Nothing here
        // hides them again.
        if (!TextUtils.isEmpty(secondTitle)) {
            mLine2.setVisibility(View.VISIBLE);
            mTeTitle3.setVisibility(View.VISIBLE);
            mTeTitle3.setText(secondTitle);
        }
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        // 517 is the code every close-debug icon shown here posts, so this screen closes whenever
        // debug mode is left from any screen.
        if (message.getCode() == 517) {
            finish();
        }
    }

    @OnClick(R.id.id_close_debug)
    public void onViewClicked() {
        // The flag is cleared before the event is posted, so receivers of 517 already see debug
        // mode as off.
        CommandSender.enabled = false;
        mCloseDebug.setVisibility(View.GONE);
        EventBusHelper.postEvent(new EventMessage<>(517));

    }
}
