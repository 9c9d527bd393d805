/*
 * Checks that the splash hands over to the device list, and that every activity in the manifest
 * can be built and shown along with its fragments. An AppDriver is constructed before each test
 * for permissions and service binding. Fragment names from every activity's fragment manager and
 * their child managers are gathered into one set, which is then checked against the expected pages
 * in a single assertion.
 */
package yep.supervolt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yep.supervolt.AppDriver.idle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yep.supervolt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ble.PrefsStore;
import yep.supervolt.AppDriver;
import yep.supervolt.bean.DaysBean;
import yep.supervolt.view.activity.BleListAct;
import yep.supervolt.view.activity.GuidePageAct;
import yep.supervolt.view.activity.HistoryAct;
import yep.supervolt.view.activity.MainActivity;
import yep.supervolt.view.fragment.FmBleConnect;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // What Android does for the app: the user allows the permissions; binding hands back the
    // service's binder
    @Before
    public void host() {
        new AppDriver();
    }

    // Once the guide was seen, the splash stays 2.5 s, then opens the device list with
    // FmBleConnect and closes itself
    @Test
    public void splashOpensDeviceList() {
        // The guide flag is stored under GuidePageAct's class name, so the splash skips the guide.
        PrefsStore.getInstance().put(GuidePageAct.class.getName(), "1").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // At 2400 ms nothing has started yet; another 200 ms passes the 2.5 s delay.
        idle(2400);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle(200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BleListAct.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());

        // Built with the splash's own intent, as the system would start it.
        BleListAct list = Robolectric.buildActivity(BleListAct.class, next).setup().get();
        // idle lets the fragment transaction run before the container is read.
        idle(500);
        Fragment shown = list.getSupportFragmentManager().findFragmentById(R.id.id_ble_list_group);
        assertTrue(shown instanceof FmBleConnect);
        assertTrue(shown.isResumed());
        assertNotNull(shown.getView().findViewById(R.id.id_connect_ble_list));
    }

    // Every activity of the manifest is created and shown; the pager pages they hold (offscreen
    // limits keep them all) are created with their views
    @Test
    public void everyScreenInflates() throws Exception {
        Set<String> pages = new HashSet<>();
        // Activities are read from the package's manifest, so any activity declared there is
        // covered without changing this test.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            Intent intent = new Intent().setClassName(app, info.name);
            if (info.name.equals(HistoryAct.class.getName())) {
                // HistoryAct needs a type and a history bean: 0x7a is 122 bytes, or 61 words, and
                // the 62nd "0000" takes the CRC's place.
                intent.putExtra("type", 1).putExtra("bean", DaysBean.get("01047a" + "0000".repeat(62)));
            }
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            // 1000 ms lets each screen's pager pages and posted work run.
            idle(1000);
            assertNotNull(info.name, activity.findViewById(android.R.id.content));
            // Every manifest activity must be a FragmentActivity, or this cast throws.
            collect(((FragmentActivity) activity).getSupportFragmentManager(), pages);
        }
        // The set's contents appear in the failure message.
        assertTrue(pages.toString(), pages.containsAll(Arrays.asList("FmBleConnect", "FmBleDetail",
                "FmDetail", "FmRealTime", "FmRealTimeLeft", "FmRealTimeCenter", "FmRealTimeRight", "FmSetting",
                "FmSettingLeft", "FmSettingCenter", "FmSettingRight", "GuideFm")));
    }

    private static void collect(FragmentManager fm, Set<String> pages) {
        for (Fragment f : fm.getFragments()) {
            // A fragment with no view is not counted, and its children are not searched.
            if (f.getView() != null) {
                // Simple names are used, so a page that appears in two activities counts once.
                pages.add(f.getClass().getSimpleName());
                collect(f.getChildFragmentManager(), pages);
            }
        }
    }
}
