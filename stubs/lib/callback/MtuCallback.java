// Stands in for FastBle's MTU callback (BleMtuChangedCallback).
package callback;

import com.clj.fastble.exception.BleException;

public abstract class MtuCallback {

    public abstract void onSetMtuFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
