/*
 * Collects the recorded extreme values of a pack into a single serializable object, one field at a
 * time through the setters.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;

/**
 * 历史最大最小值记录：总压、单体电压、充放电电流、电芯温度
 */
public class FmtHistoryMaxMin implements Serializable {
    /**
     * Each value is stored as the string passed in, with no parsing or unit check. Any setter left
     * uncalled leaves its field null.
     */
    private String maxVoltage;
    private String minVoltage;
    private String maxCell;
    private String minCell;
    private String chargeMaxCurrent;
    private String dischargeMaxCurrent;
    private String maxCellTemp;
    private String minCellTemp;

    public void setMaxVoltage(String maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public void setMinVoltage(String minVoltage) {
        this.minVoltage = minVoltage;
    }

    public void setMaxCell(String maxCell) {
        this.maxCell = maxCell;
    }

    public void setMinCell(String minCell) {
        this.minCell = minCell;
    }

    public void setChargeMaxCurrent(String chargeMaxCurrent) {
        this.chargeMaxCurrent = chargeMaxCurrent;
    }

    public void setDischargeMaxCurrent(String dischargeMaxCurrent) {
        this.dischargeMaxCurrent = dischargeMaxCurrent;
    }

    public void setMaxCellTemp(String maxCellTemp) {
        this.maxCellTemp = maxCellTemp;
    }

    public void setMinCellTemp(String minCellTemp) {
        this.minCellTemp = minCellTemp;
    }
}
