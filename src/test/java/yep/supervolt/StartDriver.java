/*
 * Drives the app under Robolectric from the splash to the detail screen's settings pages, as a
 * user would. Each screen reached is saved by AppDriver.save under a numbered name, so the files
 * sort in the order they were visited. AppDriver keeps the running app: controller() registers a
 * device before start(), await() returns the next activity opened within the given milliseconds,
 * idle() runs the main looper, and tapRow() taps a device-list row and returns the activity that
 * opens. Steps must run in this order, because later steps use views of activities opened earlier.
 */
package yep.supervolt;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixreno.lib_base.view.widget.BottomNavigationBar;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomLayout;
import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import yep.supervolt.view.activity.GuidePageAct;
import yep.supervolt.view.activity.IndexAct;

/**
 * README "Start": the app on a fresh install, with one stand-in controller in range, used as a
 * user would: the guide's pages and its go button, the home screen's device list, a tap on the
 * controller's row (the detail screen opens; home shows the dashboard), the home dashboard's
 * battery panel and its parameters text. Each screen reached is drawn to target/screens/. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        // Registered before start(), so the device is present when the home screen's list is
        // drawn.
        AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:01");
        AppDriver.save(driver.start(), "01_splash");
        // On a fresh install the splash hands over to the guide; 3000 ms leaves room for the
        // splash delay.
        GuidePageAct guide = (GuidePageAct) driver.await(3000);
        ViewPager pages = guide.findViewById(R.id.id_guide_page);
        // Pages 0..3 are saved as 02_guide_1 to 05_guide_4: the file number is i + 2 and the page
        // label is i + 1.
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(i);
            AppDriver.idle(300);
            AppDriver.save(guide, "0" + (i + 2) + "_guide_" + (i + 1));
        }
        // Index 3 is the last guide page, and only its go button is used here.
        guide.fragments.get(3).getView().findViewById(R.id.id_fm_guide_pager_go).performClick();
        IndexAct index = (IndexAct) driver.await(1000);
        AppDriver.idle(2000);
        AppDriver.save(index, "06_IndexAct_devices");
        // Row 0 is the single controller registered above.
        android.app.Activity detail = driver.tapRow(0);
        // The pages' own reads share the queue with the realtime read
        AppDriver.idle(5000);
        AppDriver.save(detail, "07_DetailAct");
        AppDriver.save(index, "08_IndexAct_home");
        // A tab's click goes to the parent of its item view; item 2 is the settings tab and item 1
        // the home dashboard.
        BottomNavigationBar bar = index.findViewById(R.id.id_index_navigation);
        ((View) bar.items[2].getParent()).performClick();
        AppDriver.idle(1000);
        AppDriver.save(index, "09_IndexAct_settings");
        ((View) bar.items[1].getParent()).performClick();
        AppDriver.idle(300);
        // These views belong to the home dashboard, so the clicks go to index rather than detail;
        // await catches each page that opens.
        index.findViewById(R.id.id_detail_bottom_2).performClick();
        AppDriver.save(driver.await(1000), "10_RealTimeMonitoringAct");
        index.findViewById(R.id.id_detail_te_top_2).performClick();
        AppDriver.save(driver.await(1000), "11_SettingAct");
        // Back on the detail screen: the PV panel opens its monitoring tab on the PV page; the
        // titles over the pages switch to battery and load
        detail.findViewById(R.id.id_detail_bottom_1).performClick();
        AppDriver.idle(500);
        AppDriver.save(detail, "12_DetailAct_pv");
        detail.findViewById(R.id.id_real_time_indicator_2).performClick();
        AppDriver.idle(500);
        AppDriver.save(detail, "13_DetailAct_battery");
        detail.findViewById(R.id.id_real_time_indicator_3).performClick();
        AppDriver.idle(500);
        AppDriver.save(detail, "14_DetailAct_load");
        // The detail screen's settings tab (tab 2): its device, battery and load pages, swiped
        ((TabBottomLayout) detail.findViewById(R.id.id_detail_bottom_bar)).tabs.get(2).performClick();
        // 3000 ms lets the settings pages load after the tab switch, before the pager is read.
        AppDriver.idle(3000);
        ViewPager settings = detail.findViewById(R.id.id_setting_pager);
        String[] names = {"device", "battery", "load"};
        for (int i = 0; i < 3; i++) {
            settings.setCurrentItem(i);
            AppDriver.idle(500);
            // i = 0..2 gives the prefixes 15_, 16_ and 17_ before the page name.
            AppDriver.save(detail, (15 + i) + "_DetailAct_settings_" + names[i]);
        }
    }
}
