/*
 * Decodes a solar panel status bit string into charging, day and fault flags plus a charge mode,
 * stored as an Android string resource id. get reads single characters counted from the end of the
 * string. parseChargeState maps the two mode bits to a resource, and chooseStateRes lets the
 * over-temperature bit replace that choice. The fault flag is derived from the result.
 * getState(Context) later turns these ids into display text.
 */
package yep.supervolt.bean;

import android.content.Context;

import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

// 太阳能板状态
public class SolarPanelState implements Serializable {
    private boolean isCharge;
    private int chargeState;
    private int state;
    private boolean isDay;
    private boolean isFault;

    public static int parseChargeState(String chargeState) {
        // Mode 00 returns 0, meaning no mode text, and getState(Context) checks for this 0 before
        // any string lookup. Any value outside 0 to 3 falls through to the fault text.
        switch (NumberConverter.binaryToInt(chargeState)) {
            case 0: // 00
                return 0;
            case 1: // 01
                return R.string.str_state_float_charge;
            case 2: // 10
                return R.string.str_state_boost_charge;
            case 3: // 11
                return R.string.str_state_equal_charge;
            default:
                return R.string.str_state_fault;
        }
    }

    public static int chooseStateRes(boolean isOverHeat, int state) {
        if (isOverHeat) {
            return R.string.str_state_charge_over_temp;
        }
        // When the over-temperature bit is set, it replaces whatever charge mode was decoded,
        // including 0.
        return state;
    }

    public static SolarPanelState get(String value) {
        try {
            SolarPanelState bean = new SolarPanelState();

            // Positions count back from the last character. Position 0 is the charging bit, and
            // "1" means charging.
            String chargeFlag = StringUtil.substringFromEnd(value, 0, 1);
            boolean charging = "1".equals(chargeFlag);
            bean.setCharge(charging);

            String dayFlag = StringUtil.substringFromEnd(value, 5, 1);
            // The day bit is inverted: "0" means day and any other character means night.
            boolean day = "0".equals(dayFlag);
            bean.setDay(day);

            // Two characters read at position 3 from the end give the charge mode, e.g. "10"
            // becomes 2, which maps to boost charge.
            String chargeBits = StringUtil.substringFromEnd(value, 3, 2);
            int chargeState = parseChargeState(chargeBits);
            bean.setChargeState(chargeState);

            String overHeatFlag = StringUtil.substringFromEnd(value, 4, 1);
            int state = chooseStateRes("1".equals(overHeatFlag), bean.getChargeState());
            bean.setState(state);

            // Only over-temperature (or the fault text) is a fault; float, boost and equalize are
            // normal charging.
            if (bean.getState() == R.string.str_state_charge_over_temp || bean.getState() == R.string.str_state_fault) {
                bean.setFault(true);
            }

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the bits is printed and gives null rather than a partial
            // state.
            return null;
        }
    }

    public int getChargeState() {
        return chargeState;
    }

    public int getState() {
        return state;
    }

    public String getState(Context context) {
        // A state of 0 has no string to look up, so it never reaches getString. When not charging,
        // the state text is not shown, and that includes fault and over-temperature.
        if (getState() != 0) {
            if (isCharge) {
                // The charging text and the mode text are joined with no separator between them.
                return context.getString(R.string.str_state_charging) + context.getString(getState());
            } else {
                return context.getString(R.string.str_state_not_charging);
            }
        } else {
            if (isCharge) {
                return context.getString(R.string.str_state_charging);
            } else {
                return context.getString(R.string.str_state_not_charging);
            }
        }
    }

    public boolean isCharge() {
        return isCharge;
    }

    public boolean isDay() {
        return isDay;
    }

    public boolean isFault() {
        return isFault;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    public void setFault(boolean fault) {
        isFault = fault;
    }

    public void setState(int state) {
        this.state = state;
    }
}
