package app.util;

/**
 * 16进制转ASCII码的字符
 */
public class HexTextConverter {
    /**
     * 16进制转ASCII码的字符
     */
    public static String hexToText(String str) {
        StringBuilder sb = new StringBuilder();
        // A trailing odd character is ignored, so "414" gives "A". Each pair maps to a char from 0
        // to 255.
        for (int i = 0; i < str.length() - 1; i += 2) {
            String output = str.substring(i, (i + 2));
            int decimal = Long.valueOf(output, 16).shortValue();
            sb.append((char) decimal);
        }
        return sb.toString();
    }

    /**
     * 将ASCII码的字符转为16进制
     */
    public static String textToHex(String str) {
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // Two digits a char, so '\n' gives "0a" and 'A' gives "41". Chars above 0xFF still
            // give more than two digits.
            hex.append(String.format("%02x", (int) chars[i]));
        }
        return hex.toString();
    }
}
