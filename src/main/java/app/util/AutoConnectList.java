/*
 * Keeps device address strings marked for auto-connect in a shared static list, mirrored in
 * KeyValueStore under "auto_connect" as a JSON array. The toggle and query methods first load the
 * list from the store if it is still null, and toggleAutoConnect writes the whole list back after
 * every call. Entries containing "=======>" are matched by the text after that marker, others by
 * exact equality.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 处理自动连接功能列表
 */
public class AutoConnectList {

    //保存地址用来判断是否自动连接
    public static List<String> addressList;

    /**
     * Reads the "auto_connect" JSON array. A missing key or unparsable JSON gives no entries.
     * Entries replace whatever the list held, so a second start in the same process reads them once.
     */
    public static void loadList() {
        JSONArray autoJsonArr = JsonUtils.parseJsonArray(KeyValueStore.getString("auto_connect", "[]"));
        Logger.logError(("auto_connect  " + autoJsonArr.toString()));
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        addressList.clear();
        for (int i = 0; i < autoJsonArr.length(); i++) {
            addressList.add(JsonUtils.getStringAt(autoJsonArr, i));
        }
    }

    //存储需要进行连接的地址列表
    public static void toggleAutoConnect(String mac) {
        if (addressList == null) {
            loadList();
        }
        boolean add = true;
        if (mac.contains("=======>")) {
            // 含分隔符的条目按分隔符后的部分比较，已存在则移除
            Iterator<String> it = addressList.iterator();
            while (it.hasNext()) {
                String item = it.next();
                // Every entry with the same suffix is removed, and then the new one is not added.
                // So toggling "B=======>X" while "A=======>X" is stored only drops the A entry,
                // and a second toggle adds B.
                if (item != null && item.contains("=======>") && (item.split("=======>")[1].equals(mac.split("=======>")[1]))) {
                    add = false;
                    it.remove();
                }
            }
            if (add) {
                addressList.add(mac);
                Logger.logError(("auto_connect  add  " + mac));
            }
        } else {
            // Without the marker the match is exact: a stored address loses its first occurrence
            // and an absent one is appended.
            if (isAutoConnect(mac)) {
                Logger.logError(("auto_connect  remove  " + mac));
                addressList.remove(mac);
            } else {
                addressList.add(mac);
                Logger.logError(("auto_connect  add  " + mac));
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (String item : addressList) {
            JsonUtils.putArrayValue(jsonArray, item);
        }
        Logger.logError(("auto_connect  " + jsonArray.toString()));
        KeyValueStore.putValue("auto_connect", jsonArray.toString());
    }

    /**
     * 获取当前脚标位置
     */
    public static int indexOfDevice(String mac) {
        if (addressList == null) {
            loadList();
        }
        if (mac.contains("=======>")) {
            for (String item : addressList) {
                // The first entry with the same suffix gives the index even if its prefix differs.
                // With no such entry, or no marker, the exact lookup returns the index or -1.
                if (item.contains("=======>") && (item.split("=======>")[1].equals(mac.split("=======>")[1]))) {
                    return addressList.indexOf(item);
                }
            }
        }
        return addressList.indexOf(mac);
    }

    /**
     * 判断是否在自动连接列表中
     */
    public static boolean isAutoConnect(String mac) {
        if (addressList == null) {
            loadList();
        }
        return addressList.contains(mac);
    }
}
