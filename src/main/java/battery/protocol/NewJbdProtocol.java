/*
 * Runs either a password handshake or a poll-and-parse cycle for framed battery data, switched by
 * the static pwdMode. While pwdMode is set, receive sends every reply, as uppercase hex, to
 * handlePwdResponse. That method moves through codeStep1, codeStep2 and codeStep3 by queueing the
 * next write through BleController, and finishPwdMode ends the mode and asks for writes again.
 * Otherwise getWriteBeans queues fixed poll commands, receive joins notification fragments into
 * one frame, and parseData dispatches on the frame's type byte to build beans that it stores in
 * BatteryStore. The detail parse reads the voltageBean left by an earlier 04 reply, so the order
 * of replies affects the cell min and max.
 */
package battery.protocol;

import android.text.TextUtils;

import app.util.EventBusHelper;
import app.util.HexByteChecksum;
import app.util.HexTextConverter;
import app.util.HexUtils;
import app.util.KeyValueStore;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.StringUtil;

import com.ixreno.lib_base.bean.BatteryBaoHuBean;
import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectListBean;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import com.yep.supervolt.R;
import debug.DebugLog;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewJbdProtocol implements ProtocolHandler {

    /**
     * Shared by all instances; while true, each received packet goes to the handshake instead of
     * frame parsing, and getWriteBeans sends handshake writes instead of poll commands.
     */
    public static boolean pwdMode;

    public static boolean debugMode = false;

    /**
     * Frame delimiters checked in receive; a frame must start with headerByte and end with
     * tailByte.
     */
    public final int headerByte;
    public final int tailByte;

    public BatteryDetailBean detailBean;
    public BatteryVoltageBean voltageBean;
    public BatteryBaoHuBean baoHuBean;
    public ProtectListBean protectListBean;
    /**
     * Holds the frame being assembled; each packet that starts with the header byte replaces it,
     * so a new header drops any unfinished frame.
     */
    public byte[] receivedBytes;
    public String pwd = "";
    public boolean pwdSent = false;
    /**
     * Codes attached to the handshake writes; handlePwdResponse compares the reply's code against
     * them to tell which step answered.
     */
    public int codeStep1 = 1001;
    public int codeStep2 = 1002;
    public int codeStep3 = 1003;
    /**
     * Byte taken from the step-two reply (hex characters 8 and 9); sendCheckPwd adds it to every
     * XORed byte.
     */
    public static String pwdCode;
    /**
     * Counts getWriteBeans calls made in password mode; every reply resets it to 0, and once it is
     * above 1 the handshake is abandoned.
     */
    public int pwdCounter = 0;
    public int expectedLength = 0;

    public NewJbdProtocol() {
        this.headerByte = 221;
        this.tailByte = 119;

        // Password mode starts at construction only when debugMode is set, and the password comes
        // from the value stored under this device's MAC, with a fixed default.
        if (debugMode) {
            pwdMode = true;
            pwd = KeyValueStore.getString("pwd:" + BleController.getMac(), "000000");
            BleUuidSelector.setUserNewState(false);
        }
    }

    /**
     * Reads the same character range of two hex strings as numbers and XORs them; sendCheckPwd
     * passes two-character ranges, so each call combines one MAC byte with one password byte. Both
     * strings need at least end characters, or substring throws.
     */
    public static long xorHexValues(String first, String second, int start, int end) {
        long firstValue = NumberConverter.hexToLong(first.substring(start, end));
        long secondValue = NumberConverter.hexToLong(second.substring(start, end));
        return firstValue ^ secondValue;
    }

    /**
     * Pads to at least two characters and keeps the last two, so a sum that passed one byte is cut
     * to its low byte: if longToHex gives "1A3", the result is "A3".
     */
    public static String lastByteHex(String hex) {
        String padded = StringUtil.padLeft(hex, 2);
        return padded.substring(padded.length() - 2);
    }

    @Override
    public boolean receive(int code, byte[] bytes) {
        try {
            if (pwdMode) {
                handlePwdResponse(code, HexUtils.toHexString(bytes).toUpperCase());
                return true;
            }

            // 帧头 0xDD；总长度 = 数据长度字节 + 7
            if (bytes[0] == (byte) headerByte) {
                // The total is the length byte at index 3 plus 7 bytes of framing; for example, a
                // length of 27 means the frame is complete at 34 bytes.
                expectedLength = bytes[3] + 7;
                receivedBytes = bytes;
            } else if (receivedBytes != null) {
                int length = receivedBytes.length;
                // A continuation packet is appended by growing the array and copying the new bytes
                // in after the old ones.
                receivedBytes = Arrays.copyOf(receivedBytes, length + bytes.length);
                System.arraycopy(bytes, 0, receivedBytes, length, bytes.length);
            }

            // Returns false while the buffer is not yet a complete frame, meaning it lacks the
            // header, lacks the tail or is not exactly expectedLength long; a complete frame, and
            // any caught exception, ends in true.
            if (receivedBytes[0] != (byte) headerByte
                    || receivedBytes[receivedBytes.length - 1] != (byte) tailByte
                    || receivedBytes.length != expectedLength) {
                return false;
            }

            DebugLog.log("--->广播-->接收数据-结束-> " + HexUtils.toHexString(receivedBytes));
            parseData(code, HexUtils.toHexString(receivedBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getTag() {
        return "NewJBD";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> writes = new ArrayList<>();
        // Only the first call sends the opening handshake write. Later calls only count, and
        // because each reply sets pwdCounter back to 0, the third call with no reply in between
        // ends the handshake.
        if (pwdMode) {
            if (!pwdSent) {
                pwdSent = true;
                writes.add(new WriteBean("FFAA15063030303030303B", codeStep1));
            }
            if (pwdCounter > 1) {
                finishPwdMode();
            }
            pwdCounter++;
            Logger.logError("setPwd------------------>" + pwdCounter);
        } else {
            // The same request with code 263 is queued twice in each round.
            writes.add(new WriteBean("DDA50300FFFD77", 263));
            writes.add(new WriteBean("DDA50400FFFC77", 264));
            writes.add(new WriteBean("DDA50300FFFD77", 263));
            writes.add(new WriteBean("DDA5AA00FF5677", 275));
        }
        return writes;
    }

    /**
     * Returns 1 only when the character at index is "1"; any other character, or a position past
     * the end, counts as 0.
     */
    public final int bitAt(String value, int index) {
        return "1".equals(StringUtil.substring(value, index, 1)) ? 1 : 0;
    }

    public final void handlePwdResponse(int code, String hex) {
        EventMessage<?> message;
        Logger.logError("setPwd==>" + code + "  " + hex);
        pwdCounter = 0;

        if (code == codeStep1) {
            Logger.logError("setPwd==>CODE_1==>  " + hex);
            // Only this exact reply moves on to step two; any other step-one reply falls through
            // to finishPwdMode at the end.
            if ("FFAA15010016".equals(hex)) {
                Logger.logError("setPwd==>CODE_1==>2");
                BleController.enqueueWriteArray(new WriteBean("FFAA170017", codeStep2));
                return;
            }

            Logger.logError("setPwd==>CODE_1==>closeCheckPwd");
        } else if (code == codeStep2) {
            Logger.logError("setPwd==>CODE_2==>  " + hex);
            if (hex.startsWith("FFAA1701")) {
                Logger.logError("setPwd==>CODE_2==>  " + hex);
                // A step-two reply must be exactly 12 hex characters (six bytes); any other length
                // resets the connection and leaves password mode on.
                if (hex.length() != 12) {
                    Logger.logError("setPwd==>CODE_2==>disconnect");
                    BleController.resetConnection();
                    return;
                }

                Logger.logError("setPwd==>CODE_2==>12");
                pwdCode = hex.substring(8, 10);
                Logger.logError("setPwd==>CODE_2==>12==>" + pwdCode);
                sendCheckPwd(pwd);
                return;
            }
        } else if (code == codeStep3) {
            Logger.logError("setPwd==>CODE_3==>  " + hex);
            // Either of these replies ends the handshake through the finishPwdMode below; any
            // other reply posts event 1007 with the MAC and leaves password mode on.
            if ("FFAA18010019".equals(hex)
                    || "FFAA1801021A".equals(hex)) {
                Logger.logError("setPwd==>CODE_3==>closeCheckPwd");
            } else {
                Logger.logError("setPwd==>CODE_3==>closeCheckPwd");
                Logger.logError("----------------->" + BleController.getMac());
                message = new EventMessage<>(1007, BleController.getMac());
                EventBusHelper.postEvent(message);
                return;
            }
        } else {
            // Code 1004 answers a password change: password mode ends first, then event 1005 or
            // 1006 is posted depending on the exact reply. Any other code is ignored.
            if (code != 1004) {
                return;
            }

            Logger.logError("setPwd==>CODE_SET_PWD==>");
            finishPwdMode();
            if ("FFAA16010017".equals(hex)) {
                Logger.logError("setPwd==>CODE_SET_PWD==>SUCCESS");
                message = new EventMessage<>(1005);
            } else {
                Logger.logError("setPwd==>CODE_SET_PWD==>ERROR");
                message = new EventMessage<>(1006);
            }

            EventBusHelper.postEvent(message);
            return;
        }

        // Reached by an unmatched step-one reply, a step-two reply without the expected prefix, or
        // an accepted step-three reply.
        finishPwdMode();
    }

    public final void finishPwdMode() {
        pwdMode = false;
        // Restores the UUID selector state and asks BleController to queue writes again; with
        // pwdMode now false, the next getWriteBeans returns the poll commands.
        BleUuidSelector.setUserNewState(true);
        BleController.addWrite();
    }

    public final void sendCheckPwd(String pwdValue) {
        // The MAC without colons and the password as hex are XORed byte by byte over six bytes,
        // then pwdCode is added to each result and the sum is cut to one byte. For example, with
        // pwdCode "10", MAC byte A0 and password byte 30: (0xA0 ^ 0x30) + 0x10 = 0x90 + 0x10 = A0.
        // pwdHex needs at least 12 characters.
        String mac = BleController.getMac().replaceAll(":", "");
        long pwdValueAsDecimal = NumberConverter.hexToLong(pwdCode);
        String pwdHex = HexTextConverter.textToHex(pwdValue);
        String body = "FFAA1806"
                + lastByteHex(NumberConverter.longToHex(pwdValueAsDecimal + xorHexValues(mac, pwdHex, 0, 2)))
                + lastByteHex(NumberConverter.longToHex(pwdValueAsDecimal + xorHexValues(mac, pwdHex, 2, 4)))
                + lastByteHex(NumberConverter.longToHex(pwdValueAsDecimal + xorHexValues(mac, pwdHex, 4, 6)))
                + lastByteHex(NumberConverter.longToHex(pwdValueAsDecimal + xorHexValues(mac, pwdHex, 6, 8)))
                + lastByteHex(NumberConverter.longToHex(pwdValueAsDecimal + xorHexValues(mac, pwdHex, 8, 10)))
                + lastByteHex(NumberConverter.longToHex(pwdValueAsDecimal + xorHexValues(mac, pwdHex, 10, 12)));

        // The checksum covers the body after its first four hex characters.
        String cmd = body + HexByteChecksum.hexSumLowByte(body.substring(4));
        Logger.logError("setPwd==>sendCheckPwd3");
        BleController.enqueueWriteArray(new WriteBean(cmd, codeStep3));
    }

    /**
     * Dispatches on hex characters 2 and 3 of the frame. Type 03 builds the detail bean, 04 the
     * voltage bean and AA the BaoHu bean, each stored in BatteryStore; any other type is posted
     * raw under the request code.
     */
    public void parseData(int code, String hex) {
        if (TextUtils.isEmpty(hex)) {
            return;
        }

        AppLog.log("加百达--接受数据-->" + hex);
        String typeStr = hex.substring(2, 4).toUpperCase();

        if ("03".equals(typeStr)) {
            detailBean = BatteryDetailBean.getBatteryDetailBean(hex);
            detailBean.setMac(BleController.getMac());
            if (BleController.getConnectedBean() != null) {
                detailBean.setName(BleController.getConnectedBean().getName());
            }
            // Cell min and max come from the latest 04 reply, if one has been parsed.
            if (voltageBean != null) {
                detailBean.setMaxAndMinVoltage(voltageBean.getList());
            }

            // Protection parsing and the event-276 post are guarded, so a failure there still lets
            // the detail bean be stored below.
            try {
                parseProtection(detailBean.getProtectionOfState());
                protectListBean = ProtectListBean.get(detailBean.getName(),
                        detailBean.getMac(),
                        detailBean.getProtectionOfState());
                EventBusHelper.postEvent(new EventMessage<>(276, protectListBean));
            } catch (Exception e) {
                e.printStackTrace();
            }

            BatteryStore.setProtectList(protectListBean);
            BatteryStore.setDetail(detailBean);
        } else if ("04".equals(typeStr)) {
            voltageBean = BatteryVoltageBean.getBatteryVoltageBean(hex);
            BatteryStore.setVoltage(voltageBean);
        } else if ("AA".equals(typeStr)) {
            baoHuBean = BatteryBaoHuBean.getBLEBH(hex);
            BatteryStore.setProtection(baoHuBean);
        } else {
            EventBusHelper.postEvent(new EventMessage<>(code, hex));
        }
    }

    /**
     * Pads the state to 12 characters and reverses it, so index 0 is its last character; positions
     * 0 to 10 each become one item. For example, "000000000101" reverses to "101000000000", which
     * sets items 0 and 2.
     */
    public final void parseProtection(String protectionState) {
        ProtectionBean bean = new ProtectionBean();
        String paddedState = StringUtil.padLeft(protectionState, 12);
        String stateHex = new StringBuilder(paddedState).reverse().toString();

        bean.addItem(bitAt(stateHex, 0), R.string.str_baohu_0, R.string.str_baohu_0_short);
        bean.addItem(bitAt(stateHex, 1), R.string.str_baohu_1, R.string.str_baohu_1_short);
        bean.addItem(bitAt(stateHex, 2), R.string.str_baohu_2, R.string.str_baohu_2_short);
        bean.addItem(bitAt(stateHex, 3), R.string.str_baohu_3, R.string.str_baohu_3_short);
        bean.addItem(bitAt(stateHex, 4), R.string.str_baohu_4, R.string.str_baohu_4_short);
        bean.addItem(bitAt(stateHex, 5), R.string.str_baohu_5, R.string.str_baohu_5_short);
        bean.addItem(bitAt(stateHex, 6), R.string.str_baohu_6, R.string.str_baohu_6_short);
        bean.addItem(bitAt(stateHex, 7), R.string.str_baohu_7, R.string.str_baohu_7_short);
        bean.addItem(bitAt(stateHex, 8), R.string.str_baohu_8, R.string.str_baohu_8_short);
        bean.addItem(bitAt(stateHex, 9), R.string.str_baohu_9, R.string.str_baohu_9_short);
        bean.addItem(bitAt(stateHex, 10), R.string.str_baohu_10, R.string.str_baohu_10_short);
        BatteryStore.applyProtection(bean);
    }
}
