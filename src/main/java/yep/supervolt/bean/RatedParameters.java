/*
 * Reads the batteryA value from a 58-character response frame and queues, through BleController,
 * the write that requests it. get() skips the request when DeviceCache already holds rated
 * parameters, while refresh() always sends it.
 */
package yep.supervolt.bean;

import app.ble.BleController;
import app.ble.DeviceCache;
import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class RatedParameters implements Serializable {

    private String batteryA;

    public static RatedParameters get(String data) {
        try {
            // A 58-character frame leaves a 48-character payload, but only the word at offset 20
            // is decoded, divided by 100 and formatted with one decimal.
            if (data.length() != 58) {
                return null;
            }
            String dataValue = data.substring(6, data.length() - 4);
            RatedParameters result = new RatedParameters();
            result.setBatteryA(NumberConverter.formatDecimal(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 20, 4)) / 100, 1));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void get() {
        if (DeviceCache.ratedParameters == null) {
            BleController.addWrites(new WriteBean("FE043000000CFF0F", 36898));
        }
    }

    /**
     * Unlike get(), this always queues the request, even when a cached value exists.
     */
    public static void refresh() {
        BleController.addWrites(new WriteBean("FE043000000CFF0F", 36898));
    }

    public String getBatteryA() {
        return batteryA;
    }

    public void setBatteryA(String batteryA) {
        this.batteryA = batteryA;
    }
}
