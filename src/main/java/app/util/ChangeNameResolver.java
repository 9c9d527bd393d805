/*
 * Maps a device address to a display name using the shared nameOverrides list, falling back to the
 * given device name when the list is null, empty or has no entry for that address.
 */
package app.util;

import com.ixreno.lib_base.bean.ChangeNameBean;

import java.util.ArrayList;
import java.util.List;

public class ChangeNameResolver {
    public static List<ChangeNameBean> nameOverrides = new ArrayList<>();

    public static String resolveName(String mac, String deviceName) {
        if (nameOverrides == null || nameOverrides.size() <= 0) { return deviceName; }
        for (ChangeNameBean changeNameBean: nameOverrides) {
            if (mac.equals(changeNameBean.getMac())) {
                return changeNameBean.getName();
            }
        }
        return deviceName;
    }
}
