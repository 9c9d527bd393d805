/*
 * XORs all bytes of a frame and returns the result as two uppercase hex digits. It takes either
 * raw bytes or hex text decoded by HexUtils.hexToBytes.
 */
package app.util;

public class XorChecksum {
    /**
     * 将16进制转为字节，然后计算异或和校验字节
     */
    public static String xorChecksumHex(String hexStr) {
        return xorChecksum(HexUtils.hexToBytes(hexStr));
    }

    /**
     * 对字节数组计算异或校验和检验位
     */
    public static String xorChecksum(byte[] frameBytes) {
        byte[] frameBytesParam = new byte[]{0};
        for(int i=0; i < frameBytes.length; i=i+1) {
            frameBytesParam[0] = (byte) (frameBytesParam[0] ^ frameBytes[i]);
        }
        String hexString = Integer.toHexString(frameBytesParam[0]&0xFF);
        // "0102" XORs to 0x03, whose single digit is padded to "03". An empty array gives "00".
        hexString = hexString.length() == 1 ? '0' + hexString: hexString;
        return "" + hexString.toUpperCase();
    }
}
