/*
 * Turns a binary status string into a load status. Two flag bits decide whether the load is
 * discharging or faulted, and for a fault further bits pick one Android string resource to show.
 * get reads bits counted from the end of the string, stores the flags and sets state to a resource
 * id. The two static helpers map bit patterns to resource ids and can also be called on their own.
 */
package yep.supervolt.bean;

import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class LoadState implements Serializable {

    private boolean isDisCharge;
    private boolean isFault;
    /**
     * Holds an R.string id chosen by get; it stays 0 only on an instance built without get.
     */
    private int state = 0;
    private int disChargeState;

    /**
     * Maps a binary field to a resource, from "00" for light load up to "11" for over-current
     * protection. Any value outside 0 to 3 falls back to the fault string.
     */
    public static int getLoadModeRes(String data) {
        switch (NumberConverter.binaryToInt(data)) {
            case 0:
                return R.string.str_state_light_load;
            case 1:
                return R.string.str_state_moderate;
            case 2:
                return R.string.str_state_rated;
            case 3:
                return R.string.str_state_over_current_protection;
        }
        return R.string.str_state_fault;
    }

    /**
     * Checks the flags in a fixed priority, so over-temperature wins over open-circuit, hardware
     * and short-circuit when several are set. With none set, it returns the caller's default.
     */
    public static int getFaultStateRes(boolean overTemperature, boolean openCircuit, boolean hardwareFault,
            boolean shortCircuit, int defaultRes) {
        if (overTemperature) {
            return R.string.str_state_discharge_over_temperature;
        }
        if (openCircuit) {
            return R.string.str_state_open_circuit_protection;
        }
        if (hardwareFault) {
            return R.string.str_state_hardware_protection;
        }
        if (shortCircuit) {
            return R.string.str_state_short_circuit_protection;
        }
        return defaultRes;
    }

    public static LoadState get(String data) {
        try {
            LoadState result = new LoadState();
            // Positions count from the end of the string, so the flags at 0 and 1 are its last two
            // characters.
            result.setDisCharge("1".equals(StringUtil.substringFromEnd(data, 0, 1)));
            result.setFault("1".equals(StringUtil.substringFromEnd(data, 1, 1)));
            int iState;
            if (result.isFault) {
                // disChargeState is filled only for a fault and otherwise keeps 0. Its resource is
                // also the fallback when no fault bit is set; for example, bits "10" give the
                // rated string.
                result.setDisChargeState(getLoadModeRes(StringUtil.substringFromEnd(data, 13, 2)));
                iState = getFaultStateRes("1".equals(StringUtil.substringFromEnd(data, 2, 1)),
                        "1".equals(StringUtil.substringFromEnd(data, 3, 1)),
                        "1".equals(StringUtil.substringFromEnd(data, 4, 1)),
                        "1".equals(StringUtil.substringFromEnd(data, 11, 1)),
                        result.getDisChargeState());
            } else {
                iState = result.isDisCharge ? R.string.str_state_load : R.string.str_state_none_load;
            }
            result.setState(iState);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getDisChargeState() {
        return disChargeState;
    }

    public int getState() {
        return state;
    }

    public boolean isDisCharge() {
        return isDisCharge;
    }

    public boolean isFault() {
        return isFault;
    }

    public void setDisCharge(boolean disCharge) {
        isDisCharge = disCharge;
    }

    public void setDisChargeState(int disChargeState) {
        this.disChargeState = disChargeState;
    }

    public void setFault(boolean fault) {
        isFault = fault;
    }

    public void setState(int state) {
        this.state = state;
    }
}
