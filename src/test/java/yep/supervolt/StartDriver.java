package yep.supervolt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android would (README "Start", plumbing in AppDriver) with one stand-in
 * controller in range, taps its row as a user would, and draws every screen it reaches to
 * target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:01");
        AppDriver.save(driver.start(), "1_splash");
        AppDriver.save(driver.await(3000), "2_BleListAct");
        AppDriver.save(driver.tapRow(0), "3_DetailAct");
    }
}
