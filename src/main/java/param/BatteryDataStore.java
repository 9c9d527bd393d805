/*
 * Builds a new String array on every call, labelling raw register bytes for the parameter pickers.
 * Every getter goes through list, which applies a Label to each raw value from first to last in
 * turn, so position i holds the label for raw first + i. Getters that take an index use it to
 * choose between two encodings of the same register. Where the index is ignored, every index gets
 * the same list.
 */
package param;

import app.util.NumberConverter;

/**
 * Option lists for SuperPowerParameterItem.getValues(). Entry p is the text getValue() shows for
 * the raw byte that getWrite(String.valueOf(p)) writes, so choosing entry p writes that byte back.
 * Each list covers the raw bytes 0-255 that its write offset reaches. 004A and 0051 have no
 * decoding beyond the list itself, so their entries are the raw numbers.
 */
public class BatteryDataStore {

    /**
     * Maps one raw value to its display text; the lambdas below supply it.
     */
    interface Label {
        String of(long raw);
    }

    /**
     * Labels for raw values first..last.
     */
    private static String[] list(int first, int last, Label label) {
        String[] values = new String[last - first + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = label.of(first + i);
        }
        return values;
    }

    /**
     * Labels are the raw numbers themselves, from first up to 255; plain(2) has 254 entries
     * starting at "2".
     */
    private static String[] plain(int first) {
        return list(first, 255, raw -> String.valueOf(raw));
    }

    public static String[] getOptions0045(int index) {
        return plain(1);
    }

    public static String[] getOptions0046(int index) {
        // Index 0 labels raw r as 2 + r/100 to two decimals, raw 0 giving 2.00 and raw 255 giving
        // 4.55. Any other index labels raw 1 to 255 as hundreds, 200 to 25600.
        if (index == 0)
            return list(0, 255, raw -> NumberConverter.formatDecimal(raw / 100d + 2, 2));
        return list(1, 255, raw -> String.valueOf(100 + raw * 100));
    }

    public static String[] getOptions0047(int index) {
        // Index 0 adds 0.05 per raw step from 0.70, so raw 255 gives 13.45; any other index shares
        // 0046's list of hundreds.
        if (index == 0)
            return list(0, 255, raw -> NumberConverter.formatDecimal(0.7 + 0.05 * raw, 2));
        return list(1, 255, raw -> String.valueOf(100 + raw * 100));
    }

    public static String[] getOptions0048() {
        // Hundredths from raw 1: 0.01 to 2.55.
        return list(1, 255, raw -> NumberConverter.formatDecimal(raw / 100d, 2));
    }

    public static String[] getOptions0049() {
        return plain(1);
    }

    public static String[] getOptions004A(int index) {
        return plain(0);
    }

    public static String[] getOptions004B() {
        // Offset by 30: raw 0 shows 30 and raw 255 shows 285.
        return list(0, 255, raw -> String.valueOf(raw + 30));
    }

    public static String[] getOptions004C() {
        // Offset by -40: raw 0 shows -40 and raw 255 shows 215.
        return list(0, 255, raw -> String.valueOf(raw - 40));
    }

    public static String[] getOptions004F(int index) {
        // Index 0 adds 0.05 per raw step from 2, giving 2.00 to 14.75; any other index shows raw
        // numbers from 2.
        if (index == 0)
            return list(0, 255, raw -> NumberConverter.formatDecimal(2 + 0.05 * raw, 2));
        return plain(2);
    }

    public static String[] getOptions0050(int index) {
        return plain(1);
    }

    public static String[] getOptions0051(int index) {
        return plain(0);
    }

    public static String[] getOptions0058() {
        // Hundreds from raw 1: 100 to 25500.
        return list(1, 255, raw -> String.valueOf(raw * 100));
    }

    public static String[] getOptions0059() {
        return plain(1);
    }

    public static String[] getOptions005A() {
        return plain(1);
    }

    public static String[] getOptions005B() {
        return plain(1);
    }

    public static String[] getOptions005E() {
        return plain(2);
    }

    public static String[] getOptions005F() {
        return getOptions004C();
    }

    public static String[] getOptions0063(int index) {
        // Index 0 gives the same labels as 004F's index 0, 2.00 to 14.75. Any other index adds 0.1
        // per step from 0.70, up to 26.20 at raw 255.
        if (index == 0)
            return list(0, 255, raw -> NumberConverter.formatDecimal(0.05 * raw + 2, 2));
        return list(0, 255, raw -> NumberConverter.formatDecimal(0.7 + 0.1 * raw, 2));
    }

    public static String[] getOptions0064() {
        // Shifted by one: raw 0 shows 1 and raw 255 shows 256.
        return list(0, 255, raw -> String.valueOf(raw + 1));
    }

    public static String[] getOptions0065(int index) {
        // Index 0 gives the +30 list and any other index gives the -40 list.
        return index == 0 ? getOptions004B() : getOptions004C();
    }

    public static String[] getOptions0067() {
        return getOptions004C();
    }

    public static String[] getOptions006A(int index) {
        return getOptions0065(index);
    }

    public static String[] getOptions006B() {
        return plain(0);
    }

    /**
     * Index 0 is the 71-entry curve 1.50-5.00 V in steps of 0.05 that getWrite and getCurveValue
     * describe; index 1 is tenths from raw 1.
     */
    public static String[] getOptions0074(int index) {
        // Position 70 gives 1.5 + 3.5 = 5.00. Index 1 runs from 0.1 at raw 1 to 25.5 at raw 255.
        if (index == 0)
            return list(0, 70, p -> NumberConverter.formatDecimal(1.5 + 0.05 * p, 2));
        return list(1, 255, raw -> NumberConverter.formatDecimal(0.1 * raw, 1));
    }

    public static String[] getOptions0075() {
        return plain(0);
    }

    public static String[] getOptions0076(int index) {
        return plain(0);
    }

    public static String[] getOptions0077(int index) {
        return plain(0);
    }

    /**
     * getWrite takes this item's value as volts (not a position) and writes it in thousandths.
     */
    public static String[] getOptions0078(int index) {
        // Raw 0 to 255 shows 0.000 to 0.255, three decimals each.
        return list(0, 255, raw -> NumberConverter.formatDecimal(raw / 1000d, 3));
    }
}
