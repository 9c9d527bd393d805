/*
 * Describes the BatteryDetailBean entity to ObjectBox. It gives the table and entity name, the
 * schema entity id 11, and all 55 properties with their ordinals, schema ids and Java types. It
 * also marks which property is the key and supplies the cursor factory and the id getter. The
 * cursor copies its __ID_ constants from these Property objects, so the property ids tie stored
 * data to fields and must stay stable. All of this is held in static finals that point back to one
 * shared __INSTANCE, and the interface methods return those statics.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * The store calls the interface methods below to learn the table name, entity id, properties, key,
 * cursor factory and id getter.
 */
public final class BatteryDetailBean_ implements EntityInfo<BatteryDetailBean> {

    public static final String __DB_NAME = "BatteryDetailBean";

    /**
     * getEntityId returns the literal 11 rather than this constant, so the two have to be kept
     * equal by hand.
     */
    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "BatteryDetailBean";

    public static final Class<BatteryDetailBean> __ENTITY_CLASS = BatteryDetailBean.class;

    /**
     * One factory and one id getter serve every cursor. BatteryDetailBeanCursor.ID_GETTER refers
     * to this same getter object.
     */
    public static final CursorFactory<BatteryDetailBean> __CURSOR_FACTORY = new BatteryDetailBeanCursor.Factory();
    static final BatteryDetailBeanIdGetter __ID_GETTER = new BatteryDetailBeanIdGetter();

    /**
     * This must stay above the Property fields. Each Property constructor receives __INSTANCE, and
     * static initializers run top to bottom, so moving it lower would hand null to every property.
     */
    public static final BatteryDetailBean_ __INSTANCE = new BatteryDetailBean_();

    /**
     * 详细数据
     */
    public static final Property<BatteryDetailBean> data = new Property<>(__INSTANCE, 0, 1, String.class, "data");

    public static final Property<BatteryDetailBean> instDate = new Property<>(__INSTANCE, 1, 2, String.class, "instDate");

    /**
     * instDateL is declared as long, unlike its String neighbours, which is why the cursor writes
     * it through a long slot rather than a string batch.
     */
    public static final Property<BatteryDetailBean> instDateL = new Property<>(__INSTANCE, 2, 3, long.class, "instDateL");

    /**
     * 设备mac
     */
    public static final Property<BatteryDetailBean> mac = new Property<>(__INSTANCE, 3, 4, String.class, "mac");

    public static final Property<BatteryDetailBean> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");

    /**
     * The extra arguments mark this as the key property (true) and give its database name "id".
     * The cursor does not write it through a property slot; its value goes in as the key of the
     * final put call.
     */
    public static final Property<BatteryDetailBean> id = new Property<>(__INSTANCE, 5, 6, long.class, "id", true, "id");

    /**
     * 总电压
     */
    public static final Property<BatteryDetailBean> totalVoltage = new Property<>(__INSTANCE, 6, 7, String.class, "totalVoltage");

    public static final Property<BatteryDetailBean> totalVoltage3 = new Property<>(__INSTANCE, 7, 8, String.class, "totalVoltage3");

    public static final Property<BatteryDetailBean> current = new Property<>(__INSTANCE, 8, 9, String.class, "current");

    public static final Property<BatteryDetailBean> residualCapacity = new Property<>(__INSTANCE, 9, 10, String.class, "residualCapacity");

    public static final Property<BatteryDetailBean> standarCapacity = new Property<>(__INSTANCE, 10, 11, String.class, "standarCapacity");

    public static final Property<BatteryDetailBean> cycles = new Property<>(__INSTANCE, 11, 12, String.class, "cycles");

    public static final Property<BatteryDetailBean> dateOfProduction = new Property<>(__INSTANCE, 12, 13, String.class, "dateOfProduction");

    public static final Property<BatteryDetailBean> equilibrium = new Property<>(__INSTANCE, 13, 14, String.class, "equilibrium");

    public static final Property<BatteryDetailBean> equilibriumHigh = new Property<>(__INSTANCE, 14, 15, String.class, "equilibriumHigh");

    public static final Property<BatteryDetailBean> ProtectionOfState = new Property<>(__INSTANCE, 15, 16, String.class, "ProtectionOfState");

    public static final Property<BatteryDetailBean> state = new Property<>(__INSTANCE, 16, 17, String.class, "state");

