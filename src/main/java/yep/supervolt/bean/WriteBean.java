/*
 * Pairs one hex command string with an int notify code. When sending, the last four hex characters
 * are replaced by a freshly computed CRC-16 of the rest if the two differ. isChangeName flags a
 * command as a name change and is false by default.
 */
package yep.supervolt.bean;

import app.util.Checksum;
import app.util.HexUtils;
import app.util.StringUtil;

import java.io.Serializable;

/**
 * 功能描述：WriteBean 要发送的命令bean
 */
public class WriteBean implements Serializable {

    private String writeData;
    private int notifyCode;
    private boolean isChangeName = false;

    public WriteBean(String writeData, int notifyCode) {
        this.writeData = writeData;
        this.notifyCode = notifyCode;
    }

    public int getNotifyCode() {
        return notifyCode;
    }

    public String getWriteData() {
        return writeData;
    }

    public byte[] getWriteDataOnByte() {

        // Takes the last four hex characters as the stored checksum and lowercases them, so the
        // comparison ignores case.
        String s = StringUtil.substringFromEnd(writeData, 3, 4);
        s = s.toLowerCase();

        // The checksum covers everything before those four characters, so writeData must be at
        // least four characters long. For "FE043030002bbf1a" the body is "FE043030002b" and the
        // trailer is "bf1a".
        String value = StringUtil.substring(writeData, 0, writeData.length() - 4);
        String calcCrc = Checksum.crc16(value);
        calcCrc = calcCrc.toLowerCase();

        // Either way the bytes end in the computed checksum. A wrong trailer is replaced only in
        // the bytes, and writeData itself is left unchanged.
        if (!s.equals(calcCrc)) {
            value = StringUtil.substring(writeData, 0, writeData.length() - 4) + calcCrc;
        } else {
            value = writeData;
        }
        return HexUtils.hexToBytes(value);
    }

    public boolean isChangeName() {
        return isChangeName;
    }

    public void setChangeName(boolean changeName) {
        isChangeName = changeName;
    }

    public void setNotifyCode(int notifyCode) {
        this.notifyCode = notifyCode;
    }

    public void setWriteData(String writeData) {
        this.writeData = writeData;
    }

    @Override
    public String toString() {
        // The printed text does not include isChangeName.
        return "WriteBean{" +
                "writeData='" + writeData + '\'' +
                ", notifyCode=" + notifyCode +
                '}';
    }
}
