/*
 * Turns each hex digit into its 4-bit complement, writing uppercase digits.
 */
package app.util;

/**
 * 位串工具
 */
public class BitUtils {
    /**
     * 逐位取反，"5CE3" -> "A31C"
     */
    public static String complementHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            sb.append(Integer.toHexString(15 - Character.digit(c, 16)).toUpperCase());
        }
        return sb.toString();
    }
}
