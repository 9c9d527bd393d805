/*
 * Computes the CRC-16/MODBUS of a hex string's bytes and appends it to frames as four hex digits.
 */
package app.util;

/**
 * CRC-16/MODBUS 校验（初值 0xFFFF，多项式 0xA001），结果低字节在前，4 位大写 hex
 */
public class Checksum {
    public static String crc16(String hex) {
        int crc = 0xFFFF;
        for (byte b : HexUtils.hexToBytes(hex)) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        // Prints the low byte first: a CRC of 0x1234 becomes "3412", which withChecksum appends
        // after the data.
        return String.format("%02X%02X", crc & 0xFF, crc >> 8);
    }

    /**
     * 数据后追加校验
     */
    public static String withChecksum(String hex) {
        return hex + crc16(hex);
    }
}
