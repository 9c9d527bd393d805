/*
 * Stores BatteryDetailBean objects in an ObjectBox database, with put sending the properties to
 * the native cursor in batches. put reads every getter and pairs each non-null String with its
 * property id from BatteryDetailBean_. It sends the strings in twelve batches of four, then makes
 * one final call with the last two strings, the long timestamp, the three booleans and the entity
 * key. The first batch opens the write, and the final call completes it and returns the stored id,
 * which put then writes back onto the entity. Factory lets the store build this cursor for a
 * transaction, and getId reads the key through the getter shared with BatteryDetailBean_.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Each instance is bound to one transaction and one native cursor handle, so it is created through
 * Factory for a given transaction rather than kept and reused across transactions.
 */
public final class BatteryDetailBeanCursor extends io.objectbox.Cursor<BatteryDetailBean> {
    /**
     * This is the same getter object the metadata class exposes, so the cursor and the store read
     * the key from the same field, entity.id.
     */
    public final static BatteryDetailBean_.BatteryDetailBeanIdGetter ID_GETTER = BatteryDetailBean_.__ID_GETTER;

    /**
     * These are schema property ids read from BatteryDetailBean_ when the class loads, not
     * ordinals. For example, data has ordinal 0 and id 1, so __ID_data is 1. If these ids
     * disagreed with the metadata, values would be stored under the wrong properties.
     */
    public final static int __ID_data = BatteryDetailBean_.data.id;
    public final static int __ID_instDate = BatteryDetailBean_.instDate.id;
    /**
     * instDateL is a long, so it is not sent in the String batches. It goes through a long slot in
     * the final call of put.
     */
    public final static int __ID_instDateL = BatteryDetailBean_.instDateL.id;
    public final static int __ID_mac = BatteryDetailBean_.mac.id;
    public final static int __ID_name = BatteryDetailBean_.name.id;
    public final static int __ID_totalVoltage = BatteryDetailBean_.totalVoltage.id;
    public final static int __ID_totalVoltage3 = BatteryDetailBean_.totalVoltage3.id;
    public final static int __ID_current = BatteryDetailBean_.current.id;
    public final static int __ID_residualCapacity = BatteryDetailBean_.residualCapacity.id;
    public final static int __ID_standarCapacity = BatteryDetailBean_.standarCapacity.id;
    public final static int __ID_cycles = BatteryDetailBean_.cycles.id;
    public final static int __ID_dateOfProduction = BatteryDetailBean_.dateOfProduction.id;
    public final static int __ID_equilibrium = BatteryDetailBean_.equilibrium.id;
    public final static int __ID_equilibriumHigh = BatteryDetailBean_.equilibriumHigh.id;
    public final static int __ID_ProtectionOfState = BatteryDetailBean_.ProtectionOfState.id;
    public final static int __ID_state = BatteryDetailBean_.state.id;
    public final static int __ID_SoftwareVersion = BatteryDetailBean_.SoftwareVersion.id;
    public final static int __ID_residualCapacityPercentage = BatteryDetailBean_.residualCapacityPercentage.id;
    public final static int __ID_controlState = BatteryDetailBean_.controlState.id;
    /**
     * isCharge, isDisCharge and weakCurrent are booleans. put sends them only in the final call,
     * encoded as 1 or 0.
     */
    public final static int __ID_isCharge = BatteryDetailBean_.isCharge.id;
    public final static int __ID_isDisCharge = BatteryDetailBean_.isDisCharge.id;
    public final static int __ID_weakCurrent = BatteryDetailBean_.weakCurrent.id;
    public final static int __ID_batteryNumber = BatteryDetailBean_.batteryNumber.id;
    public final static int __ID_numberNTC = BatteryDetailBean_.numberNTC.id;
    public final static int __ID_temperature = BatteryDetailBean_.temperature.id;
    public final static int __ID_temperatureMOS = BatteryDetailBean_.temperatureMOS.id;
    public final static int __ID_temperaturePower = BatteryDetailBean_.temperaturePower.id;
    public final static int __ID_temperatureMax = BatteryDetailBean_.temperatureMax.id;
    public final static int __ID_temperatureMin = BatteryDetailBean_.temperatureMin.id;
    public final static int __ID_maxVoltage = BatteryDetailBean_.maxVoltage.id;
    public final static int __ID_minVoltage = BatteryDetailBean_.minVoltage.id;
    public final static int __ID_minVoltageIndex = BatteryDetailBean_.minVoltageIndex.id;
    public final static int __ID_maxVoltageIndex = BatteryDetailBean_.maxVoltageIndex.id;
    public final static int __ID_averageVoltage = BatteryDetailBean_.averageVoltage.id;
    public final static int __ID_difVoltage = BatteryDetailBean_.difVoltage.id;
    public final static int __ID_hsoc = BatteryDetailBean_.hsoc.id;
    public final static int __ID_serialNumber = BatteryDetailBean_.serialNumber.id;
    public final static int __ID_SOH = BatteryDetailBean_.SOH.id;
    public final static int __ID_workState = BatteryDetailBean_.workState.id;
    public final static int __ID_bootVersion = BatteryDetailBean_.bootVersion.id;
    public final static int __ID_updateName = BatteryDetailBean_.updateName.id;
    public final static int __ID_fullCapacity = BatteryDetailBean_.fullCapacity.id;
    public final static int __ID_nominalCapacity = BatteryDetailBean_.nominalCapacity.id;
    public final static int __ID_dischargeTime = BatteryDetailBean_.dischargeTime.id;
    public final static int __ID_chargeTime = BatteryDetailBean_.chargeTime.id;
    public final static int __ID_chargeIntervalNow = BatteryDetailBean_.chargeIntervalNow.id;
    public final static int __ID_chargeIntervalMore = BatteryDetailBean_.chargeIntervalMore.id;
    public final static int __ID_hardwareVersion = BatteryDetailBean_.hardwareVersion.id;
    public final static int __ID_SamplingCorrection = BatteryDetailBean_.SamplingCorrection.id;
    public final static int __ID_errTimes = BatteryDetailBean_.errTimes.id;
    public final static int __ID_password = BatteryDetailBean_.password.id;
    public final static int __ID_batteryModel = BatteryDetailBean_.batteryModel.id;
    public final static int __ID_maxChargeCurrent = BatteryDetailBean_.maxChargeCurrent.id;
    public final static int __ID_maxDischargeCurrent = BatteryDetailBean_.maxDischargeCurrent.id;

