/*
 * Builds command frames as hex text. A number is scaled into a two-byte big-endian field, then
 * wrapped in start, command, channel and length bytes, a two-byte checksum and an end byte. The
 * builders store the channel and command byte in static fields that buildFrame reads, so calling
 * buildFrame alone reuses the last channel set.
 */
package app.util;

/**
 * 控制器BLE通信，发送指令
 */
public class CommandFrame {
    public static int startByteOne = 221;
    public static int endByte = 119;
    public static int typeByte = 90;
    public static int commandByte = typeByte;
    public static char channel = '\u00e1';

    /**
     * 构建修改参数的指令帧
     * @param channelParam，通道
     * @param beishuParam，倍数
     * @param offset，偏移修正值
     * @param valueObj
     * @return
     */
    public static String buildOffsetCommand(char channelParam, int beishuParam, int offset, Object valueObj) {
        channel = channelParam;
        commandByte = typeByte;
        // The text is parsed as a float, multiplied, truncated toward zero, then offset: "1.5", 10
        // and 40 give 15 + 40 = 55, so the field is 00 37. Only the low 16 bits are kept, so -1
        // becomes FF FF.
        byte[] dwordBytes= toTwoBytes(NumberParser.parseInt(((int)(NumberParser.parseFloat(valueObj.toString().trim()) * beishuParam) + offset) + ""));
        Logger.logError("changeParameter  -----> " + buildFrame(dwordBytes));
        return buildFrame(dwordBytes);
    }

    /**
     * 构建修改参数的指令帧
     */
    public static String buildScaledCommand(char channelParam, int beishuParam, Object valueObj) {
        channel = channelParam;
        commandByte = typeByte;
        byte[] dwordBytes= toTwoBytes(NumberParser.parseInt((int)(NumberParser.parseFloat(valueObj.toString().trim()) * beishuParam) + ""));
        Logger.logError("changeParameter  -----> " + buildFrame(dwordBytes));
        return buildFrame(dwordBytes);
    }

    /**
     * 返回int转换为双字节的字节数组
     */
    public static byte[] toTwoBytes(int value)
    {
        byte[] byteInt=new byte[2];
        byteInt[0]=(byte)((value>>8)&0xff);
        byteInt[1]=(byte)(value&0xff);
        return byteInt;
    }

    /**
     * 计算和校验字节（取补码的低两字节）
     */
    public static byte[] computeChecksumBytes(char channelParam, byte[] dataBytes, int countBytes) {
        int sum = 0;
        for(int i=0; i < dataBytes.length; i=i+1) {
            sum += dataBytes[i]&0xFF;
        }
        // Channel plus length is masked to one byte before joining the data sum. The start,
        // command and end bytes are left out.
        sum = sum + ((channelParam + countBytes)&0xFF);
        // The negated sum's low two bytes make the total zero modulo 0x10000: data 00 64 on
        // channel 0xE1 gives 100 + 0xE3 = 0x147, so the checksum is FE B9.
        byte[] frameBytesParam = toFourBytes((~sum)+1);
        return new byte[]{frameBytesParam[frameBytesParam.length - 2], frameBytesParam[frameBytesParam.length - 1]};
    }


    /**
     * 拼装控制指令帧
     */
    public static String buildFrame(byte[] dataBytes) {
        char countBytes = (char) dataBytes.length;
        byte[] checkByte = computeChecksumBytes(channel, dataBytes, countBytes);
        // Seven fixed bytes frame the data, so that example becomes DD5AE1020064FEB977.
        int countByteAll = countBytes+7;
        byte[] bodyBytes = new byte[countByteAll];
        bodyBytes[0] = (byte) startByteOne;
        bodyBytes[1] = (byte) commandByte;
        bodyBytes[2] = (byte) channel;
        bodyBytes[3] = (byte)countBytes;

        System.arraycopy(dataBytes, 0, bodyBytes, 4, countBytes);
        System.arraycopy(checkByte, 0, bodyBytes, 4+countBytes, checkByte.length);
        bodyBytes[countByteAll - 1] = (byte)endByte;
        return HexUtils.toHexString(bodyBytes);
    }


    //返回int转换为4字节，换位置即改变byte[]构成的顺序
    public static byte[] toFourBytes(int value)
    {
        byte[] byteInt=new byte[4];
        byteInt[0]=(byte)((value>>24)&0xff);
        byteInt[1]=(byte)((value>>16)&0xff);
        byteInt[2]=(byte)((value>>8)&0xff);
        byteInt[3]=(byte)(value&0xff);
        return byteInt;
    }

}
