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
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixreno.lib_base.view.widget.BottomNavigationBar;
import com.ixreno.lib_base.view.widget.CheckDialog;
import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.jessyan.autosize.InitProvider;
import yep.supervolt.utils.BleService;
import yep.supervolt.view.activity.GuidePageAct;
import yep.supervolt.view.activity.MainActivity;

/**
 * The start of README "Start" on a fresh install, then as a user: swipes the guide's four pages,
 * taps its go button, opens IndexAct's tabs through its demo entry, and from the home dashboard a
 * panel (RealTimeMonitoringAct) and the settings text (SettingAct). Draws each to
 * target/screens/home_*.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private int shot;

    @Test
    public void home() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.setupContentProvider(InitProvider.class);
        BleService service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.onBind(new Intent(app, BleService.class)));

        Robolectric.buildActivity(MainActivity.class).setup();
        idle(2600);
        Activity guide = next();
        ViewPager pages = guide.findViewById(R.id.id_guide_page);
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(i);
            idle(300);
            save(guide, "guide_" + (i + 1));
        }
        ((GuidePageAct) guide).fragments.get(3).getView().findViewById(R.id.id_fm_guide_pager_go).performClick();
        Activity index = next();
        save(index, "IndexAct_devices");
        // The bottom demo entry, first series: demo data, tab 1
        index.findViewById(R.id.id_index_model_demo).performClick();
        idle(100);
        ((CheckDialog) ShadowDialog.getLatestDialog()).recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(1000);
        save(index, "IndexAct_home");
        BottomNavigationBar bar = index.findViewById(R.id.id_index_navigation);
        ((View) bar.items[2].getParent()).performClick();
        idle(1000);
        save(index, "IndexAct_settings");
        ((View) bar.items[1].getParent()).performClick();
        idle(300);
        index.findViewById(R.id.id_detail_bottom_2).performClick();
        save(next(), "RealTimeMonitoringAct");
        index.findViewById(R.id.id_detail_te_top_2).performClick();
        save(next(), "SettingAct");
    }

    private Activity next() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle(800);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home_" + (++shot) + "_" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
