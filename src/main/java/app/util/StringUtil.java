/*
 * String helpers for fixed-width hex and bit frames, plus two UI helpers for temperature display
 * and hiding the soft keyboard.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 字符串工具：截取、补位、翻转
 */
public class StringUtil {
    /**
     * 从 start 开始截取 len 个字符
     */
    public static String substring(String str, int start, int len) {
        return str.substring(start, start + len);
    }

    /**
     * 按位号截取：index 从右往左数（最右一位为 0），从该位起向右取 len 个字符。
     * 例如 16 位二进制串的 (15, 4) 是最高 4 位，(3, 4) 是最低 4 位，hex 串的 (3, 4) 是最后 4 个字符。
     */
    public static String substringFromEnd(String str, int index, int len) {
        // With "ABCDEF" (length 6) and index 3, start is 6 - 1 - 3 = 2, so len 2 gives "CD".
        int start = str.length() - 1 - index;
        return str.substring(start, start + len);
    }

    /**
     * 左侧补 0 到指定长度，超长不截断
     */
    public static String padLeft(String str, int length) {
        StringBuilder sb = new StringBuilder();
        // The count starts at the current length, so "7" padded to 3 gets two zeros and becomes
        // "007". A string already at or beyond the length gets none.
        for (int i = str.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    public static String padNumber(long value, int length) {
        return padLeft(String.valueOf(value), length);
    }

    public static String reverse(String str) {
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * 按字节翻转高低位，"1234" -> "3412"，"12345678" -> "78563412"
     */
    public static String swapByteOrder(String hex) {
        StringBuilder sb = new StringBuilder();
        // Pairs are taken from the right. For an odd length such as "123", "23" is appended, the
        // loop stops at i = 1, and the leading "1" is not kept.
        for (int i = hex.length(); i >= 2; i -= 2) {
            sb.append(hex, i - 2, i);
        }
        return sb.toString();
    }

    /**
     * 摄氏度转华氏度，保留一位小数
     */
    public static String celsiusToFahrenheit(String celsius) {
        // For example, "25" becomes 25 * 9 / 5 + 32 = 77, which is formatted to one decimal place.
        return NumberConverter.formatDecimal(NumberParser.parseFloat(celsius) * 9 / 5 + 32, 1);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case the keyboard is simply left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
