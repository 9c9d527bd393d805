/*
 * Passes each notification through unchanged, as uppercase-or-lowercase hex under the given type,
 * and never builds a write queue of its own.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.WriteBean;

import app.util.EventBusHelper;
import app.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Name suffix "01" on an fff0 (write fff2, notify fff1) or 6e400001 (write 6e400002, notify
 * 6e400003) service. Nothing in the tree gives this device's frames, so it sends no polls and
 * posts each notification as raw hex under the code of the write in flight.
 */
public class Gold01Protocol implements ProtocolHandler {

    @Override
    public boolean receive(int type, byte[] value) {
        EventBusHelper.postEvent(new EventMessage<>(type, HexUtils.toHexString(value)));
        return true;
    }

    @Override
    public String getTag() {
        return "Gold01";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        // Returns a new empty list on every call, so nothing is queued for this device.
        return new ArrayList<>();
    }
}
