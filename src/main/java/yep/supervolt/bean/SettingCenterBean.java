/*
 * Decodes a 114-character hex settings frame into a battery type, a rated-voltage code and charge
 * or protection thresholds, and turns the stored codes into display text. get fills the fields
 * once. Threshold words become decimal strings divided by 100, type and systemRatedV become
 * unscaled decimal codes, and lithiumChargeOnZero stays raw hex. The name getters need a Context
 * for string resources and compare codes as strings, returning "--" for codes they don't know.
 */
package yep.supervolt.bean;

import android.content.Context;

import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class SettingCenterBean implements Serializable {

    /**
     * Holds decimal code strings, not labels; getTypeName and getSystemRatedVName translate them.
     */
    private String type;
    private String systemRatedV;
    private String lowVProtect;
    private String lowVRestore;
    private String strongChargeV;
    private String equilibriumChargeV;
    private String floatingChargeV;
    private String lithiumOverchargeProtect;
    private String lithiumOverchargeRestore;
    private String lithiumChargeOnZero;

    /**
     * Needs exactly 114 characters, which gives a 104-character payload; a wrong length or any
     * exception gives null.
     */
    public static SettingCenterBean get(String data) {
        try {
            if (data.length() != 114) {
                return null;
            }
            SettingCenterBean result = new SettingCenterBean();
            String dataValue = data.substring(6, data.length() - 4);
            result.setType(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 0, 4)));
            // Thresholds are hex words divided by 100 with one decimal, so "0514" (1300) gives
            // 13.0; the float division through 1.0f keeps the fraction.
            result.setLowVProtect(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 4, 4)) / 100) + "", 1));
            result.setLowVRestore(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 8, 4)) / 100) + "", 1));
            result.setStrongChargeV(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 12, 4)) / 100) + "", 1));
            result.setEquilibriumChargeV(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 16, 4)) / 100) + "", 1));
            result.setFloatingChargeV(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 20, 4)) / 100) + "", 1));
            // The rated-voltage code sits at offset 24, between the floatingCharge and lithium
            // words, and is left unscaled.
            result.setSystemRatedV(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 24, 4)));
            result.setLithiumOverchargeProtect(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 28, 4)) / 100) + "", 1));
            result.setLithiumOverchargeRestore(NumberConverter.formatDecimalString((1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 32, 4)) / 100) + "", 1));
            // Kept as raw hex so that getLithiumChargeOnZeroName can extract its bits later.
            result.setLithiumChargeOnZero(StringUtil.substring(dataValue, 36, 4));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getEquilibriumChargeV() {
        return equilibriumChargeV;
    }

    public String getFloatingChargeV() {
        return floatingChargeV;
    }

    public String getLithiumChargeOnZero() {
        return lithiumChargeOnZero;
    }

    public String getLithiumChargeOnZeroName(Context context) {
        // Expands the hex word to 16 binary characters and cuts a bit field from the end, the same
        // extraction MTModelBean uses for dcAutoDown. The values 0, 1 and 2 map to labels, and
        // anything else gives "--".
        int bitValue = NumberConverter.binaryToInt(StringUtil.substringFromEnd(StringUtil.padLeft(NumberConverter.hexToBinary(lithiumChargeOnZero), 16), 3, 4));
        switch (bitValue) {
            case 0:
                return context.getString(R.string.str_state_normal_charging);
            case 1:
                return context.getString(R.string.str_state_no_charging);
            case 2:
                return context.getString(R.string.str_state_charge_slowly);
        }
        return "--";
    }

    public String getLithiumOverchargeProtect() {
        return lithiumOverchargeProtect;
    }

    public String getLithiumOverchargeRestore() {
        return lithiumOverchargeRestore;
    }

    public String getLowVProtect() {
        return lowVProtect;
    }

    public String getLowVRestore() {
        return lowVRestore;
    }

    public String getStrongChargeV() {
        return strongChargeV;
    }

    public String getSystemRatedV() {
        return systemRatedV;
    }

    public String getSystemRatedVName(Context context) {
        // Putting the constant first in equals keeps a null code from throwing and sends it to
        // "--". Codes match only as exact strings, so a value such as "01" would not match "1".
        if ("0".equals(systemRatedV)) {
            return context.getString(R.string.str_state_auto_recognition);
        } else if ("1".equals(systemRatedV)) {
            return "12V";
        } else if ("2".equals(systemRatedV)) {
            return "24V";
        } else if ("3".equals(systemRatedV)) {
            return "36V";
        } else if ("4".equals(systemRatedV)) {
            return "48V";
        } else if ("5".equals(systemRatedV)) {
            return "60V";
        } else if ("6".equals(systemRatedV)) {
            return "110V";
        } else if ("7".equals(systemRatedV)) {
            return "120V";
        } else if ("8".equals(systemRatedV)) {
            return "220V";
        } else if ("9".equals(systemRatedV)) {
            return "240V";
        }
        return "--";
    }

    /**
     * Uses the same code table as getSystemRatedVName but returns numbers. Any unmatched code,
     * including "0" for auto recognition and null, returns 12.
     */
    public int getSystemRatedValue() {
        if ("1".equals(systemRatedV)) {
            return 12;
        } else if ("2".equals(systemRatedV)) {
            return 24;
        } else if ("3".equals(systemRatedV)) {
            return 36;
        } else if ("4".equals(systemRatedV)) {
            return 48;
        } else if ("5".equals(systemRatedV)) {
            return 60;
        } else if ("6".equals(systemRatedV)) {
            return 110;
        } else if ("7".equals(systemRatedV)) {
            return 120;
        } else if ("8".equals(systemRatedV)) {
            return 220;
        } else if ("9".equals(systemRatedV)) {
            return 240;
        }
        return 12;
    }

    public String getType() {
        return type;
    }

    /**
     * Codes "0" to "3" map to four battery types; anything else, including null, gives "--".
     */
    public String getTypeName(Context context) {
        if ("0".equals(type)) {
            return context.getString(R.string.str_battery_type_li);
        } else if ("1".equals(type)) {
            return context.getString(R.string.str_battery_type_liquid);
        } else if ("2".equals(type)) {
            return context.getString(R.string.str_battery_type_gel);
        } else if ("3".equals(type)) {
            return "AGM";
        }
        return "--";
    }

    public void setEquilibriumChargeV(String equilibriumChargeV) {
        this.equilibriumChargeV = equilibriumChargeV;
    }

    public void setFloatingChargeV(String floatingChargeV) {
        this.floatingChargeV = floatingChargeV;
    }

    public void setLithiumChargeOnZero(String lithiumChargeOnZero) {
        this.lithiumChargeOnZero = lithiumChargeOnZero;
    }

    public void setLithiumOverchargeProtect(String lithiumOverchargeProtect) {
        this.lithiumOverchargeProtect = lithiumOverchargeProtect;
    }

    public void setLithiumOverchargeRestore(String lithiumOverchargeRestore) {
        this.lithiumOverchargeRestore = lithiumOverchargeRestore;
    }

    public void setLowVProtect(String lowVProtect) {
        this.lowVProtect = lowVProtect;
    }

    public void setLowVRestore(String lowVRestore) {
        this.lowVRestore = lowVRestore;
    }

    public void setStrongChargeV(String strongChargeV) {
        this.strongChargeV = strongChargeV;
    }

    public void setSystemRatedV(String systemRatedV) {
        this.systemRatedV = systemRatedV;
    }

    public void setType(String type) {
        this.type = type;
    }
}
