/*
 * Holds device data in static fields shared across the app and fills two of them from incoming
 * command strings, selected by event id.
 */
package app.ble;

import yep.supervolt.bean.BatteryVListBean;
import yep.supervolt.bean.DaysBean;
import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.MaxCurrent;
import yep.supervolt.bean.RatedParameters;

public class DeviceCache {

    public static DetailBean detailBean;
    public static DaysBean daysBean;
    public static DaysBean secondDaysBean;
    public static BatteryVListBean batteryVListBean;

    public static RatedParameters ratedParameters;
    public static MaxCurrent maxCurrent;

    public static void preloadBeans() {
        RatedParameters.get();
        MaxCurrent.get();
    }

    /**
     * Event 36898 is parsed into ratedParameters and 36899 into maxCurrent. Any other id leaves
     * both fields as they were.
     */
    public static void onBeanReceived(int event, String command) {
        if (event == 36898) {
            ratedParameters = RatedParameters.get(command);
        } else if (event == 36899) {
            maxCurrent = MaxCurrent.get(command);
        }
    }
}
