/*
 * Describes the ObjectBox data model for five stored entities and hands it, with each entity's
 * generated metadata, to a BoxStoreBuilder. createModelBytes builds the schema with ModelBuilder
 * in a fixed order: the global last-id markers first, then each entity with its properties, each
 * closed by entityDone, and finally build() turns it into bytes. createModel feeds those bytes
 * into a new builder and registers the same five entities, so both methods must name the same set.
 * Each entity and property carries a small id plus a long uid, which ObjectBox uses to match
 * stored data to this schema.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class BeanModelFactory {
    /**
     * Returns the builder itself, not a BoxStore, so any further configuration and the call to
     * build() are left to the caller.
     */
    public static BoxStoreBuilder createModel() {
        // The schema bytes are needed first because the builder takes them in its constructor;
        // createModelBytes runs again on every call to this method.
        BoxStoreBuilder model = new BoxStoreBuilder(createModelBytes());
        // Registration covers exactly the five entities declared in createModelBytes; an entity
        // added there also needs a matching entity() call here, and the reverse.
        model.entity(BaoCuoBean_.__INSTANCE);
        model.entity(BatteryDetailBean_.__INSTANCE);
        model.entity(BleBean_.__INSTANCE);
        model.entity(ChangeNameBean_.__INSTANCE);
        model.entity(ParameterBean_.__INSTANCE);

        return model;
    }

    public static byte[] createModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid equal those of ParameterBean, whose id 13 is the highest
        // declared below; a new entity would take an id above 13, and this marker would move with
        // it.
        modelBuilder.lastEntityId(13, 5106632310842323585L);
        // Both markers are zero because no entity here declares an index or a relation.
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        // BAOCUO
        ModelBuilder.EntityBuilder entityBuilder0 = modelBuilder.entity("BaoCuoBean");
        // Every entity sets lastPropertyId to the id and uid of its highest-numbered property,
        // here isErr with id 8.
        entityBuilder0.id(10, 1476094185875740847L).lastPropertyId(8, 8615256992583578650L);
        entityBuilder0.flags(1);
        // Property type codes used are 1 Bool, 5 Int, 6 Long, 7 Float and 9 String. Flag 1 marks
        // the id property and 4 marks not-null.
        entityBuilder0.property("id", 6).id(1, 3812532795655715022L).flags(1);
        entityBuilder0.property("mac", 9).id(2, 5845227764009012642L);
        entityBuilder0.property("bleName", 9).id(3, 5075263432162099124L);
        // Flag 4 appears on every Int, Long, Bool and Float property other than the id, across all
        // five entities, while no String property carries a flag, so only the string columns may
        // hold null.
        entityBuilder0.property("name", 5).id(4, 8905047587220589638L).flags(4);
        entityBuilder0.property("nameShort", 5).id(5, 7614601431940784382L).flags(4);
        entityBuilder0.property("nameShortStr", 9).id(6, 2428250052004007908L);
        entityBuilder0.property("date", 9).id(7, 4701389800472601265L);
        entityBuilder0.property("isErr", 1).id(8, 8615256992583578650L).flags(4);
        // entityDone closes this entity before the next modelBuilder.entity call opens another.
        entityBuilder0.entityDone();

        // DETAIL
        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("BatteryDetailBean");
        // Property ids run from 1 to 55 without gaps, and lastPropertyId names 55, which is
        // maxDischargeCurrent.
        entityBuilder1.id(11, 8996725830756951580L).lastPropertyId(55, 3098210399662039269L);
        entityBuilder1.flags(1);
        entityBuilder1.property("data", 9).id(1, 173633024922021830L);
        entityBuilder1.property("instDate", 9).id(2, 2072014791228106179L);
        entityBuilder1.property("instDateL", 6).id(3, 2327569087394559358L).flags(4);
        entityBuilder1.property("mac", 9).id(4, 5876108366307664664L);
        entityBuilder1.property("name", 9).id(5, 7273882172441902752L);
        // The id property need not come first: here it has property id 6 and is marked only by its
        // flag.
        entityBuilder1.property("id", 6).id(6, 4417170273849101163L).flags(1);
        entityBuilder1.property("totalVoltage", 9).id(7, 2361372654693817908L);
        entityBuilder1.property("totalVoltage3", 9).id(8, 8687681123623596004L);
        entityBuilder1.property("current", 9).id(9, 6694171294140974724L);
        entityBuilder1.property("residualCapacity", 9).id(10, 6048383519975180594L);
        entityBuilder1.property("standarCapacity", 9).id(11, 779463134852237303L);
        entityBuilder1.property("cycles", 9).id(12, 1230479147292891719L);
        entityBuilder1.property("dateOfProduction", 9).id(13, 4963170800229841449L);
        entityBuilder1.property("equilibrium", 9).id(14, 6022411653608945799L);
        entityBuilder1.property("equilibriumHigh", 9).id(15, 5100947932543905936L);
        entityBuilder1.property("ProtectionOfState", 9).id(16, 639480312992698337L);
        entityBuilder1.property("state", 9).id(17, 3390888369909792887L);
        entityBuilder1.property("SoftwareVersion", 9).id(18, 3975211197745180477L);
        entityBuilder1.property("residualCapacityPercentage", 9).id(19, 7718500420777912773L);
        entityBuilder1.property("controlState", 9).id(20, 289444818843266103L);
        entityBuilder1.property("isCharge", 1).id(21, 3712893004514696813L).flags(4);
        entityBuilder1.property("isDisCharge", 1).id(22, 426110345360140871L).flags(4);
        entityBuilder1.property("weakCurrent", 1).id(23, 6863845728681322415L).flags(4);
        entityBuilder1.property("batteryNumber", 9).id(24, 3087203103158276557L);
        entityBuilder1.property("numberNTC", 9).id(25, 2340991639899657870L);
        entityBuilder1.property("temperature", 9).id(26, 3096538488680888116L);
        entityBuilder1.property("temperatureMOS", 9).id(27, 2267363645349547414L);
        entityBuilder1.property("temperaturePower", 9).id(28, 1525767750296669126L);
        entityBuilder1.property("temperatureMax", 9).id(29, 155505822526754143L);
        entityBuilder1.property("temperatureMin", 9).id(30, 5909743509653793896L);
        entityBuilder1.property("maxVoltage", 9).id(31, 3972340859240315438L);
        entityBuilder1.property("minVoltage", 9).id(32, 8304469106135987307L);
        entityBuilder1.property("minVoltageIndex", 9).id(33, 2004386826901952251L);
        entityBuilder1.property("maxVoltageIndex", 9).id(34, 1907124838087834293L);
        entityBuilder1.property("averageVoltage", 9).id(35, 5903486676599879463L);
        entityBuilder1.property("difVoltage", 9).id(36, 4529271724305270914L);
        entityBuilder1.property("hsoc", 9).id(37, 2845413498353245877L);
        entityBuilder1.property("serialNumber", 9).id(38, 8047313977032265212L);
        entityBuilder1.property("SOH", 9).id(39, 7398471138333551086L);
        entityBuilder1.property("workState", 9).id(40, 6218426738674906830L);
        entityBuilder1.property("bootVersion", 9).id(41, 8568679038404587801L);
        entityBuilder1.property("updateName", 9).id(42, 2200670269678430495L);
        entityBuilder1.property("fullCapacity", 9).id(43, 3137657491845604984L);
        entityBuilder1.property("nominalCapacity", 9).id(44, 9041864574996650216L);
        entityBuilder1.property("dischargeTime", 9).id(45, 5835892090261957329L);
        entityBuilder1.property("chargeTime", 9).id(46, 5027624296400205905L);
        entityBuilder1.property("chargeIntervalNow", 9).id(47, 8518995146903540644L);
        entityBuilder1.property("chargeIntervalMore", 9).id(48, 881978486126302891L);
        entityBuilder1.property("hardwareVersion", 9).id(49, 2488356429445607307L);
        entityBuilder1.property("SamplingCorrection", 9).id(50, 4442355004974562789L);
        entityBuilder1.property("errTimes", 9).id(51, 3798239609079086130L);
        entityBuilder1.property("password", 9).id(52, 5240070101567862603L);
        entityBuilder1.property("batteryModel", 9).id(53, 452735411636028626L);
        entityBuilder1.property("maxChargeCurrent", 9).id(54, 3017373332002965301L);
        entityBuilder1.property("maxDischargeCurrent", 9).id(55, 3098210399662039269L);
        entityBuilder1.entityDone();

        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("BleBean");
        // Entity ids do not follow declaration order (10, 11, 7, 12, 13); each entity is known by
        // its own id and uid.
        entityBuilder2.id(7, 97345924265901634L).lastPropertyId(5, 3805351484555276891L);
        entityBuilder2.flags(1);
        entityBuilder2.property("id", 6).id(1, 1068797683881554098L).flags(1);
        entityBuilder2.property("name", 9).id(2, 7668243559367816516L);
        entityBuilder2.property("mac", 9).id(3, 1999158659696776878L);
        entityBuilder2.property("rssi", 5).id(4, 4636027074648559937L).flags(4);
        entityBuilder2.property("isShow", 1).id(5, 3805351484555276891L).flags(4);
        entityBuilder2.entityDone();

        // NAMEBEAN
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("ChangeNameBean");
        // Its three properties are the id and two strings, so only the id carries a flag.
        entityBuilder3.id(12, 7445803951726738717L).lastPropertyId(3, 2382271305267422308L);
        entityBuilder3.flags(1);
        entityBuilder3.property("id", 6).id(1, 2692536386001258355L).flags(1);
        entityBuilder3.property("mac", 9).id(2, 7948685580024347434L);
        entityBuilder3.property("name", 9).id(3, 2382271305267422308L);
        entityBuilder3.entityDone();

        //PARAMETERBEAN
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("ParameterBean");
        entityBuilder4.id(13, 5106632310842323585L).lastPropertyId(3, 975664947651692892L);
        entityBuilder4.flags(1);
        entityBuilder4.property("id", 6).id(1, 5001667584490347598L).flags(1);
        entityBuilder4.property("name", 9).id(2, 255577390249905531L);
        // value is the only Float property in the model and, like the other numeric non-id
        // properties, is marked not-null.
        entityBuilder4.property("value", 7).id(3, 975664947651692892L).flags(4);
        entityBuilder4.entityDone();

        // Turns everything declared above into the byte array that createModel passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
