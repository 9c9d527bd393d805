/*
 * Holds the latest decoded battery data in static fields shared by the code that uses it, and
 * notifies listeners through the event bus. Most setters store the value and post an EventMessage
 * under a fixed id. setParameter and setVersion post only for non-null values, and applyProtection
 * just forwards to setProtectionLimit. handleFrame instead decodes text frames by prefix and posts
 * under the caller's code. reset sets the numbers to 0 and the beans to null.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryBaoHuBean;
import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.FmtHistoryMaxMin;
import com.ixreno.lib_base.bean.JHProtectionTimesBean;
import com.ixreno.lib_base.bean.LBVersionBean;
import com.ixreno.lib_base.bean.ProtectItemHolder;
import com.ixreno.lib_base.bean.ProtectListBean;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.lb.LBParameterBean;

import app.util.EventBusHelper;

public class BatteryStore {

    /**
     * Four plain values that reset sets to 0; nothing else in this class reads or writes them.
     */
    public static float valueA;
    public static float valueB;
    public static float valueC;
    public static float valueD;
    /**
     * detail and voltage are written both by handleFrame and by their setters, so whichever runs
     * last decides what the getters return.
     */
    public static BatteryDetailBean detail;
    public static BatteryVoltageBean voltage;
    public static BatteryBaoHuBean protection;
    public static ProtectListBean protectList;
    public static ProtectItemHolder info;
    public static ProtectionBean protectionLimit;
    public static ProtectionBean protectionAlt;
    public static FmtHistoryMaxMin historyMaxMin;
    public static LBParameterBean parameter;
    public static LBVersionBean version;
    public static JHProtectionTimesBean protectionTimes;


    /**
     * Posts no events, so listeners are not told that the values were cleared.
     */
    public static void reset() {
        valueA = 0;
        valueB = 0;
        valueC = 0;
        valueD = 0;
        detail = null;
        voltage = null;
        protection = null;
        protectList = null;
        info = null;
        protectionLimit = null;
        protectionAlt = null;
        historyMaxMin = null;
        protectionTimes = null;
        parameter = null;
        version = null;
    }

    public static BatteryDetailBean getDetail() {
        return detail;
    }

    public static LBParameterBean getParameter() {
        return parameter;
    }

    public static LBVersionBean getVersion() {
        return version;
    }

    public static BatteryVoltageBean getVoltage() {
        return voltage;
    }

    public static void setHistoryMaxMin(FmtHistoryMaxMin obj) {
        historyMaxMin = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x2141, obj));
    }


    public static void setProtectionLimit(ProtectionBean obj) {
        protectionLimit = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x214, obj));
    }

    public static void setProtectionAlt(ProtectionBean obj) {
        protectionAlt = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x2142, obj));
    }

    public static void setProtectionTimes(JHProtectionTimesBean obj) {
        protectionTimes = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x218, obj));
    }

    public static void setParameter(LBParameterBean obj) {
        parameter = obj;
        // A null clears the field without an event, unlike most setters here, which post even a
        // null.
        if (null != obj)
            EventBusHelper.postEvent(new EventMessage<>(0x221, obj));
    }

    public static void setVersion(LBVersionBean obj) {
        version = obj;
        if (null != version)
            EventBusHelper.postEvent(new EventMessage<>(0x222, version));
    }

    public static void applyProtection(ProtectionBean obj) {
        // Only updates protectionLimit and posts 0x214; protectionAlt is left unchanged.
        setProtectionLimit(obj);
    }

    public static void setProtection(BatteryBaoHuBean obj) {
        protection = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x113, obj));
    }

    /**
     * Dispatches a text frame by its prefix, matched case-insensitively. Returns true only when a
     * known prefix was parsed. An unknown prefix or any parse exception gives false. Events here
     * carry the caller's code, not the fixed ids the setters use.
     */
    public static boolean handleFrame(int code, String msg) {
        try {
            // A null msg throws here and is caught below, so the method returns false.
            if (msg.toUpperCase().startsWith("DD03")) {
                detail = BatteryDetailBean.getBatteryDetailBean(msg);
                detail.setMac(BleController.getMac());
                if (null != BleController.getConnectedBean())
                    detail.setName(BleController.getConnectedBean().getName());
                // The cell list from the last DD04 frame supplies max/min voltage, so detail only
                // gets them if a voltage frame was decoded earlier.
                if (null != voltage)
                    detail.setMaxAndMinVoltage(voltage.getList());
                EventBusHelper.postEvent(new EventMessage<>(code, detail));
                // A failure while building the protection list is caught on its own, so the detail
                // is still stored and posted and the method still returns true.
                try {
                    protectList = ProtectListBean.get(detail.getName(), detail.getMac(), detail.getProtectionOfState());
                    EventBusHelper.postEvent(new EventMessage<>(0x114, protectList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (msg.toUpperCase().startsWith("DD04")) {
                voltage = BatteryVoltageBean.getBatteryVoltageBean(msg);
                EventBusHelper.postEvent(new EventMessage<>(code, voltage));
                return true;
            } else if (msg.toUpperCase().startsWith("DDAA")) {
                protection = BatteryBaoHuBean.getBLEBH(msg);
                EventBusHelper.postEvent(new EventMessage<>(code, protection));
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setDetail(BatteryDetailBean obj) {
        detail = obj;
        // Posts 0x107 even for null; AxProtocol.parseDetail stores its decoded detail through
        // here.
        EventBusHelper.postEvent(new EventMessage<>(0x107, obj));
    }

    public static void setProtectList(ProtectListBean obj) {
        protectList = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x114, obj));
    }

    public static void setInfo(ProtectItemHolder obj) {
        info = obj;
        EventBusHelper.postEvent(new EventMessage<>(0x223, obj));
    }

    public static void setVoltage(BatteryVoltageBean obj) {
        voltage = obj;
        // Posts 0x108 even for null, which AxProtocol.parseDetail passes on when the voltage
        // parser returns null.
        EventBusHelper.postEvent(new EventMessage<>(0x108, obj));
    }
}
