/*
 * Builds the option lists, dialog parameters and unit conversions used when configuring the device
 * over Bluetooth LE. Voltage values are converted between per-unit and whole-pack scales through
 * the static cellCount string. setCellCountFromVoltage fills that string, and it must hold an
 * integer before any scaling method or createScaledParam runs. findUuids scans a connected GATT's
 * discovered services to pick the service and characteristic ids the link needs. The other static
 * fields are settings shared with the rest of the app.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ixreno.lib_base.bean.KeyValueBean;
import com.yep.supervolt.R;

import dialog.ValueDialog;

import app.util.NumberConverter;
import app.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

import yep.supervolt.bean.UUIDBean;

public class DeviceOptions {

    /**
     * Kept as a decimal string and parsed on every use. Null or non-numeric text makes the scaling
     * methods and createScaledParam throw NumberFormatException.
     */
    public static String cellCount;
    public static String rawVoltage;

    public static boolean compatMode = false;
    public static boolean defaultFlag = true;
    public static int seriesIndex = 0;

    /**
     * Order matters here: getSeriesOptions pairs array indexes 0 to 3 with the option values "0"
     * to "3".
     */
    public static final int[] seriesLabels = {
            R.string.str_series_mt,
            R.string.str_series_dc,
            R.string.str_series_smr,
            R.string.str_series_w
    };

    public static String[] labels = null;
    public static String websiteUrl = "http://www.vendor.example";

    /**
     * Each option pairs a string resource id with a four-digit code, in a fixed order.
     */
    public static List<KeyValueBean> getBatteryTypeOptions() {
        List<KeyValueBean> result = new ArrayList<>();
        result.add(KeyValueBean.get(R.string.str_battery_type_li, "0000"));
        result.add(KeyValueBean.get(R.string.str_battery_type_liquid, "0001"));
        result.add(KeyValueBean.get(R.string.str_battery_type_gel, "0002"));
        result.add(KeyValueBean.get(R.string.str_battery_type_agm, "0003"));
        return result;
    }

    public static List<KeyValueBean> getSeriesOptions() {
        List<KeyValueBean> result = new ArrayList<>();
        result.add(KeyValueBean.get(seriesLabels[0], "0"));
        result.add(KeyValueBean.get(seriesLabels[1], "1"));
        result.add(KeyValueBean.get(seriesLabels[2], "2"));
        result.add(KeyValueBean.get(seriesLabels[3], "3"));
        return result;
    }

    /**
     * Unlike the other lists, these labels are resolved to text here, so a Context is required.
     * Each value is a complete command string rather than a short code.
     */
    public static List<KeyValueBean> getChargeStateOptions(Context context) {
        List<KeyValueBean> result = new ArrayList<>();
        result.add(KeyValueBean.get(
                context.getString(R.string.str_state_normal_charging),
                "FE10902A0001020000"
        ));
        result.add(KeyValueBean.get(
                context.getString(R.string.str_state_no_charging),
                "FE10902A0001020001"
        ));
        result.add(KeyValueBean.get(
                context.getString(R.string.str_state_charge_slowly),
                "FE10902A0001020002"
        ));
        return result;
    }

    /**
     * Round-trips through text: the float becomes a string, divideByCells divides it, and the
     * formatted result is parsed back. For example, 28.8 with cellCount "2" gives 14.4.
     */
    public static float scaleForDisplay(float value) {
        return NumberParser.parseFloat(divideByCells(String.valueOf(value)));
    }

    /**
     * With one cell the input string comes back unchanged and unformatted. Otherwise the value is
     * divided by the cell count and formatted with scale 1, so "28.8" over 2 cells gives "14.4".
     */
    public static String divideByCells(String value) {
        int cells = Integer.parseInt(cellCount);
        int scale;
        if (cells == 1) {
            return value;
        }
        scale = 1;
        return NumberConverter.formatDecimal(NumberParser.parseFloat(value) / cells, scale);
    }

    /**
     * Only loop values 1 to 4 add entries, so a range of 2..3 yields 24V and 36V, and values
     * outside 1..4 add nothing. The auto-recognition entry with value "0000" is always appended
     * last, even when minValue exceeds maxValue.
     */
    public static List<KeyValueBean> getVoltageOptions(Context context, int minValue, int maxValue) {
        String text;
        String value;
        List<KeyValueBean> result = new ArrayList<>();

        for (int vol = minValue; vol <= maxValue; vol++) {
            if (vol == 1) {
                text = "12V";
                value = "0001";
                result.add(KeyValueBean.get(text, value));
            } else if (vol == 2) {
                text = "24V";
                value = "0002";
                result.add(KeyValueBean.get(text, value));
            } else if (vol == 3) {
                text = "36V";
                value = "0003";
                result.add(KeyValueBean.get(text, value));
            } else if (vol == 4) {
                text = "48V";
                value = "0004";
                result.add(KeyValueBean.get(text, value));
            }
        }

        result.add(KeyValueBean.get(context.getString(R.string.str_state_auto_recognition), "0000"));
        return result;
    }

    /**
     * Scales the per-unit value, the range and both limits up to the whole pack by cellCount. With
     * cellCount "2", a serialValue of 14.4 becomes "28.8". The range goes through multiplyByCells,
     * so it is returned unchanged for a single cell.
     */
    public static ValueDialog.Param createScaledParam(String title, float serialValue, String betweenValue,
                                                         float defaultValue, float downValue, String unit) {
        ValueDialog.Param param = new ValueDialog.Param();
        param.title = title;
        param.value = String.valueOf(serialValue * Integer.parseInt(DeviceOptions.cellCount));
        param.unit = unit;
        param.range = multiplyByCells(betweenValue);
        param.defaultValue = Integer.parseInt(DeviceOptions.cellCount) * defaultValue;
        param.downValue = Integer.parseInt(DeviceOptions.cellCount) * downValue;
        return param;
    }

    public static ValueDialog.Param createParam(String title, float serialValue, String betweenValue,
                                                   float defaultValue, float downValue, String unit) {
        ValueDialog.Param param = new ValueDialog.Param();
        param.title = title;
        param.unit = unit;
        param.range = betweenValue;

        // A zero serialValue leaves param.value as Param initialised it, instead of writing "0.0".
        if (serialValue != 0) {
            param.value = String.valueOf(serialValue);
        }

        param.defaultValue = defaultValue;
        param.downValue = downValue;
        return param;
    }

    /**
     * Inverse of divideByCells: one cell returns the input untouched, otherwise "14.4" with 3
     * cells becomes "43.2" at scale 1.
     */
    public static String multiplyByCells(String value) {
        int cells = Integer.parseInt(cellCount);
        int scale;
        if (cells == 1) {
            return value;
        }
        scale = 1;
        return NumberConverter.formatDecimal(NumberParser.parseFloat(value) * cells, scale);
    }

    /**
     * Takes the first service whose lower-cased UUID contains "ff00" and stops there, so later
     * matching services are ignored. If no service matches, an empty bean is returned. Services
     * come from gatt.getServices(), so service discovery must finish first.
     */
    public static UUIDBean findUuids(BluetoothGatt gatt) {
        UUIDBean bean = new UUIDBean();

        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            String serviceId = service.getUuid().toString().toLowerCase();

            if (!serviceId.contains("ff00")) {
                continue;
            }

            bean.serviceUUID = service.getUuid().toString();

            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            // Each characteristic is tested against ff02, then ff01, then ff04. A later
            // characteristic that matches the same id overwrites the earlier one, and any id with
            // no match stays unset in the bean.
            for (BluetoothGattCharacteristic c : characteristicList) {
                if (c.getUuid().toString().toLowerCase().contains("ff02")) {
                    bean.writeCharaUUID = c.getUuid().toString();
                } else if (c.getUuid().toString().contains("ff01")) {
                    bean.notifyCharaUUID = c.getUuid().toString();
                } else if (c.getUuid().toString().contains("ff04")) {
                    bean.changeNameWriteCharaUUID = c.getUuid().toString();
                }
            }
            break;
        }

        return bean;
    }

    /**
     * Integer division by 12 truncates: "48" gives "4", "36" gives "3" and "30" gives "2". The
     * input must parse as an int, or NumberFormatException is thrown.
     */
    public static void setCellCountFromVoltage(String voltage) {
        cellCount = String.valueOf(Integer.parseInt(voltage) / 12);
    }
}
