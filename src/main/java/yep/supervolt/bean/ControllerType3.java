/*
 * Turns a hex capability word into a list of the operating modes the controller supports, each
 * paired with a command string, plus a flag for whether the rated load current can be set. Each
 * bit from the low end maps to one mode, and the ninth bit maps to the flag.
 */
package yep.supervolt.bean;

import com.ixreno.lib_base.bean.KeyValueBean;
import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ControllerType3 implements Serializable {
    private boolean canSetMaxCurrent;
    private List<KeyValueBean> list;

    public static ControllerType3 get(String hexData) {
        try {
            ControllerType3 bean = new ControllerType3();

            String binaryStr = NumberConverter.hexToBinary(hexData);
            // Padding to 16 characters keeps every offset read below, 0 to 8 from the end, inside
            // the string when the hex value has leading zero bits.
            binaryStr = StringUtil.padLeft(binaryStr, 16);

            // Entries are added in bit order from offset 0 up to 7, which is the order a caller
            // sees them.
            List<KeyValueBean> list = new ArrayList<>();

            // 16位：手动模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 0, 1))) {
                list.add(KeyValueBean.get(R.string.str_model_manual, "FE10902B000102000A"));
            }

            // 15位：24H模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 1, 1))) {
                list.add(KeyValueBean.get(R.string.str_model_24h, "FE10902B0001020000"));
            }

            // 14位：D2D模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 2, 1))) {
                list.add(KeyValueBean.get(R.string.str_model_d2d, "FE10902B0001020001"));
            }

            // 13位：固定小时数模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 3, 1))) {
                list.add(KeyValueBean.get(R.string.str_model_fixed_hour, "FE10902B0001020002"));
            }

            // 12位：TOT模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 4, 1))) {
                list.add(KeyValueBean.get(R.string.str_model_tot, "FE10902B000102000B"));
            }

            // 11位：时间段控制模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 5, 1))) {
                list.add(KeyValueBean.get(R.string.str_model_timing_control, "FE10902B000102000C"));
            }

            // 10位：五阶段模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 6, 1))) {
                // This mode and the next carry an empty second value, unlike the earlier modes
                // with their command strings.
                list.add(KeyValueBean.get(R.string.str_model_5_stages, ""));
            }

            // 9位：六时段模式
            if ("1".equals(StringUtil.substringFromEnd(binaryStr, 7, 1))) {
                // Passes a literal label through the String form of KeyValueBean.get, not a
                // resource id like the other entries.
                list.add(KeyValueBean.get("六时段模式", ""));
            }

            // 8位：控制器负载额定电流（Imax）设定功能（1表示支持）
            bean.setCanSetMaxCurrent("1".equals(StringUtil.substringFromEnd(binaryStr, 8, 1)));


            bean.setList(list);

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setCanSetMaxCurrent(boolean canSetMaxCurrent) {
        this.canSetMaxCurrent = canSetMaxCurrent;
    }

    public boolean isCanSetMaxCurrent() {
        return canSetMaxCurrent;
    }

    public List<KeyValueBean> getList() {
        return list;
    }

    public void setList(List<KeyValueBean> list) {
        this.list = list;
    }
}
