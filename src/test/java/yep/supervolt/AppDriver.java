/*
 * Drives the app under Robolectric for the UI tests. The constructor grants permissions, sets up
 * the content provider and registers BleService's binder for binding. launch records each activity
 * controller and creates the service once the app has bound it, and await turns the app's next
 * started intent into a launched activity. controller and settings fill a SuperVoltDevice's
 * registers with the values the tests then expect on screen. Time passes only through idle, which
 * advances the main looper's clock, so every step that waits on the app calls it.
 */
package yep.supervolt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yep.supervolt.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ble.PrefsStore;
import app.util.Checksum;
import host.SuperVoltDevice;
import me.jessyan.autosize.InitProvider;
import yep.supervolt.utils.BleService;
import yep.supervolt.view.activity.GuidePageAct;
import yep.supervolt.view.activity.MainActivity;
import yep.supervolt.view.fragment.FmBleConnect;

/**
 * Android's part of running the app under Robolectric, for the start driver and the tests, and no
 * more: the app's content provider, the permissions granted as a user tapping allow, BleService
 * created in the app's process once the app binds it, MainActivity launched and then each activity
 * the app starts, a user's taps, pulls and back presses, pictures of screens. Everything shown is
 * made by the app itself.
 * <pre>
 *   AppDriver app = new AppDriver();
 *   SuperVoltDevice controller = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:01");
 *   FmBleConnect list = app.startToList();           // splash, then the list with the rows found
 *   DetailAct detail = (DetailAct) app.tapRow(0);    // connected, realtime block read and shown
 *   ...
 *   app.close();                                     // in @After: Android ends the app
 * </pre>
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    public final BleService service;
    private final ServiceController<BleService> serviceController;
    /**
     * The number of bound connections before the app runs; launch creates the service only once
     * the count rises above it, which is how the app's first bind is detected.
     */
    private final int bound = shadowOf(app).getBoundServiceConnections().size();
    private boolean serviceCreated;
    /**
     * Controllers in launch order: list searches them newest first and close destroys them newest
     * first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    public AppDriver() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Android creates the app's content providers at start (here: the screen adaptation's).
        Robolectric.setupContentProvider(InitProvider.class);
        // Binding hands back the service's binder; the service is created once bound (launch).
        serviceController = Robolectric.buildService(BleService.class);
        // get builds the service object without calling onCreate, so its binder can be handed to
        // the bind below before the app binds; create follows in launch.
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.binder);
    }

    /**
     * A controller in range with its realtime block set (0x3030..): 12 V system,
     * SOC 80 %, battery 13.2 V 5.5 A 72 W, boost charging by day, PV 18.6 V 4.8 A 89 W, load on
     * 13.1 V 1.2 A 15 W, 25.0 / 23.0 °C, today 1.25 / 0.31 kWh, totals 241.0 / 52.0 kWh; the 60-day
     * blocks (0x3061.., 0x3130.., yesterday first, shown x10 Wh): charge 800, 850 .. 1100 Wh and
     * discharge 200, 230 .. 320 Wh, repeating, 60 days recorded.
     */
    public static SuperVoltDevice controller(String name, String mac) {
        SuperVoltDevice c = SuperVoltDevice.register(name, mac);
        // Ten words go to 0x3030..0x3039, then eighteen to 0x3045..0x3056; 0x3046 holds 1320,
        // shown as 13.2V.
        int[] head = {1, 12, 1200, 0, 0b1001, 0b1, 2500, 2300, 2, 30};
        for (int i = 0; i < head.length; i++)
            c.setRegister(0x3030 + i, head[i]);
        int[] values = {80, 1320, 550, 7200, 0, 1310, 120, 1500, 0, 1860, 480, 8900, 0, 125, 24100, 0, 31, 5200};
        for (int i = 0; i < values.length; i++)
            c.setRegister(0x3045 + i, values[i]);
        for (int i = 0; i < 60; i++) {
            // Day i is 80 + (i mod 7) * 5 for charge and 20 + (i mod 5) * 3 for discharge; day 0
            // gives 80 and 20, shown as 800 and 200 Wh, and day 6 gives 110, shown as 1100 Wh.
            c.setRegister(0x3061 + i, 80 + i % 7 * 5);
            c.setRegister(0x3130 + i, 20 + i % 5 * 3);
        }
        // The word right after the 60 days in each block is set to 60, the count of days recorded.
        c.setRegister(0x3061 + 60, 60);
        c.setRegister(0x3130 + 60, 60);
        settings(c);
        return c;
    }

    /**
     * The settings blocks: clock 2024-06-15 08:30:00, light time 10, no
     * password; gel battery, LVD 11.1, LVR 12.6, boost 14.4, equalize 14.6, float 13.8 V, 12 V system;
     * limits of a DC-series controller (12-48 V, modes manual to timing control, max current
     * settable, power-reduction point 11.0-13.0 V); load in fixed-hour mode, 5 h, light-control
     * 5.0 V after 10 min, timer 18:00-23:00 / 04:00-06:00, power reduction mode 1 at 12.5 V by 10 %;
     * max charge current 20 A of a rated 30 A.
     */
    private static void settings(SuperVoltDevice c) {
        int[][] blocks = {
                {0x9017, 0, 30, 8, 15, 6, 24, 0, 10, 0x0000},
                {0x9021, 2, 1110, 1260, 1440, 1460, 1380, 1, 1460, 1420, 0},
                {0x8FF0, 0x4110, 0, 0x013F, 0, 900, 1500, 1060, 960, 1600, 1200, 1000, 1700, 1440, 920, 1680, 1400,
                        0, 0, 0, 1100, 1300, 1200},
                {0x902B, 5, 0, 0, 0, 0, 0, 18, 0, 0, 23, 0, 0, 4, 0, 0, 6, 1, 500, 10},
                {0x904B, 1, 1250, 10},
                {0x9069, 2000},
                {0x3005, 3000}};
        // Each row's first entry is its start address and the rest go to consecutive registers:
        // {0x9069, 2000} writes 2000 to 0x9069 alone, and the 0x9017 row fills 0x9017..0x901F.
        for (int[] block : blocks)
            for (int i = 1; i < block.length; i++)
                c.setRegister(block[0] + i - 1, block[i]);
    }

    /** Launches MainActivity as the launcher does. */
    public MainActivity start() {
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /**
     * From the start to the device list, for a user who has seen the guide before: the splash's
     * 2.5 s, then BleListAct and its first scan.
     */
    public FmBleConnect startToList() {
        // Written before the first activity is created, so the start goes to the list and not to
        // the guide pages.
        PrefsStore.getInstance().put(GuidePageAct.class.getName(), "1").commit();
        start();
        // 3 s covers the splash's 2.5 s; await then launches the started list activity and runs it
        // 1 s more for its first scan.
        await(3000);
        return list();
    }

    /**
     * Lets the app run up to ms until it starts an activity, launches that one and lets it run 1 s;
     * returns it, or null when none was started.
     */
    public Activity await(long ms) {
        // Polls in 100 ms steps, so ms is rounded up to a multiple of 100; a second started intent
        // stays queued for the next await.
        for (long t = 0; t < ms; t += 100) {
            idle(100);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                // Only the first started intent is launched per call; the 1 s afterwards lets the
                // new activity's posted work run.
                Activity next = launch(type(intent), intent);
                idle(1000);
                return next;
            }
        }
        return null;
    }

    /** The device list in the activity launched last that shows one (BleListAct or IndexAct). */
    public FmBleConnect list() {
        // Returns the first FmBleConnect among the newest matching activity's fragments, or null
        // when no launched FragmentActivity holds one.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get() instanceof FragmentActivity) {
                for (Object f : ((FragmentActivity) started.get(i).get()).getSupportFragmentManager().getFragments())
                    if (f instanceof FmBleConnect)
                        return (FmBleConnect) f;
            }
        }
        return null;
    }

    /** The device list's row at position, as drawn. */
    public View row(int position) {
        RecyclerView rows = list().getView().findViewById(R.id.id_connect_ble_list);
        // Requires the row at this adapter position to be laid out, since only then does the
        // RecyclerView hold a view holder for it.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of the device list; returns the activity the app then starts (see await). */
    public Activity tapRow(int position) {
        row(position).performClick();
        return await(3000);
    }

    /** Pulls the view down by 300 px and lets go, as a finger does, then lets the app run 1 s. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Ten moves from y 40 to 310 in 30 px steps after the down at 10, so the finger travels
        // 300 px.
        for (int y = 40; y <= 310; y += 30)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 310, 0));
        idle(1000);
    }

    /** Every text shown under view, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so text in hidden
        // branches is left out while the walk still descends into them.
        if (view instanceof TextView && view.isShown())
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** Android ends the app: every activity launched and the service are destroyed. */
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            // Activities already destroyed are skipped, so each controller's lifecycle is driven
            // to destroy only once.
            if (!((Activity) started.get(i).get()).isDestroyed())
                started.get(i).pause().stop().destroy();
        }
        // The service is destroyed only if launch created it.
        if (serviceCreated)
            serviceController.destroy();
        idle(100);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A controller's read reply: address, function 03, byte count, the words, CRC. */
    public static String reply(int... words) {
        // The byte count is twice the word count: reply(1320) starts with 010302 and appends 0528,
        // then withChecksum adds the checksum.
        StringBuilder hex = new StringBuilder(String.format("0103%02X", words.length * 2));
        for (int word : words)
            hex.append(String.format("%04X", word));
        return Checksum.withChecksum(hex.toString());
    }

    /** Draws the activity's window to target/screens/name.png. */
    public static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already have a non-zero size from layout, since createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // Checked after setup, so a bind made in onCreate, onStart or onResume is seen; create
        // runs once, at the first launch after the app binds.
        if (!serviceCreated && shadowOf(app).getBoundServiceConnections().size() > bound) {
            serviceController.create();
            serviceCreated = true;
        }
        return c.get();
    }

    private static Class<? extends Activity> type(Intent intent) {
        try {
            // The intent must name an explicit component; its class is loaded by name and checked
            // to be an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
