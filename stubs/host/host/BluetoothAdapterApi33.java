// Stands in for Android 13+'s Bluetooth adapter as an app targeting API 33 or later sees it:
// enable() no longer switches Bluetooth on (it returns false; only the user can). Robolectric's own
// shadow switches it on. For @Config(shadows = BluetoothAdapterApi33.class).
package host;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class BluetoothAdapterApi33 extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean enable() {
        return false;
    }
}