    public static final Property<BatteryDetailBean> SoftwareVersion = new Property<>(__INSTANCE, 17, 18, String.class, "SoftwareVersion");

    public static final Property<BatteryDetailBean> residualCapacityPercentage = new Property<>(__INSTANCE, 18, 19, String.class, "residualCapacityPercentage");

    public static final Property<BatteryDetailBean> controlState = new Property<>(__INSTANCE, 19, 20, String.class, "controlState");

    /**
     * These three boolean properties, with ids 21 to 23, are written by the cursor as 1 or 0 in
     * numeric slots.
     */
    public static final Property<BatteryDetailBean> isCharge = new Property<>(__INSTANCE, 20, 21, boolean.class, "isCharge");

    public static final Property<BatteryDetailBean> isDisCharge = new Property<>(__INSTANCE, 21, 22, boolean.class, "isDisCharge");

    public static final Property<BatteryDetailBean> weakCurrent = new Property<>(__INSTANCE, 22, 23, boolean.class, "weakCurrent");

    public static final Property<BatteryDetailBean> batteryNumber = new Property<>(__INSTANCE, 23, 24, String.class, "batteryNumber");

    public static final Property<BatteryDetailBean> numberNTC = new Property<>(__INSTANCE, 24, 25, String.class, "numberNTC");

    public static final Property<BatteryDetailBean> temperature = new Property<>(__INSTANCE, 25, 26, String.class, "temperature");

    public static final Property<BatteryDetailBean> temperatureMOS = new Property<>(__INSTANCE, 26, 27, String.class, "temperatureMOS");

    public static final Property<BatteryDetailBean> temperaturePower = new Property<>(__INSTANCE, 27, 28, String.class, "temperaturePower");

    public static final Property<BatteryDetailBean> temperatureMax = new Property<>(__INSTANCE, 28, 29, String.class, "temperatureMax");

    public static final Property<BatteryDetailBean> temperatureMin = new Property<>(__INSTANCE, 29, 30, String.class, "temperatureMin");

    public static final Property<BatteryDetailBean> maxVoltage = new Property<>(__INSTANCE, 30, 31, String.class, "maxVoltage");

    public static final Property<BatteryDetailBean> minVoltage = new Property<>(__INSTANCE, 31, 32, String.class, "minVoltage");

    public static final Property<BatteryDetailBean> minVoltageIndex = new Property<>(__INSTANCE, 32, 33, String.class, "minVoltageIndex");

    public static final Property<BatteryDetailBean> maxVoltageIndex = new Property<>(__INSTANCE, 33, 34, String.class, "maxVoltageIndex");

    public static final Property<BatteryDetailBean> averageVoltage = new Property<>(__INSTANCE, 34, 35, String.class, "averageVoltage");

    public static final Property<BatteryDetailBean> difVoltage = new Property<>(__INSTANCE, 35, 36, String.class, "difVoltage");

    public static final Property<BatteryDetailBean> hsoc = new Property<>(__INSTANCE, 36, 37, String.class, "hsoc");

    public static final Property<BatteryDetailBean> serialNumber = new Property<>(__INSTANCE, 37, 38, String.class, "serialNumber");

    public static final Property<BatteryDetailBean> SOH = new Property<>(__INSTANCE, 38, 39, String.class, "SOH");

    /**
     * 工作状态
     */
    public static final Property<BatteryDetailBean> workState = new Property<>(__INSTANCE, 39, 40, String.class, "workState");

    public static final Property<BatteryDetailBean> bootVersion = new Property<>(__INSTANCE, 40, 41, String.class, "bootVersion");

    public static final Property<BatteryDetailBean> updateName = new Property<>(__INSTANCE, 41, 42, String.class, "updateName");

    public static final Property<BatteryDetailBean> fullCapacity = new Property<>(__INSTANCE, 42, 43, String.class, "fullCapacity");

    public static final Property<BatteryDetailBean> nominalCapacity = new Property<>(__INSTANCE, 43, 44, String.class, "nominalCapacity");

    public static final Property<BatteryDetailBean> dischargeTime = new Property<>(__INSTANCE, 44, 45, String.class, "dischargeTime");

    public static final Property<BatteryDetailBean> chargeTime = new Property<>(__INSTANCE, 45, 46, String.class, "chargeTime");

