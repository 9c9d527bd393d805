/*
 * Sums the bytes of a hex string and returns the low byte of the total as lowercase hex.
 */
package app.util;

public class HexByteChecksum {
    /**
     * 16进制源码校验值
     *
     * @return 字节和校验的低2位
     */
    public static String hexSumLowByte(String sourceStr) {
        String checkSum = "00";
        if (sourceStr == null || sourceStr.equals("")) {
            return checkSum;
        }
        int total = 0;
        sourceStr = sourceStr.replaceAll(" ", "");
        int len = sourceStr.length();
        // Null, empty and odd-length input (after spaces are removed) all give "00".
        if (len % 2 != 0) {
            return checkSum;
        }
        String num;
        for (int i = 0; i < len; i = i + 2) {
            num = sourceStr.substring(i, i + 2);
            total = total + Integer.parseInt(num, 16);
        }
        checkSum = Integer.toHexString(total);
        // For "01 02 FF" the total is 258, hex "102", cut to "02". Totals below 16 keep one digit,
        // so "05" gives "5".
        if (checkSum.length() > 2) {
            checkSum = checkSum.substring(checkSum.length() - 2);
        }
        return checkSum;
    }
}
