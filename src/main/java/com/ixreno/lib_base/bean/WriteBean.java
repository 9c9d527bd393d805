/*
 * Carries one hex-string command to write, the key under which its reply is expected, a flag
 * marking rename writes, and whether to send it as two packets separated by an interval that
 * defaults to 50.
 */
package com.ixreno.lib_base.bean;

import app.util.HexUtils;

import java.io.Serializable;

public class WriteBean implements Serializable {

    /**
     * 要写进去的数据
     */
    private String writeData;

    /**
     * 通知返回数据的key
     */
    private int notifyCode;

    /**
     * 是否是修改名字的时候用的
     */
    private boolean isChangeName = false;
    /**
     * 数据是否要被拆成两包数据再发送
     */
    private boolean split = false;


    /**
     * 分包时两包数据的时间间隔
     */
    private int intervalBetweenTwoPackage=50;

    public WriteBean(String writeData, int notifyCode) {
        // Spaces are stripped, so "AA 01 FF" is stored as "AA01FF"; a null writeData throws
        // NullPointerException here.
        this.writeData = writeData.replaceAll(" ", "");
        this.notifyCode = notifyCode;
    }

    public int getIntervalBetweenTwoPackage(){
        return intervalBetweenTwoPackage;
    }
    public int getNotifyCode() {
        return notifyCode;
    }

    public String getWriteData() {
        return writeData;
    }

    public byte[] getWriteDataOnByte() {
        // Converted from the stored string on every call, so later setWriteData changes are picked
        // up.
        return HexUtils.hexToBytes(writeData);
    }

    public boolean isChangeName() {
        return isChangeName;
    }


    public boolean isSplit() {
        return split;
    }

    public void setChangeName(boolean changeName) {
        isChangeName = changeName;
    }


    public void setIntervalBetweenTwoPackage(int intervalBetweenTwoPackage) {
        this.intervalBetweenTwoPackage = intervalBetweenTwoPackage;
    }

    public void setNotifyCode(int notifyCode) {
        this.notifyCode = notifyCode;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    /**
     * Stores the string as given; unlike the constructor, it does not remove spaces.
     */
    public void setWriteData(String writeData) {
        this.writeData = writeData;
    }

    @Override
    public String toString() {
        return "WriteBean{" +
                "writeData='" + writeData + '\'' +
                ", notifyCode=" + notifyCode +
                '}';
    }
}
