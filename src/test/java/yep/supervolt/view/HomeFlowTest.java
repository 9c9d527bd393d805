/*
 * Runs the app's screens under Robolectric and checks navigation between them. It covers splash to
 * guide or device list, the IndexAct tabs, entering and leaving demo mode, and the dashboard's
 * links to monitoring and settings. Demo mode is the static CommandSender.enabled, so it outlives
 * any single activity. PrefsStore and KeyValueStore keep the guide flag and the language between
 * activities, so tests that need a fresh install call PrefsStore.init first. Activities start
 * either from the intent Robolectric recorded or by being built directly.
 */
package yep.supervolt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yep.supervolt.AppDriver.idle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.BottomNavigationBar;
import com.ixreno.lib_base.view.widget.CheckDialog;
import com.yep.supervolt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ble.CommandSender;
import app.ble.DeviceCache;
import app.ble.PrefsStore;
import app.common.PrefKeys;
import app.util.EventBusHelper;
import app.util.KeyValueStore;
import yep.supervolt.AppDriver;
import yep.supervolt.view.activity.BleListAct;
import yep.supervolt.view.activity.GuidePageAct;
import yep.supervolt.view.activity.IndexAct;
import yep.supervolt.view.activity.MainActivity;
import yep.supervolt.view.activity.RealTimeMonitoringAct;
import yep.supervolt.view.activity.SettingAct;
import yep.supervolt.view.fragment.FmBleConnect;
import yep.supervolt.view.widget.SettingItemView;
import yep.supervolt.view.widget.TopImgTextView;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // The user allows the permissions the devices tab asks for; binding hands back the service
    @Before
    public void host() {
        new AppDriver();
    }

    @After
    public void demoOff() {
        // Tests here turn demo on; without this reset the next test would start in demo mode.
        CommandSender.enabled = false;
    }

    // Guide on the first start: four pages with dots, the last page's button stores the flag and
    // opens IndexAct (devices tab); the next start skips the guide
    @Test
    public void guideShownUntilItsLastPageIsPassed() throws Exception {
        PrefsStore.init(app); // this install's store, not an earlier test's
        GuidePageAct guide = (GuidePageAct) startFromSplash();
        ViewPager pages = guide.findViewById(R.id.id_guide_page);
        assertEquals(4, pages.getAdapter().getCount());
        // Page 3 is the last of the four.
        pages.setCurrentItem(3);
        idle(300);
        // The dot's background and a newly loaded drawable are separate objects, so they are
        // compared by their constant state; a match means the last dot shows the highlighted
        // background.
        assertSame(guide.getDrawable(R.drawable.draw_bgff_radius2).getConstantState(),
                guide.findViewById(R.id.id_fm_ble_view_pager_4).getBackground().getConstantState());
        click(guide.fragments.get(3).getView().findViewById(R.id.id_fm_guide_pager_go));
        // Robolectric only records the started intent, so IndexAct is not built here.
        assertEquals(IndexAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The flag is now stored, so the splash goes straight to the device list.
        assertTrue(startFromSplash() instanceof BleListAct);
    }

    // Back from IndexAct ends its scan: the app reopened at once lists the controller in range
    @Test
    public void reopenedAfterIndexListsTheControllersAtOnce() {
        PrefsStore.init(app);
        AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:71");
        AppDriver driver = new AppDriver();
        driver.start();
        GuidePageAct guide = (GuidePageAct) driver.await(3000);
        ((ViewPager) guide.findViewById(R.id.id_guide_page)).setCurrentItem(3);
        idle(300);
        guide.fragments.get(3).getView().findViewById(R.id.id_fm_guide_pager_go).performClick();
        assertTrue(driver.await(1000) instanceof IndexAct);
        // The first run is closed before a new driver starts the app again on the same store,
        // where the guide flag is now set.
        driver.close();
        driver = new AppDriver();
        FmBleConnect list = driver.startToList();
        // The single entry is the controller registered above.
        assertEquals(1, list.showBles.size());
        driver.close();
    }

    // Without a device or demo only the devices tab opens (toast); with demo the tabs open
    @Test
    public void tabsBeyondDevicesNeedADeviceOrDemo() {
        IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
        tab(index, 2);
        // Without a device or demo, the pager stays on page 0.
        assertEquals(0, ((ViewPager) index.findViewById(R.id.id_index_view_pager)).getCurrentItem());
        assertEquals(index.getString(R.string.str_t_connect), ShadowToast.getTextOfLatestToast());
        // Demo mode alone is enough to open the tab.
        CommandSender.enabled = true;
        tab(index, 2);
        assertEquals(2, ((ViewPager) index.findViewById(R.id.id_index_view_pager)).getCurrentItem());
        assertEquals(2, ((BottomNavigationBar) index.findViewById(R.id.id_index_navigation)).checkIndex);
    }

    // 515 opens the home tab (dark status bar); the devices tab's bottom demo entry turns demo on;
    // close-debug posts 517, which returns to the devices tab and forgets the cached values
    @Test
    public void homeFlowEntersAndLeavesDemo() {
        IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
        ViewPager pager = index.findViewById(R.id.id_index_view_pager);
        // idle runs the main looper before the pager is read.
        EventBusHelper.postEvent(new EventMessage<>(515));
        idle(300);
        assertEquals(1, pager.getCurrentItem());
        // The mask keeps only the light-status-bar bit, so other appearance flags don't affect the
        // check.
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, index.getWindow().getDecorView()
                .getWindowInsetsController().getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        assertEquals(View.VISIBLE, index.findViewById(R.id.id_index_model_demo).getVisibility());
        click(index.findViewById(R.id.id_index_model_demo));
        // The demo entry opens a CheckDialog, and its first row is the choice that turns demo on.
        click(((CheckDialog) ShadowDialog.getLatestDialog()).recycler.findViewHolderForAdapterPosition(0).itemView);
        idle(300);
        assertTrue(CommandSender.enabled);
        assertEquals(View.VISIBLE, index.findViewById(R.id.id_close_debug).getVisibility());
        click(index.findViewById(R.id.id_close_debug));
        assertFalse(CommandSender.enabled);
        assertEquals(0, pager.getCurrentItem());
        assertNull(DeviceCache.detailBean);
        assertEquals(View.GONE, index.findViewById(R.id.id_close_debug).getVisibility());
    }

    // The home dashboard draws the demo 519 and opens the monitoring page of a panel and settings
    @Test
    public void dashboardShowsDetailAndOpensPages() {
        IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
        // Demo is entered directly rather than through the dialog; idle lets the dashboard fill
        // its views.
        index.enterDebugMode("0");
        idle(600);
        assertEquals(index.getString(R.string.str_model_night), text(index, R.id.id_detail_center_left));
        assertEquals("75%", text(index, R.id.id_detail_center_center));
        assertEquals(index.getString(R.string.str_model_load_off), text(index, R.id.id_detail_center_right));
        click(index.findViewById(R.id.id_detail_bottom_3));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(RealTimeMonitoringAct.class.getName(), page.getComponent().getClassName());
        // The third panel asks the monitoring activity to open on page 2.
        assertEquals(2, page.getIntExtra("pageIndex", -1));
        click(index.findViewById(R.id.id_detail_te_top_2));
        assertEquals(SettingAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Monitoring and settings in demo: three titled pages, demo data, close-debug ends demo
    @Test
    public void monitoringAndSettingsShowDemoAndClose() {
        CommandSender.enabled = true;
        Activity monitor = Robolectric.buildActivity(RealTimeMonitoringAct.class,
                new Intent(app, RealTimeMonitoringAct.class).putExtra("pageIndex", 2)).setup().get();
        Activity setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        idle(1000);
        assertEquals(2, ((ViewPager) monitor.findViewById(R.id.id_real_time_pager)).getCurrentItem());
        // Either history bean is enough here; the check doesn't depend on which one demo loading
        // fills.
        assertTrue(DeviceCache.secondDaysBean != null || DeviceCache.daysBean != null);
        assertEquals(3, ((ViewPager) setting.findViewById(R.id.id_setting_pager)).getAdapter().getCount());
        assertEquals("2018-01-01 00:41:07", ((SettingItemView) setting.findViewById(R.id.id_fm_setting_left_date)).rightView.getText().toString());
        // A single close on the monitoring page ends demo and also finishes the settings activity.
        click(monitor.findViewById(R.id.id_close_debug));
        assertFalse(CommandSender.enabled);
        assertTrue(monitor.isFinishing());
        assertTrue(setting.isFinishing());
    }

    // The saved language is the activities' locale
    @Test
    public void savedLanguageIsApplied() {
        // Stored before the activity is built, so it is read during creation.
        KeyValueStore.putValue(PrefKeys.language, "de");
        Activity list = Robolectric.buildActivity(BleListAct.class).setup().get();
        assertEquals("de", list.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Cleared afterwards so later activities use the default language.
        KeyValueStore.putValue(PrefKeys.language, "");
    }

    /**
     * Returns whichever activity the splash opens, built with the splash's own intent and its
     * extras.
     */
    private Activity startFromSplash() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // 2600 ms passes the splash's 2.5 s delay.
        idle(2600);
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /**
     * The click goes to the item view's parent; position counts tabs from 0, with devices first.
     */
    private static void tab(IndexAct index, int position) {
        click((View) ((BottomNavigationBar) index.findViewById(R.id.id_index_navigation)).items[position].getParent());
    }

    // A tap, then the main looper runs (ButterKnife's click listeners re-enable through it)
    private static void click(View view) {
        view.performClick();
        idle(300);
    }

    /**
     * Reads the text of the inner TextView of a TopImgTextView.
     */
    private static String text(Activity activity, int id) {
        return ((TopImgTextView) activity.findViewById(id)).textView.getText().toString();
    }
}
