/*
 * Keeps scanned devices in insertion order, keyed by name. A name seen again keeps its first
 * position but takes the latest scan record.
 */
package store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扫描到的设备：名称 -> 最近一次的广播数据（hex）
 */
public class DeviceStore {
    private static final Map<String, String> devices = new LinkedHashMap<>();

    public static void addDevice(String name, String scanRecord) {
        devices.put(name, scanRecord);
    }
}
