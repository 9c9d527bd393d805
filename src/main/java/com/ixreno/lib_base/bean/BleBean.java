/*
 * Holds one scanned Bluetooth LE device as an ObjectBox entity, persisting name, MAC, signal
 * strength and a list-filter flag, and computes display values from the signal strength.
 * Connection state is not stored: isConnect asks BleController by MAC on every call, and compareTo
 * uses it to sort connected devices first.
 */
package com.ixreno.lib_base.bean;

import app.util.ChangeNameResolver;
import app.util.NumberParser;
import app.util.NumberConverter;
import battery.protocol.BleController;

import io.objectbox.annotation.Entity;

import java.io.Serializable;

@Entity
public class BleBean implements Serializable, Comparable<BleBean>{
    /**
     * Public so BleBeanCursor can read it and write back the id the store assigns.
     */
    public long id;
    private String name;
    private String mac;
    private int rssi;
    private boolean isShow;//是否被过滤（是否显示于列表）

    public BleBean() {
    }

    public BleBean(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDistance( ) {
        // Estimated metres are 10^((|rssi| - 75) / 20), so -75 gives 1.00m and -95 gives 10.00m.
        return NumberConverter.formatDecimal(Math.pow(10.0, (Math.abs(rssi) - 75.0F) / 20.0F),2) + "m";
    }

    public float getDistanceF( ) {
        // Parses the two-decimal string, so the result equals the shown distance.
        return NumberParser.parseFloat(NumberConverter.formatDecimal(Math.pow(10.0, (Math.abs(rssi) - 75.0F) / 20.0F),2));
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        // Returns the name ChangeNameResolver gives for this MAC, or null if either field is
        // missing; getDeviceName returns the raw field.
        if (mac == null || name == null) return null;
        return ChangeNameResolver.resolveName(mac, name);
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssiImgIndex() {
        // The thresholds are strict: -55 gives 4, -60 gives 3, and -90 or below gives 0.
        if (rssi > -60) return 4;
        if (rssi > -70) return 3;
        if (rssi > -80) return 2;
        if (rssi > -90) return 1;
        return 0;
    }

    public int getCheckImg(int imgIsConnect, int imgNoConnect) {
        return isConnect() ? imgIsConnect : imgNoConnect;
    }

    public boolean isConnect() {
        return BleController.isMacConnected(mac);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "BleBean{" +
                "name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", rssi=" + rssi +
                '}';
    }

    @Override
    public int compareTo(BleBean o) {
        boolean otherConnected = o.isConnect();
        boolean thisConnected = this.isConnect();
        if (!(otherConnected && thisConnected)) {
            if (otherConnected && !thisConnected) {
                return 1;
            } else if (!otherConnected && thisConnected) {
                return -1;
            }
        }
        int rssi1 = o.getRssi();
        return rssi1 - this.rssi;
    }

}
