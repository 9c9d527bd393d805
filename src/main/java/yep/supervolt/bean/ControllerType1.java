/*
 * Decodes a binary capability word into the controller's maximum and minimum voltage levels and
 * its series. The series text is kept raw and only mapped to an entry of
 * DeviceOptions.seriesLabels when getControllerSeries is called.
 */
package yep.supervolt.bean;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

import app.ble.DeviceOptions;

public class ControllerType1 implements Serializable {
    private int maxVoltageLevel;
    private int minVoltageLevel;
    /**
     * Holds the 4-character binary field as read, not a number.
     */
    private String controllerSeries;

    /**
     * Reads three 4-bit fields at the positions StringUtil.substringFromEnd uses here. Max and min levels
     * become ints, and the series stays binary text until it is read.
     */
    public static ControllerType1 get(String binaryData) {
        try {
            ControllerType1 bean = new ControllerType1();
            bean.setMaxVoltageLevel(
                    NumberConverter.binaryToInt(StringUtil.substringFromEnd(binaryData, 15, 4))
            );
            bean.setMinVoltageLevel(
                    NumberConverter.binaryToInt(StringUtil.substringFromEnd(binaryData, 11, 4))
            );

            bean.setControllerSeries(StringUtil.substringFromEnd(binaryData, 7, 4));
            return bean;
        } catch (Exception e) {
            // A parse error returns null instead of a partly filled bean.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an int from DeviceOptions.seriesLabels, even though the setter takes binary text.
     * Codes 0, 1 and 2 pick their own index, and every other value, 3 up to 15, falls to index 3.
     */
    public int getControllerSeries() {
        int series = NumberConverter.binaryToInt(this.controllerSeries);
        if (series == 0) {
            return DeviceOptions.seriesLabels[0];
        } else if (series == 1) {
            return DeviceOptions.seriesLabels[1];
        } else if (series == 2) {
            return DeviceOptions.seriesLabels[2];
        } else {
            return DeviceOptions.seriesLabels[3];
        }
    }

    public void setControllerSeries(String controllerSeries) {
        this.controllerSeries = controllerSeries;
    }

    public int getMaxVoltageLevel() {
        return maxVoltageLevel;
    }

    public int getMinVoltageLevel() {
        return minVoltageLevel;
    }

    public void setMaxVoltageLevel(int maxVoltageLevel) {
        this.maxVoltageLevel = maxVoltageLevel;
    }

    public void setMinVoltageLevel(int minVoltageLevel) {
        this.minVoltageLevel = minVoltageLevel;
    }
}
