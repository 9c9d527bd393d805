/*
 * Converts between byte arrays and hex text and computes additive checksums over either form;
 * hexChecksum decodes with hexToBytes and then sums with byteSumChecksum.
 */
package app.util;

/**
 * 16进制工具
 */
public class HexUtils {
    public static String toHexString(byte[] bytes){
        StringBuilder hexStr = new StringBuilder();
        if(!isEmptyBytes(bytes)){
            for (int i = 0; i < bytes.length; i++) {
                // Each byte prints as two uppercase digits, and negative bytes print as their
                // unsigned value, so -1 gives "FF".
                hexStr.append(String.format("%02X", bytes[i]));
            }
        }
        return hexStr.toString();
    }


    /**
     * 对hex数值计算校验值
     * @param hexStr 数字均是16进制数
     * @return 纯数字16进制
     */
    public static String hexChecksum(String hexStr, int checksumSize) {
        byte[] byteHexArr = HexUtils.hexToBytes(hexStr);
        return byteSumChecksum(byteHexArr, checksumSize);
    }

    /**
     * 对字节计算校验值
     */
    public static String byteSumChecksum(byte[] byteHexArr, int checksumSize) {
        String checksum = "";
        long sum = 0;
        try {
            for (int i=0; i< byteHexArr.length; i++) {
                sum = sum + (byteHexArr[i] & 0xFF);
            }
            // The unsigned byte total, in lowercase hex from Long.toHexString, is padded to
            // checksumSize and cut to its last checksumSize characters when longer. A null array,
            // or any other exception, yields "".
            checksum = StringUtil.padLeft(NumberConverter.longToHex(sum), checksumSize);
            if (checksum.length() > checksumSize) {
                checksum = checksum.substring(checksum.length() - checksumSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checksum;
    }

    public static boolean isEmptyBytes(byte[] bytes){
        return bytes == null || bytes.length == 0;
    }


    /**
     * hex字符串转byte数组
     * @param hexStr 纯数字字节16进制
     * @return 所有数值
     */
    public static byte[] hexToBytes(String hexStr){
        int hexLen = hexStr.length();
        int byteLen = (hexLen+1) / 2;
        byte[] result = new byte[byteLen];
        for (int i=0; i < hexLen; i = i+2){
            // An odd-length string leaves one digit for its last byte, so "ABC" decodes to 0xAB,
            // 0x0C.
            int subCount = Math.min(2, hexLen - i);
            String hexTemp = hexStr.substring(i, i+subCount);
            result[i/2] = (byte) Integer.parseInt(hexTemp, 16);
        }
        return result;
    }
}
