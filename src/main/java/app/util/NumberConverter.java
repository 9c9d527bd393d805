/*
 * Converts numbers between decimal, hex and binary text, and rounds or formats decimals. The
 * signed hex readers parse into a long and keep its low byte, short or int, while the plain ones
 * reject values past the target type's positive range. Rounding is BigDecimal half-up, and
 * formatting is DecimalFormat in the default locale.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字转换工具
 */
public class NumberConverter {
    /**
     * 对64位double小数点后保留一位数
     */
    public static double roundToOneDecimal(double dataDouble) {
        // BigDecimal.valueOf rounds the shortest decimal text of the double, so 0.15 gives 0.2.
        BigDecimal bd = BigDecimal.valueOf(dataDouble);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 对64位double小数点后保留指定位数
     */
    public static double roundTo(int decimalPlaces, double dataDouble) {
        BigDecimal bd = BigDecimal.valueOf(dataDouble);
        // Rounds half-up on the decimal text, so 2.25 to one place gives 2.3.
        bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 数字文字保留指定位数小数，如 ("13.09", 1) 得 "13.1"
     */
    public static String roundTo(String dataStr, int decimalPlaces) {
        // The text passes through float, so only about seven significant digits survive. Because
        // rounding half-up comes first, formatDecimal's own rounding has nothing left to change.
        return formatDecimal(roundTo(decimalPlaces, NumberParser.parseFloat(dataStr)), decimalPlaces);
    }

    /**
     * 10进制转为64位16进制
     */
    public static String longToHex(long value) {
        return Long.toHexString(value);
    }

    /**
     * 10进制转为64位16进制
     */
    public static String decimalStringToHex(String decimalStr) {
        return longToHex(Long.parseLong(decimalStr));
    }

    /**
     * 数字转为二进制
     */
    public static String longToBinary(long value) {
        return Long.toBinaryString(value);
    }


    /**
     * 2进制转int
     */
    public static int binaryToInt(String binaryStr) {
        // "1010" gives 10, which binaryToHex turns into "a". More than 31 magnitude bits throws.
        return Integer.valueOf(binaryStr, 2);
    }

    /**
     * 2进制转16进制
     */
    public static String binaryToHex(String binaryStr) {
        return decimalStringToHex(binaryToInt(binaryStr)+"");
    }


    /**
     * 转为long类型
     *
     * @param x16Str 16进制字符串
     */
    public static long hexToLong(String x16Str) {
        // A leading minus is the only sign form, so "ffffffffffffffff" is out of range and throws
        // NumberFormatException rather than giving -1.
        return Long.parseLong(x16Str, 16);
    }


    /**
     * 16进制转为2进制
     *
     * @param x16Str 16进制字符串
     */
    public static String hexToBinary(String x16Str) {
        return Long.toBinaryString(Long.parseLong(x16Str, 16));
    }

    /**
     * 将16进制转换为int值
     *
     * @param x16Str 16进制字符串
     */
    public static int hexToInt(String x16Str) {
        // Likewise "ffffffff" throws here, while hexToNumber and hexToInteger read it as -1.
        return Integer.parseInt(x16Str, 16);
    }

    /**
     * 将16进制转数值，负数也可转换
     *
     * @param x16Str 16进制字符串
     */
    public static int hexToNumber(String x16Str) {
        int len = x16Str.length();
        // The text length picks the width: "FF" gives -1 and "FFFE" gives -2. Other lengths keep
        // 32 bits, so "FFF" gives 4095 and "80000000" gives -2147483648.
        if (len == 2) {
            Long value = Long.valueOf(x16Str, 16);
            return value.byteValue();
        } else if (len == 4) {
            Long value = Long.valueOf(x16Str, 16);
            return value.shortValue();
        }
        Long value = Long.valueOf(x16Str, 16);
        return value.intValue();
    }

    /**
     * 将16进制转数值，负数也可转换
     *
     * @param x16Str 16进制字符串
     */
    public static int hexToInteger(String x16Str) {
        return Long.valueOf(x16Str, 16).intValue();
    }


    /**
     * 将表号转为对应字节
     */
    public static String formatHexBytes(String decimalStr, int size) {
        String result = decimalStr;
        // Size 2 goes through a signed byte and size 4 through a short, so "-2" becomes "FE" or
        // "fffe" before StringUtil.padLeft. Any other size returns the text unchanged.
        if (size == 2) {
            result = StringUtil.padLeft(decimalByteToHex(result), 2);
        } else if (size == 4) {
            result = StringUtil.padLeft(decimalShortToHex(result), 4);
        }
        return result;
    }


    /**
     * 16进制字符串转一个字节的int
     *
     * @return 一个字节的int
     */
    public static int hexToByte(String x16Str) {
        Long value = Long.valueOf(x16Str, 16);
        return value.byteValue();
    }


    /**
     * 10进制转为单个字节的16进制
     *
     * @return 单个字节的16进制
     */
    public static String decimalByteToHex(String decimalStr) {
        byte decimalByte = Byte.valueOf(decimalStr, 10);
        byte[] bytes = new byte[]{decimalByte};
        return HexUtils.toHexString(bytes);
    }

    /**
     * 10进制转为负数short类型的16进制
     *
     * @return 两个字节的16进制
     */
    public static String decimalShortToHex(String decimalStr) {
        int value = Integer.parseInt(decimalStr);
        if (value < 0) {
            // Adding 65536 maps -1 to 65535, "ffff". There is no range check, so 70000 gives
            // "11170".
            value = value + 65536;
        }
        return longToHex(value);
    }

    /**
     * 16进制转10进制
     *
     * @return 10进制字符串
     */
    public static String hexToDecimal(String x16Str) {
        return "" + Long.parseLong(x16Str, 16);
    }


    /**
     * 转小数点几位数
     */
    public static String formatDecimal(double dataDouble, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        }
        NumberFormat numberFormat;
        if (scale == 0) {
            // DecimalFormat rounds half-even and uses the default locale's separator, so 2.5 at
            // scale 0 gives "2", and some locales print "3,10" for 3.1 at scale 2.
            numberFormat = new DecimalFormat("0");
        } else {
            String b = "0.";
            for (int i = 0; i < scale; ++i) {
                b = b + "0";
            }
            numberFormat = new DecimalFormat(b);
        }
        return numberFormat.format(dataDouble);
    }

    public static String formatDecimalString(String dataStr, int scale) {
        double dataDouble = NumberParser.parseFloat(dataStr);
        return formatDecimal(dataDouble, scale);
    }
}