    /**
     * Passing BatteryDetailBean_.__INSTANCE gives the base cursor the entity's schema description.
     */
    public BatteryDetailBeanCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BatteryDetailBean_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    protected final long getId(BatteryDetailBean entity) {
        // The key is read through the shared getter rather than by touching the field here.
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in chunks of properties and stores the assigned ID on it.
     */
    @Override
    public final long put(BatteryDetailBean entity) {
        // Only the final collect call produces a value for this. The earlier calls just add
        // properties to the write that is in progress.
        long assignedId;
        String data = entity.getData();
        // A null string maps to property id 0, which makes the collect call skip that slot. A null
        // field is therefore left out of the record, not stored as an empty string.
        int __id = (null != data) ? __ID_data : 0;
        String instDate = entity.getInstDate();
        int __id2 = (null != instDate) ? __ID_instDate : 0;
        String mac = entity.getMac();
        int __id3 = (null != mac) ? __ID_mac : 0;
        String name = entity.getName();
        int __id4 = (null != name) ? __ID_name : 0;

        // This batch carries PUT_FLAG_FIRST with key 0, which opens the write. The key is supplied
        // only in the completing call. Any batch sent before this one, or a second FIRST flag,
        // would break the sequence.
        collect400000(cursor, 0, Cursor.PUT_FLAG_FIRST, __id, data,
                __id2, instDate, __id3, mac, __id4, name);

        String totalVoltage = entity.getTotalVoltage();
        int __id5 = (null != totalVoltage) ? __ID_totalVoltage : 0;
        String totalVoltage3 = entity.getTotalVoltage3();
        int __id6 = (null != totalVoltage3) ? __ID_totalVoltage3 : 0;
        String current = entity.getCurrent();
        int __id7 = (current != null) ? __ID_current : 0;
        String residualCapacity = entity.getResidualCapacity();
        int __id8 = (null != residualCapacity) ? __ID_residualCapacity : 0;

        // Middle batches pass flag 0, so they add four more string properties to the open write
        // without starting or finishing it.
        collect400000(cursor, 0, 0, __id5, totalVoltage, __id6, totalVoltage3,
                __id7, current, __id8, residualCapacity);

        String standarCapacity = entity.getStandarCapacity();
        int __id9 = (null != standarCapacity) ? __ID_standarCapacity : 0;
        String cycles = entity.getCycles();
        int __id10 = (null != cycles) ? __ID_cycles : 0;
        String dateOfProduction = entity.getDateOfProduction();
        int __id11 = (dateOfProduction != null) ? __ID_dateOfProduction : 0;
        String equilibrium = entity.getEquilibrium();
        int __id12 = (equilibrium != null) ? __ID_equilibrium : 0;

        collect400000(cursor, 0, 0, __id9, standarCapacity,
                __id10, cycles, __id11, dateOfProduction,
                __id12, equilibrium);

        String equilibriumHigh = entity.getEquilibriumHigh();
        int __id13 = (null != equilibriumHigh) ? __ID_equilibriumHigh : 0;
        String ProtectionOfState = entity.getProtectionOfState();
        int __id14 = (null != ProtectionOfState) ? __ID_ProtectionOfState : 0;
        String state = entity.getState();
        int __id15 = (null != state) ? __ID_state : 0;
        String SoftwareVersion = entity.getSoftwareVersion();
        int __id16 = (null != SoftwareVersion) ? __ID_SoftwareVersion : 0;

        collect400000(cursor, 0, 0, __id13, equilibriumHigh,
                __id14, ProtectionOfState, __id15, state,
                __id16, SoftwareVersion);

        String residualCapacityPercentage = entity.getResidualCapacityPercentage();
        int __id17 = (residualCapacityPercentage != null) ? __ID_residualCapacityPercentage : 0;
        String controlState = entity.getControlState();
        int __id18 = (null != controlState) ? __ID_controlState : 0;
        // batteryNumber is collected here although three boolean properties come before it in the
        // schema. The batches group values by Java type, not by schema order, and the booleans
        // wait for the numeric slots of the final call.
        String batteryNumber = entity.getBatteryNumber();
        int __id19 = (null != batteryNumber) ? __ID_batteryNumber : 0;
        String numberNTC = entity.getNumberNTC();
        int __id20 = (null != numberNTC) ? __ID_numberNTC : 0;

        collect400000(cursor, 0, 0, __id17, residualCapacityPercentage,
                __id18, controlState, __id19, batteryNumber,
                __id20, numberNTC);

        String temperature = entity.getTemperature();
        int __id21 = (temperature != null) ? __ID_temperature : 0;
        String temperatureMOS = entity.getTemperatureMOS();
        int __id22 = (null != temperatureMOS) ? __ID_temperatureMOS : 0;
        String temperaturePower = entity.getTemperaturePower();
        int __id23 = (temperaturePower != null) ? __ID_temperaturePower : 0;
        String temperatureMax = entity.getTemperatureMax();
        int __id24 = (null != temperatureMax) ? __ID_temperatureMax : 0;

        collect400000(cursor, 0, 0, __id21, temperature,
                __id22, temperatureMOS, __id23, temperaturePower,
                __id24, temperatureMax);

        String temperatureMin = entity.getTemperatureMin();
        int __id25 = (null != temperatureMin) ? __ID_temperatureMin : 0;
        String maxVoltage = entity.getMaxVoltage();
        int __id26 = (maxVoltage != null) ? __ID_maxVoltage : 0;
        String minVoltage = entity.getMinVoltage();
        int __id27 = (minVoltage != null) ? __ID_minVoltage : 0;
        String minVoltageIndex = entity.getMinVoltageIndex();
        int __id28 = (null != minVoltageIndex) ? __ID_minVoltageIndex : 0;

        collect400000(cursor, 0, 0, __id25,
                temperatureMin,
                __id26,
                maxVoltage,
                __id27,
                minVoltage
                , __id28,
                minVoltageIndex);

        String maxVoltageIndex = entity.getMaxVoltageIndex();
        int __id29 = (maxVoltageIndex != null) ? __ID_maxVoltageIndex : 0;
        String averageVoltage = entity.getAverageVoltage();
        int __id30 = (null != averageVoltage) ? __ID_averageVoltage : 0;
        String difVoltage = entity.getDifVoltage();
        int __id31 = (difVoltage != null) ? __ID_difVoltage : 0;
        String hsoc = entity.getHsoc();
        int __id32 = (null != hsoc) ? __ID_hsoc : 0;

        collect400000(cursor, 0, 0, __id29,
                maxVoltageIndex
                , __id30,
                averageVoltage, __id31, difVoltage,
                __id32, hsoc);

        String serialNumber = entity.getSerialNumber();
        int __id33 = (serialNumber != null) ? __ID_serialNumber : 0;
        String SOH = entity.getSOH();
        int __id34 = (null != SOH) ? __ID_SOH : 0;
        String workState = entity.getWorkState();
        int __id35 = (null != workState) ? __ID_workState : 0;
        String bootVersion = entity.getBootVersion();
        int __id36 = (bootVersion != null) ? __ID_bootVersion : 0;

        collect400000(cursor, 0, 0, __id33, serialNumber,
                __id34, SOH, __id35, workState,
                __id36, bootVersion);

        String updateName = entity.getUpdateName();
        int __id37 = (updateName != null) ? __ID_updateName : 0;
        String fullCapacity = entity.getFullCapacity();
        int __id38 = (null != fullCapacity) ? __ID_fullCapacity : 0;
        String nominalCapacity = entity.getNominalCapacity();
        int __id39 = (nominalCapacity != null) ? __ID_nominalCapacity : 0;
        String dischargeTime = entity.getDischargeTime();
        int __id40 = (null != dischargeTime) ? __ID_dischargeTime : 0;

        collect400000(cursor, 0, 0, __id37,
                updateName,
                __id38,
                fullCapacity,
                __id39,
                nominalCapacity, __id40,
                dischargeTime);

        String chargeTime = entity.getChargeTime();
        int __id41 = (chargeTime != null) ? __ID_chargeTime : 0;
        String chargeIntervalNow = entity.getChargeIntervalNow();
        int __id42 = (null != chargeIntervalNow) ? __ID_chargeIntervalNow : 0;
        String chargeIntervalMore = entity.getChargeIntervalMore();
        int __id43 = (chargeIntervalMore != null) ? __ID_chargeIntervalMore : 0;
        String hardwareVersion = entity.getHardwareVersion();
        int __id44 = (null != hardwareVersion) ? __ID_hardwareVersion : 0;

        collect400000(cursor, 0, 0, __id41, chargeTime,
                __id42, chargeIntervalNow, __id43, chargeIntervalMore,
                __id44, hardwareVersion);

        String samplingCorrection = entity.getSamplingCorrection();
        int __id45 = (samplingCorrection != null) ? __ID_SamplingCorrection : 0;
        String errTimes = entity.getErrTimes();
        int __id46 = (errTimes != null) ? __ID_errTimes : 0;
        String password = entity.getPassword();
        int __id47 = (null != password) ? __ID_password : 0;
        String batteryModel = entity.getBatteryModel();
        int __id48 = (null != batteryModel) ? __ID_batteryModel : 0;

        collect400000(cursor, 0, 0, __id45,
                samplingCorrection,
                __id46,
                errTimes,
                __id47,
                password, __id48,
                batteryModel);

        String maxChargeCurrent = entity.getMaxChargeCurrent();
        int __id49 = (maxChargeCurrent != null) ? __ID_maxChargeCurrent : 0;
        String maxDischargeCurrent = entity.getMaxDischargeCurrent();
        int __id50 = (null != maxDischargeCurrent) ? __ID_maxDischargeCurrent : 0;

        // This call completes the write. It carries strings 49 and 50; 48 came from twelve batches
        // of four. The third string slot and the byte-array slot get id 0 and stay unused. The
        // three long slots hold instDateL, isCharge and isDisCharge, and the first int slot holds
        // weakCurrent, with each boolean sent as 1 or 0. The remaining int, float and double slots
        // are id 0. Tally: 50 strings, 1 long, 3 booleans and the key make all 55 properties. A
        // key of 0 asks the store for a new id, while a nonzero key overwrites that record.
        assignedId = collect313311(cursor, entity.id, Cursor.PUT_FLAG_COMPLETE,
                __id49,
                maxChargeCurrent, __id50, maxDischargeCurrent,
                0, null, 0, null,
                __ID_instDateL,
                entity.getInstDateL(),
                __ID_isCharge,
                entity.isCharge() ? 1 : 0,
                __ID_isDisCharge,
                entity.isDisCharge() ? 1 : 0,
                __ID_weakCurrent,
                entity.isWeakCurrent() ? 1 : 0,
                0, 0, 0, 0,
                0, 0.0f, 0, 0.0);

        // The id is written back so that a later put of the same object updates this record
        // instead of inserting a second one.
        entity.id = assignedId;
        return assignedId;
    }

    /**
     * The factory keeps no state. BatteryDetailBean_ holds one instance as __CURSOR_FACTORY, and
     * the store asks it for a new cursor for each transaction and handle.
     */
    public static final class Factory implements CursorFactory<BatteryDetailBean> {
        @Override
        public Cursor<BatteryDetailBean> createCursor(Transaction tx, long cursorHandle,
                                           BoxStore boxStoreForEntities) {
            return new BatteryDetailBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