    public static final Property<BatteryDetailBean> chargeIntervalNow = new Property<>(__INSTANCE, 46, 47, String.class, "chargeIntervalNow");

    public static final Property<BatteryDetailBean> chargeIntervalMore = new Property<>(__INSTANCE, 47, 48, String.class, "chargeIntervalMore");

    public static final Property<BatteryDetailBean> hardwareVersion = new Property<>(__INSTANCE, 48, 49, String.class, "hardwareVersion");

    public static final Property<BatteryDetailBean> SamplingCorrection = new Property<>(__INSTANCE, 49, 50, String.class, "SamplingCorrection");

    public static final Property<BatteryDetailBean> errTimes = new Property<>(__INSTANCE, 50, 51, String.class, "errTimes");

    public static final Property<BatteryDetailBean> password = new Property<>(__INSTANCE, 51, 52, String.class, "password");

    public static final Property<BatteryDetailBean> batteryModel = new Property<>(__INSTANCE, 52, 53, String.class, "batteryModel");

    public static final Property<BatteryDetailBean> maxChargeCurrent = new Property<>(__INSTANCE, 53, 54, String.class, "maxChargeCurrent");

    public static final Property<BatteryDetailBean> maxDischargeCurrent = new Property<>(__INSTANCE, 54, 55, String.class, "maxDischargeCurrent");

    /**
     * Entries are ordered by ordinal, so index i holds the property whose ordinal is i: 55 entries
     * from data at 0 to maxDischargeCurrent at 54. The array must be declared after every Property
     * field, otherwise static initialization would fill it with nulls.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BatteryDetailBean>[] __ALL_PROPERTIES = new Property[]{
            data,
            instDate,
            instDateL,
            mac,
            name,
            id,
            totalVoltage,
            totalVoltage3,
            current,
            residualCapacity,
            standarCapacity,
            cycles,
            dateOfProduction,
            equilibrium,
            equilibriumHigh,
            ProtectionOfState,
            state,
            SoftwareVersion,
            residualCapacityPercentage,
            controlState,
            isCharge,
            isDisCharge,
            weakCurrent,
            batteryNumber,
            numberNTC,
            temperature,
            temperatureMOS,
            temperaturePower,
            temperatureMax,
            temperatureMin,
            maxVoltage,
            minVoltage,
            minVoltageIndex,
            maxVoltageIndex,
            averageVoltage,
            difVoltage,
            hsoc,
            serialNumber,
            SOH,
            workState,
            bootVersion,
            updateName,
            fullCapacity,
            nominalCapacity,
            dischargeTime,
            chargeTime,
            chargeIntervalNow,
            chargeIntervalMore,
            hardwareVersion,
            SamplingCorrection,
            errTimes,
            password,
            batteryModel,
            maxChargeCurrent,
            maxDischargeCurrent
    };

    /**
     * This aliases the id property, and getIdProperty returns it.
     */
    public static final Property<BatteryDetailBean> __ID_PROPERTY = id;

    /**
     * Returns the name of the table backing up this entity in the database.
     */
    @Override
    public String getDbName() {
        // This literal matches __DB_NAME, but it is not read from that constant, so renaming one
        // would leave the two disagreeing.
        return "BatteryDetailBean";
    }

    /**
     * The entity class for this info.
     */
    @Override
    public Class<BatteryDetailBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * The constant denoting this entity's ID, unique for the schema.
     */
    @Override
    public int getEntityId() {
        // This literal matches __ENTITY_ID and must equal it for the schema entity id to stay
        // consistent.
        return 11;
    }

    /**
     * Returns the name used in the schema.
     */
    @Override
    public String getEntityName() {
        return "BatteryDetailBean";
    }

    /**
     * Internal use only: returns the factory that creates cursors for this entity.
     */
    @Override
    public CursorFactory<BatteryDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Internal use only: returns a cached ID getter.
     */
    @Override
    public IdGetter<BatteryDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Returns all Properties (fields).
     */
    @Override
    public Property<BatteryDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Returns the ID property.
     */
    @Override
    public Property<BatteryDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The getter reads the entity's id field directly. The cursor uses it in getId and passes the
     * same field as the key to the final put call.
     */
    public static final class BatteryDetailBeanIdGetter implements IdGetter<BatteryDetailBean> {
        @Override
        public long getId(BatteryDetailBean e) {
            return e.id;
        }
    }
}
