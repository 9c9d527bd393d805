/*
 * Holds, as strings, the BLE service UUID and the characteristic UUIDs for notifications, for
 * writes and for a separate rename write. isEmpty reports whether the first three are set. The
 * fields are public and are also exposed through getters and setters.
 */
package yep.supervolt.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能描述：UUIDBean
 */
public class UUIDBean implements Serializable {
    public String serviceUUID;
    public String notifyCharaUUID;

    public String writeCharaUUID;

    public String changeNameWriteCharaUUID;

    /**
     * isEmpty does not check this UUID, so a set without it still counts as usable.
     */
    public String getChangeNameWriteCharaUUID() {
        return changeNameWriteCharaUUID;
    }

    public String getNotifyCharaUUID() {
        return notifyCharaUUID;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public String getWriteCharaUUID() {
        return writeCharaUUID;
    }

    public void setChangeNameWriteCharaUUID(String changeNameWriteCharaUUID) {
        this.changeNameWriteCharaUUID = changeNameWriteCharaUUID;
    }

    public void setNotifyCharaUUID(String notifyCharaUUID) {
        this.notifyCharaUUID = notifyCharaUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public void setWriteCharaUUID(String writeCharaUUID) {
        this.writeCharaUUID = writeCharaUUID;
    }

    /**
     * True while the service, write or notify UUID is still unset, i.e. the set cannot be used.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(serviceUUID) || TextUtils.isEmpty(writeCharaUUID) || TextUtils.isEmpty(notifyCharaUUID);
    }

    @Override
    public String toString() {
        // Prints all four UUIDs, and an unset one appears as "null".
        return "UUIDBean{" +
                "serviceUUID='" + serviceUUID + '\'' +
                ", notifyCharaUUID='" + notifyCharaUUID + '\'' +
                ", writeCharaUUID='" + writeCharaUUID + '\'' +
                ", changeNameWriteCharaUUID='" + changeNameWriteCharaUUID + '\'' +
                '}';
    }
}
