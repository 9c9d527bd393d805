/*
 * Runs the detail screen end to end through AppDriver. Each test registers a controller with known
 * registers, starts the app to the device list, taps the first row and checks the texts, badges,
 * pages and caches the app derives from the controller's replies. A register change is seen only
 * after a read by a pull or the service's timer, so each check follows an idle or a pull. The
 * static caches and the demo flag are reset around each test.
 */
package yep.supervolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixreno.lib_base.view.widget.CheckDialog;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.ble.CommandSender;
import app.ble.DeviceCache;
import host.SuperVoltDevice;
import yep.supervolt.view.activity.DetailAct;
import yep.supervolt.view.activity.HistoryAct;
import yep.supervolt.view.widget.DetailCenterView;
import yep.supervolt.view.widget.DetailOutView;

// The detail screen, from the app's start: dashboard, monitoring pages, history, demo mode
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * JUnit builds a new test instance per test, so every test gets its own driver and service.
     */
    private final AppDriver driver = new AppDriver();

    // A new app process: nothing read yet, demo off
    @Before
    public void freshProcess() {
        DeviceCache.detailBean = null;
        DeviceCache.daysBean = null;
        DeviceCache.secondDaysBean = null;
        DeviceCache.batteryVListBean = null;
        // With demo mode off, the app reads the registered controller and not the canned frames.
        CommandSender.enabled = false;
    }

    @After
    public void end() {
        driver.close();
        // Reset after close too, so a test that ended in demo mode leaves it off.
        CommandSender.enabled = false;
    }

    // Values and states of the realtime block; a pull reads again (SOC, PV over-temperature: red
    // badge, normal boost charging was not); the charging animation stops while its view is removed;
    // a panel opens its monitoring page; back closes
    @Test
    public void dashboardShowsRefreshesAndOpensPages() {
        SuperVoltDevice c = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:61");
        // 65535 - 250 is 0xFF06, read as the signed word -250 and shown at 0.01 A per unit as
        // -2.5A.
        c.setRegister(0x3047, 65535 - 250);
        driver.startToList();
        DetailAct d = (DetailAct) driver.tapRow(0);
        List<String> shown = AppDriver.texts(d.findViewById(R.id.id_detail_refresh));
        assertTrue(shown.toString(), shown.containsAll(List.of("Day", "80%", "Charging (boost)", "18.6V", "4.8A",
                "89.0W", "Normal", "13.2V", "-2.5A", "25.0℃", "Load on", "13.1V", "1.2A", "15.0W")));
        DetailCenterView pv = d.findViewById(R.id.id_detail_bottom_1);
        // Before the state change the PV badge uses its stored normal background; the
        // over-temperature state gives it another one.
        assertSame(pv.stateBackground, pv.stateView.getBackground());

        // With the timer cancelled, the new SOC of 55 can only come from the pull's read.
        driver.service.timer.cancel(); // only the pull reads now, not the service's 5 s read
        c.setRegister(0x3045, 55);
        // Only the state word at 0x3034 changes, from 0b1001 to 0b10001, which the PV badge shows
        // as over temperature.
        c.setRegister(0x3034, 0b10001);
        AppDriver.pull(d.findViewById(R.id.id_detail_refresh));
        assertTrue(AppDriver.texts(d.findViewById(R.id.id_detail_view)).contains("55%"));
        assertEquals("Charging (over temperature)", pv.stateView.getText().toString());
        assertNotSame(pv.stateBackground, pv.stateView.getBackground());

        DetailOutView out = d.findViewById(R.id.id_detail_bg);
        ViewGroup parent = (ViewGroup) out.getParent();
        parent.removeView(out);
        // frameIndex is the animation's current frame: while the view is detached, 900 ms passes
        // with no change; once it is attached again, the same time moves it on.
        int frame = out.frameIndex;
        AppDriver.idle(900);
        assertEquals(frame, out.frameIndex);
        parent.addView(out);
        AppDriver.idle(900);
        assertNotEquals(frame, out.frameIndex);

        d.findViewById(R.id.id_detail_bottom_3).performClick();
        AppDriver.idle(300);
        // The third panel switches the outer pager to page 1 and the monitoring pager to its third
        // page, index 2.
        assertEquals(1, ((ViewPager) d.findViewById(R.id.id_detail_pager)).getCurrentItem());
        assertEquals(2, ((ViewPager) d.findViewById(R.id.id_real_time_pager)).getCurrentItem());
        d.findViewById(R.id.id_fm_detail_img_back).performClick();
        assertTrue(d.isFinishing());
    }

    // Live values, kWh and the 60-day blocks read; the titles switch pages; history by date, the
    // picked date marked; battery history without a read; a pull reads the days again; a lost link
    // closes the screens (517)
    @Test
    public void monitoringPagesHistoryAndLinkLost() throws Exception {
        SuperVoltDevice c = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:62");
        driver.startToList();
        DetailAct d = (DetailAct) driver.tapRow(0);
        // 3 s for the live, kWh and 60-day reads that follow the detail screen's start to
        // complete.
        AppDriver.idle(3000);
        d.findViewById(R.id.id_real_time_indicator_3).performClick();
        AppDriver.idle(300);
        ViewPager pages = d.findViewById(R.id.id_real_time_pager);
        assertEquals(2, pages.getCurrentItem());
        d.findViewById(R.id.id_real_time_indicator_1).performClick();
        AppDriver.idle(300);
        assertEquals(0, pages.getCurrentItem());
        List<String> shown = AppDriver.texts(pages);
        assertTrue(shown.toString(), shown.containsAll(List.of("18.6V", "1.25KWH", "241.0KWH", "0.31KWH", "52.0KWH", "60")));
        // Day 0's charge word 80 is cached as 800 Wh; discharge's 20 becomes 200.
        assertEquals(800f, DeviceCache.daysBean.getList().get(0), 0);
        assertEquals(200f, DeviceCache.secondDaysBean.getList().get(0), 0);

        d.findViewById(R.id.id_real_left_days).performClick();
        HistoryAct history = (HistoryAct) driver.await(1000);
        RecyclerView rows = history.findViewById(R.id.id_history_recy);
        assertEquals(60, rows.getAdapter().getItemCount());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // The first history row is yesterday, as MM-dd, with day 0's 800 Wh.
        assertEquals(List.of(new SimpleDateFormat("MM-dd").format(day.getTime()), "800.0WH"),
                AppDriver.texts(rows.getChildAt(0)));

        d.findViewById(R.id.id_real_right_time).performClick();
        AppDriver.idle(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picked date is three days back, which lands on row index 2; that day's discharge
        // word 20 + 2 * 3 = 26 is shown as 260.0WH.
        day.add(Calendar.DATE, -2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity picked = driver.await(1000);
        View third = ((RecyclerView) picked.findViewById(R.id.id_history_recy)).getChildAt(2);
        assertEquals(List.of(new SimpleDateFormat("MM-dd").format(day.getTime()), "260.0WH"), AppDriver.texts(third));
        // The picked day's row is marked with the navigation-on colour as a plain ColorDrawable.
        assertEquals(picked.getColor(R.color.color_navigation_on), ((ColorDrawable) third.getBackground()).getColor());

        // No code asks the controller for the battery voltage list (36880)
        d.findViewById(R.id.id_real_center_days).performClick();
        Activity battery = driver.await(1000);
        assertEquals(0, ((RecyclerView) battery.findViewById(R.id.id_history_recy)).getAdapter().getItemCount());

        // A pull on the PV or load page reads its 60-day block again
        c.setRegister(0x3061, 90);
        c.setRegister(0x3130, 30);
        // The left page's pull rereads the charge block; the right page must be current before its
        // pull rereads discharge, so the indicator click and an idle come between the two pulls.
        AppDriver.pull(d.findViewById(R.id.id_real_left_refresh));
        d.findViewById(R.id.id_real_time_indicator_3).performClick();
        AppDriver.idle(300);
        AppDriver.pull(d.findViewById(R.id.id_real_right_refresh));
        // 90 and 30 come back as 900 and 300 Wh, so both pulls reached the controller.
        assertEquals(900f, DeviceCache.daysBean.getList().get(0), 0);
        assertEquals(300f, DeviceCache.secondDaysBean.getList().get(0), 0);

        c.disconnect();
        AppDriver.idle(300);
        // Losing the link finishes the detail screen and the history screen on top of it.
        assertTrue(d.isFinishing());
        assertTrue(history.isFinishing());
    }

    // The list's demo picker: DetailAct on the canned frames, charts and history included; its
    // close-debug icon ends demo mode (517) and the open screens close
    @Test
    public void demoModeFromTheListAndItsEnd() {
        driver.startToList();
        ((TitleView) driver.list().getView().findViewById(R.id.id_connect_ble_title)).rightView.performClick();
        AppDriver.idle(300);
        ((CheckDialog) ShadowDialog.getLatestDialog()).recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailAct d = (DetailAct) driver.await(1000);
        assertTrue(CommandSender.enabled);
        // 5 s lets the canned frames arrive and fill the caches; the 60-day list and the battery
        // voltage list then hold 60 entries each.
        AppDriver.idle(5000);
        assertTrue(AppDriver.texts(d.findViewById(R.id.id_detail_view)).contains("75%"));
        assertEquals(60, DeviceCache.daysBean.getList().size());
        assertEquals(60, DeviceCache.batteryVListBean.getMaxList().size());
        d.findViewById(R.id.id_real_center_days).performClick();
        Activity history = driver.await(1000);
        assertEquals(60, ((RecyclerView) history.findViewById(R.id.id_history_recy)).getAdapter().getItemCount());

        // The close-debug icon is shown in demo mode; clicking it clears the flag and finishes the
        // open screens.
        assertTrue(d.findViewById(R.id.id_close_debug).isShown());
        d.findViewById(R.id.id_close_debug).performClick();
        AppDriver.idle(300);
        assertFalse(CommandSender.enabled);
        assertTrue(d.isFinishing());
        assertTrue(history.isFinishing());
    }
}
