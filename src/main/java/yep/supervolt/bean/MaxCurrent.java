/*
 * Reads a single scaled value from a 14-character response frame and queues the BLE write that
 * asks the device for it. get(String) parses a frame, get() requests the value only while
 * DeviceCache has none, and refresh() requests it every time.
 */
package yep.supervolt.bean;

import app.ble.BleController;
import app.ble.DeviceCache;
import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class MaxCurrent implements Serializable {

    private String maxCurrent;

    /**
     * The frame must be exactly 14 characters, which leaves one 4-character word. That word is
     * divided by 100, so "0190" (400) gives 4 with one decimal.
     */
    public static MaxCurrent get(String data) {
        try {
            MaxCurrent result = new MaxCurrent();
            if (data.length() != 14) {
                return null;
            }
            String dataValue = data.substring(6, data.length() - 4);
            result.setMaxCurrent(NumberConverter.formatDecimal(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 0, 4)) / 100, 1));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Queues the same write as refresh, but skips it once DeviceCache.maxCurrent is set, so
     * repeated calls don't repeat the request.
     */
    public static void get() {
        if (DeviceCache.maxCurrent == null) {
            BleController.addWrites(new WriteBean("FE03906900017916", 36899));
        }
    }

    public static void refresh() {
        BleController.addWrites(new WriteBean("FE03906900017916", 36899));
    }

    public String getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(String maxCurrent) {
        this.maxCurrent = maxCurrent;
    }
}
