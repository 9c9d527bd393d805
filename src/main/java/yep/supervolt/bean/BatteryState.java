/*
 * Turns one 16-character binary status word into a battery state: a string resource id for display
 * and a fault flag. The id is set only when a temperature or voltage field holds a known code.
 */
package yep.supervolt.bean;

import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class BatteryState implements Serializable {
    private boolean isFault;
    private int state;

    /**
     * Reads two 4-bit fields. The voltage check runs second and overwrites resId, so a voltage
     * code of 1 to 3 wins over a high-temperature code. A voltage code of 0 or 4 and above leaves
     * the temperature result as it was.
     */
    public static BatteryState get(String binaryData) {
        try {
            BatteryState bean = new BatteryState();
            int resId = 0;

            // 高温状态
            int code = NumberConverter.binaryToInt(StringUtil.substringFromEnd(binaryData, 7, 4));
            if (code == 1) {
                resId = R.string.str_state_gao_wen;
            }

            // 电压状态
            code = NumberConverter.binaryToInt(StringUtil.substringFromEnd(binaryData, 3, 4));
            if (code == 1) {
                resId = R.string.str_state_gao_ya;
            } else if (code == 2) {
                resId = R.string.str_state_qian_ya;
            } else if (code == 3) {
                resId = R.string.str_state_di_ya;
            }

            // A resId still at 0 means neither field matched a known code, so the state is normal
            // and not a fault.
            if (resId == 0) {
                bean.setFault(false);
                resId = R.string.str_state_normal;
            } else {
                bean.setFault(true);
            }

            bean.setState(resId);

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setFault(boolean fault) {
        isFault = fault;
    }

    public boolean isFault() {
        return isFault;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
