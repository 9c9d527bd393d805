/*
 * Turns Bluetooth notification bytes from a battery device into status objects and events, and
 * drives two firmware-upgrade exchanges. receive() appends each chunk to receiveBuffer and
 * converts it to hex. While nowIsUpdate is set, it handles the replies to the sequence that
 * startUpdata queues; while openUpData is set, it handles the replies to firstCommand and
 * commandList. Otherwise it checks the frame header and checksum, then sends "0103" frames to
 * parseParameters and "EA" frames to parseDevice, which picks a reader by a four-digit code. The
 * readers share detail, protection and the UI status fields, so they depend on the poll order from
 * getWriteBeans: readInfo (FF03) creates protection before readUiFault (FF20) adds to it, and
 * readVoltage (FF02) stores cell voltages before readDetail (FF04) sums them.
 */
package battery.protocol;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.ixreno.lib_base.bean.super_power.SuperPowerParameterBean;
import com.ixreno.lib_base.bean.super_power.VersionBean;

import app.util.EventBusHelper;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;
import app.util.HexUtils;
import app.util.Checksum;
import app.util.Logger;
import app.util.XorChecksum;
import app.util.HexByteChecksum;
import app.util.HexTextConverter;
import app.util.DateFormats;

import config.AppConfig;
import debug.DebugLog;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.yep.supervolt.R.string.*;

public class SuperPowerProtocol implements ProtocolHandler {

    /**
     * Replaced by a new object on every readInfo call; the parse helpers and readUiFault only add
     * items to it. It is null until the first FF03 frame, so readUiFault cannot run before
     * readInfo has.
     */
    public ProtectionBean protection;

    /**
     * Hex commands that startUpdata inserts between its fixed opening commands and its two closing
     * commands, in list order. The list is empty after construction.
     */
    public List<String> extraCommands;
    /**
     * These five values are set only by readUiFault and read only by readInfo, which copies them
     * into detail as extras when they are non-empty. With the poll order FF02, FF03, FF04, FF20,
     * the values from one cycle's FF20 reach the FF03 frame of the next cycle.
     */
    public String estimatedTime;//预估时间
    public String dischargeState;//放电状态
    public String chargeState;//充电状态
    public String uiDischargePower;//放电功率
    public String uiChargePower;//充电功率
    /**
     * When true, receive treats every reply as upgrade traffic, and getWriteBeans returns no poll
     * commands.
     */
    public boolean openUpData = false;//升级

    /**
     * Written three times with type 8529 when a reply to that type is not the expected frame and
     * the write queue has drained.
     */
    public String firstCommand;//区分 数据传输模式的 第一条指令

    /**
     * Static, so every instance shares it. When true, getWriteBeans also polls FF20 and FF21.
     */
    public static boolean extendedCommands;//扩展读取指令
    /**
     * Put into the write queue once, after the expected first reply arrives in openUpData mode,
     * replacing whatever was queued.
     */
    public List<WriteBean> commandList;//升级指令
    /**
     * In the code shown it only suppresses polling in getWriteBeans and adds a log line in
     * receive.
     */
    public boolean pendingStart = false;

    /**
     * Holds the fragments of one frame. A checksum mismatch keeps it, so the next notification is
     * appended and the longer frame is checked again. Every other exit from receive sets it back
     * to null.
     */
    public byte[] receiveBuffer;

    /**
     * BleUuidSelector values are static and shared. delayMs is later changed to 350, 50 and
     * back to 300 during upgrades.
     */
    public SuperPowerProtocol() {
        openUpData = false;
        // These are static BleUuidSelector settings, so constructing any instance changes them for
        // all users.
        BleUuidSelector.configType = 4;
        BleUuidSelector.delayMs = 300;
        extraCommands = new ArrayList<>();
        // Starting the status fields as null means readInfo adds none of them to detail until a
        // readUiFault call has set them.
        uiDischargePower = null;
        uiChargePower = null;
        chargeState = null;
        dischargeState = null;
        estimatedTime = null;
    }

    /**
     * Returns false only when the header is not "ead1" or "0103", when an EA frame is too long, or
     * when a checksum does not match. Every other outcome returns true, including exceptions
     * thrown while parsing.
     */
    @Override
    public boolean receive(int type, byte[] bytes) {
        try {
            Logger.logError("升级-接收-->" + HexUtils.toHexString(bytes));
            AppLog.log("接收数据-->" + HexUtils.toHexString(bytes));
            // Joins the new chunk onto the bytes already held. For example, 4 buffered bytes plus
            // 16 new ones give a 20-byte array: copyOf grows the array to 20, then arraycopy fills
            // positions 4 to 19.
            if (receiveBuffer == null) {
                receiveBuffer = bytes;
            } else {
                int currentLength = receiveBuffer.length;
                int newLength = currentLength + bytes.length;
                receiveBuffer = Arrays.copyOf(receiveBuffer, newLength);
                System.arraycopy(bytes, 0, receiveBuffer, currentLength, bytes.length);
            }
            // The hex form of the whole accumulated buffer, not only the newest chunk, is what
            // every check below inspects.
            String msg = HexUtils.toHexString(receiveBuffer);
            Logger.logError("OTA-->BleConfig.userNewState===>" + BleUuidSelector.getUserNewState());
            Logger.logError("OTA-->nowIsUpdate===>" + nowIsUpdate);

            // This branch is checked before openUpData, so it takes priority. Its first reply
            // (addUpdate false) picks where the upgrade starts, and each later reply is matched
            // against the four acknowledgement frames.
            if (nowIsUpdate) {
                AppLog.log("OTA-->升级返回数据-->" + msg);
                // Frames with the "ead1" prefix, the same prefix as the poll commands from
                // getWriteBeans, are dropped during the upgrade without any event.
                if (msg.toLowerCase().startsWith("ead1")) {
                    receiveBuffer = null;
                    return true;
                }
                Logger.logError("超力源-->nowIsUpdate-->" + msg);
                if (addUpdate) {
                    AppLog.log("OTA-->升级-->升级返回的数据");
                    msg = msg.toUpperCase();
                    String writeUpadte1 = "EB0101048033B7F5";
                    String writeUpadte2 = "EB010104811196F5";
                    String writeUpadte3 = "EB01010490FF93F5";
                    String writeUpadte4 = "EB0101049012A6F5";
                    String writeUpadte5 = "EB01010490FF93F5EB0101049012A6F5";
                    // Matching uses tem.contains(msg), so a reply passes if it is any piece of the
                    // four acknowledgements joined together. This includes a single
                    // acknowledgement, a fragment of one, or two adjacent ones such as
                    // writeUpadte1 followed by writeUpadte2.
                    String tem = writeUpadte1 + writeUpadte2 + writeUpadte3 + writeUpadte4;
                    Logger.logError("升级->msg-->" + msg);
                    if (tem.contains(msg)) {
                        AppLog.log("OTA-->升级-->返回的升级指令 SUCCESS");
                        Logger.logError("升级->success");
                        // writeUpadte3 lies inside writeUpadte5, so together these checks act on
                        // any reply that is part of writeUpadte3. Such a reply restores the 300 ms
                        // delay and cancels the boot retries and the timeout scheduled by
                        // addInToBoot().
                        if (writeUpadte5.contains(msg)) {
                            AppLog.log("OTA-->升级-->success5");
                            if (writeUpadte3.contains(msg)) {
                                AppLog.log("OTA-->升级-->success3");
                                BleUuidSelector.delayMs = 300;
                                handler.removeCallbacks(addInToBoot);
                                handler.removeCallbacks(timeOut);
                            }
                        }
                        // -2 is the type that startUpdata(1) gives its first command. An
                        // acknowledgement matching writeUpadte1 or writeUpadte2 in answer to it
                        // starts the timed boot retries.
                        if (type == -2) {
                            AppLog.log("OTA-->升级-->-2");
                            if (writeUpadte1.contains(msg) || writeUpadte2.contains(msg)) {
                                Logger.logError("升级->addInToBoot");
                                AppLog.log("OTA-->升级-->addInToBoot");
                                addInToBoot();
                            }
                        }
                        DebugLog.log("超力源 成功 updata-->" + BleController.getWriteQueueSize() + "  " + needFinish);
                        EventMessage bleMessage = null;
                        // Once the queue has drained, and only while needFinish is true, the
                        // closing command is queued and event 535 is posted. Clearing needFinish
                        // means this happens at most once while the flag stays false. Every other
                        // acknowledgement posts 533.
                        if (BleController.getWriteQueueSize() == 0 && needFinish) {
                            AppLog.log("OTA-->升级-->发送完所有的指令后  发送“EB01000481991EF5”");
                            Logger.logError("超力源 updata-->EB01000481991EF5");
                            needFinish = false;
                            BleController.enqueueWriteArray(new WriteBean("EB01000481991EF5", 0));
                            bleMessage = new EventMessage(535);
                        } else {
                            AppLog.log("OTA-->升级-->更新升级弹窗UI");
                            bleMessage = new EventMessage(533);
                        }
                        EventBusHelper.postEvent(bleMessage);
                    } else {
                        AppLog.log("OTA-->升级-->返回的升级指令 ERR 退出升级");
                        EventBusHelper.postEvent(new EventMessage(534));
                        BleUuidSelector.setUserNewState(true);
                    }
                } else {
                    AppLog.log("OTA-->升级-->获取了升级类型 开始将升级数据加入队列");
                    AppLog.log("OTA-->云端升级-clearWrite");
                    BleController.clearWriteQueue();
                    if (msg.toLowerCase().substring(10, 12).equals("FF".toLowerCase())) {
                        AppLog.log("OTA-->升级-->从boot开始升级程序");
                        startUpdata(2);
                    } else {
                        AppLog.log("OTA-->升级-->从APP开始升级程序");
                        startUpdata(1);
                    }
                    // Setting addUpdate sends every later reply to the acknowledgement branch
                    // above.
                    BleUuidSelector.setUserNewState(false);
                    addUpdate = true;
                }
                AppLog.log("OTA-->升级-->写入下一条数据-->" + BleController.peekNextWrite());
                receiveBuffer = null;
                return true;
            }
            if (openUpData || pendingStart) {
                AppLog.log("OTA-openUpData2->特殊标记->升级-->" + msg);
            }
            if (openUpData) {
                AppLog.log("OTA-openUpData2->升级-->" + msg);
                msg = msg.toUpperCase();
                // Before addUpdate is set, any reply of type 8529 other than the expected frame is
                // dropped. If the queue has drained and firstCommand is set, firstCommand is
                // queued three more times.
                if (type == 8529 && !"55AA07E042884E".equals(msg) && !addUpdate) {
                    AppLog.log("OTA-openUpData2->升级-->第一条指 接受非正常返回值");
                    if (BleController.getWriteQueueSize() == 0 && !TextUtils.isEmpty(firstCommand)) {
                        AppLog.log("OTA-openUpData2->升级-->继续发送第一条指令");
                        List<WriteBean> writeBeans = new ArrayList<>();
                        writeBeans.add(new WriteBean(firstCommand, 8529));
                        writeBeans.add(new WriteBean(firstCommand, 8529));
                        writeBeans.add(new WriteBean(firstCommand, 8529));
                        BleController.enqueueWriteList(writeBeans);
                    }
                    receiveBuffer = null;
                    return true;
                }
                // Replies with other types post nothing, but the buffer is still cleared and true
                // is returned.
                if (type == 8529 || type == 533 || type == 535) {
                    AppLog.log("OTA-openUpData2->升级-->正常升级数据==>" + msg);
                    // This frame is consumed without posting any event.
                    if ("55AA075A0E5AA5".equals(msg)) {
                        receiveBuffer = null;
                        return true;
                    }
                    Logger.logError("----->" + msg);
                    EventMessage bleMsg = null;

                    // Event 8529 is posted for every expected first reply. The mode switch happens
                    // only while getUserNewState() is true: writes then wait for replies, using a
                    // 50 ms delay. commandList replaces the queue and the pending write only once,
                    // guarded by addUpdate.
                    if ("55AA07E042884E".equals(msg)) {
                        AppLog.log("OTA-openUpData2->升级-->第一条指令==>正常");
                        if (BleUuidSelector.getUserNewState()) {
                            AppLog.log("OTA-openUpData2->升级-->第一条指令==>修改模式   改为接收到返回值后在write");
                            BleUuidSelector.setUserNewState(false);
                            BleUuidSelector.delayMs = 50;
                            if (!addUpdate) {
                                AppLog.log("OTA-openUpData2->升级-->第一条指令==>添加升级指令到队列");
                                addUpdate = true;
                                BleController.clearWriteQueue();
                                BleController.clearCurrentWrite();
                                BleController.enqueueWriteList(commandList);
                            }
                        }
                        AppLog.log("OTA-333--2->升级-->CODE_UP_DATA_START");
                        bleMsg = new EventMessage(8529);
                        EventBusHelper.postEvent(bleMsg);
                    } else if (msg.startsWith("55AA08E104")) {
                        AppLog.log("OTA-333--2->升级-->CODE_UP_DATA");
                        bleMsg = new EventMessage(533);
                        EventBusHelper.postEvent(bleMsg);
                    } else if (!"55AA07E2FE0000".equals(msg)) {
                        String errMsg = getErrorMessage(msg);
                        AppLog.log("OTA-333--2->升级-->CODE_UP_DATA_ERR-->" + errMsg);
                        EventBusHelper.postEvent(new EventMessage(534, errMsg));
                    } else {
                        AppLog.log("OTA-333--2->升级-->CODE_UP_DATA_SUCCESS");
                        bleMsg = new EventMessage(535);
                        EventBusHelper.postEvent(bleMsg);
                    }
                }
                receiveBuffer = null;
                AppLog.log("OTA-->升级-->写入下一条数据-->" + BleController.peekNextWrite());
                return true;
            }
            //校验包头是否正确
            if (!msg.toLowerCase().startsWith("ead1") && !msg.toLowerCase().startsWith("0103")) {
                receiveBuffer = null;
                return false;
            }
            //判断长度是否正确
            if (msg.toUpperCase().startsWith("EA") && msg.length() > 200) {
                receiveBuffer = null;
                return false;
            }
            if (msg.startsWith("0103")) {
                //校验CRC
                String crc = msg.substring(msg.length() - 4);
                // The last two bytes are the CRC over everything before them. String.equals is
                // case-sensitive, so the received hex and Checksum.crc16() must use the same
                // letter case.
                String ff = msg.substring(0, msg.length() - 4);
                String crc1 = Checksum.crc16(ff);
                Logger.logError("Super Power-->CRC-->" + "1-->" + msg);
                Logger.logError("Super Power-->CRC-->" + "2-->" + crc);
                Logger.logError("Super Power-->CRC-->" + "2-->" + crc1);
                // On a mismatch the buffer is kept, so a 0103 frame split over several
                // notifications passes once its last chunk has been appended.
                if (crc.equals(crc1)) {
                    //校验CRC成功
                    parseParameters(type, msg);
                } else {
                    // receiveBuffer is not cleared on this return; the next chunk extends the same
                    // frame.
                    return false;
                }
            } else {
                //验证BBC
                if (verifyBbc(msg)) {
                    //校验成功
                    parseDevice(type, msg);
                } else {
                    // As with the CRC path, the buffer is kept so the frame can finish arriving.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiveBuffer = null;
        return true;
    }

    /**
     * 超力源 解析
     *
     * @param msg
     */
    public final void parseDevice(int type, String msg) {
        // The reader is chosen by the four hex digits starting at index 8. Codes not listed below
        // are ignored.
        Log.e("超力源", DateFormats.formatNow(DateFormats.dateTimeMillisPattern) + "读->  " + msg);
        AppLog.log("接受数据完整 -> " + msg);
        String code = StringUtil.substring(msg, 8, 4);
        Logger.logError("Super Power-->state-->" + code);
        AppLog.log("接受数据完整 -> " + code + " -> " + msg);
        if ("FF01".equals(code)) {
            //BMS标识码
            AppLog.log("接受数据完整 -> BMS标识码 -> " + msg);
            // The text sits between index 14 and the last four characters, which hold the checksum
            // byte and the "F5" trailer. It is posted as event 36866.
            String string = msg.substring(14, msg.length() - 4);
            String s = HexTextConverter.hexToText(string);
            EventBusHelper.postEvent(new EventMessage(36866, s));
            AppLog.log("接受数据完整 -> 发送BMS标识码 -> " + s);
        } else if ("FF02".equals(code)) {
            //电池信息  电芯电压信息
            readVoltage(msg);
        } else if ("FF03".equals(code)) {
            //基本信息
            readInfo(msg);
        } else if ("FF04".equals(code)) {
            //详情
            readDetail(msg);
        } else if ("FF20".equals(code)) {//UI板故障
            Logger.logError("Super Power-->异常-->" + msg);
            readUiFault(msg);
        } else if ("FF21".equals(code)) {//版本
            Logger.logError("Super Power-->版本-->" + msg);
            readVersion(msg);
        }
    }

    public VersionBean version;

    /**
     * After the first 12 hex characters, reads six two-byte pairs in order: UI software, UI
     * hardware, BMS software, BMS hardware, PCS software and PCS hardware. Each byte is converted
     * separately into its own field. The filled VersionBean is posted as event 8497. A frame long
     * enough for the length check but short of the 24 payload characters throws when the remaining
     * text is cut past its end.
     */
    public final void readVersion(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.length() < 20) {
            return;
        }
        version = new VersionBean();
        String s = msg.substring(12, msg.length() - 4);
        Logger.logError("Super Power-->版本-->" + s);
        String s1 = StringUtil.substring(s, 0, 2);
        String s2 = StringUtil.substring(s, 2, 2);
        version.setUiVersion1(NumberConverter.hexToDecimal(s1));
        version.setUiVersion2(NumberConverter.hexToDecimal(s2));
        s = s.substring(4);
        String s3 = StringUtil.substring(s, 0, 2);
        String s4 = StringUtil.substring(s, 2, 2);
        version.setUiHardwareVersion1(NumberConverter.hexToDecimal(s3));
        version.setUiHardwareVersion2(NumberConverter.hexToDecimal(s4));
        s = s.substring(4);
        String s5 = StringUtil.substring(s, 0, 2);
        String s6 = StringUtil.substring(s, 2, 2);
        version.setBmsVersion1(NumberConverter.hexToDecimal(s5));
        version.setBmsVersion2(NumberConverter.hexToDecimal(s6));
        s = s.substring(4);
        String s7 = StringUtil.substring(s, 0, 2);
        String s8 = StringUtil.substring(s, 2, 2);
        version.setBmsHardwareVersion1(NumberConverter.hexToDecimal(s7));
        version.setBmsHardwareVersion2(NumberConverter.hexToDecimal(s8));
        s = s.substring(4);
        String s9 = StringUtil.substring(s, 0, 2);
        String s10 = StringUtil.substring(s, 2, 2);
        version.setPcsVersion1(NumberConverter.hexToDecimal(s9));
        version.setPcsVersion2(NumberConverter.hexToDecimal(s10));
        s = s.substring(4);
        String s11 = StringUtil.substring(s, 0, 2);
        String s12 = StringUtil.substring(s, 2, 2);
        version.setPcsHardwareVersion1(NumberConverter.hexToDecimal(s11));
        version.setPcsHardwareVersion2(NumberConverter.hexToDecimal(s12));
        s = s.substring(4);
        EventBusHelper.postEvent(new EventMessage<VersionBean>(8497, version));
    }

    /**
     * Layout after the 12-character header: 1 byte discharge state, 2 bytes discharge power, 1
     * byte charge state, 2 bytes charge power, 2 bytes estimated time, then three 4-byte fault
     * words for the UI, BMS and PCS boards. The fault bits become category-3 items in protection,
     * which readInfo must already have created.
     */
    public final void readUiFault(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.length() < 20) {
            return;
        }
        String s = msg.substring(12, msg.length() - 4);
        Logger.logError("Super Power-->异常-->" + s);
        String s1 = StringUtil.substring(s, 0, 2);
        //放电状态
        dischargeState = s1;
        Logger.logError("Super Power-->异常-->放电状态-->" + dischargeState);
        // Each field is cut from the front of s before the next one is read, so the order of these
        // reads fixes the layout.
        s = s.substring(2);
        String s2 = StringUtil.substring(s, 0, 4);
        //UI放电功率
        uiDischargePower = String.valueOf(NumberConverter.hexToInt(s2));
        Logger.logError("Super Power-->异常-->UI放电功率-->" + s2);
        s = s.substring(4);
        String s3 = StringUtil.substring(s, 0, 2);
        //充电状态
        chargeState = s3;
        Logger.logError("Super Power-->异常-->充电状态-->" + chargeState);
        s = s.substring(2);
        String s4 = StringUtil.substring(s, 0, 4);
        //UI充电功率
        uiChargePower = String.valueOf(NumberConverter.hexToInt(s4));
        Logger.logError("Super Power-->异常-->UI放电功率-->" + s4);

        s = s.substring(4);
        String s5 = StringUtil.substring(s, 0, 4);
        //电池预估时间
        Logger.logError("Super Power-->异常-->预估时间-->" + s5);

        //预估时间
        estimatedTime = NumberConverter.hexToDecimal(s5);


        s = s.substring(4);
        String s6 = StringUtil.substring(s, 0, 8);
        Logger.logError("Super Power-->异常-->UI板故障-->" + s6);
        // Padding to 32 characters keeps one position for every bit even when leading bits are
        // zero. After reversing, index i of reverse holds bit i of the word, which is the index
        // isBitSet reads.
        String s7 = StringUtil.padLeft(NumberConverter.hexToBinary(s6), 32);
        String reverse = StringUtil.reverse(s7);
        //UI板故障
        protection.addItem(3, isBitSet(reverse, 0), str_sp_ui_failure_0, -1, str_communication_recovery);
        protection.addItem(3, isBitSet(reverse, 1), str_sp_ui_failure_1, -1, str_communication_recovery);
        protection.addItem(3, isBitSet(reverse, 2), str_sp_ui_failure_2, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 3), str_sp_ui_failure_3, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 4), str_sp_ui_failure_4, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 5), str_sp_ui_failure_5, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 6), str_sp_ui_failure_6, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 7), str_sp_ui_failure_7, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 8), str_sp_ui_failure_8, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 9), str_sp_ui_failure_9, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 9), str_sp_ui_failure_9, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 10), str_sp_ui_failure_10, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 11), str_sp_ui_failure_11, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse, 12), str_sp_ui_failure_12, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse, 13), str_sp_ui_failure_13, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse, 14), str_sp_ui_failure_14, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse, 15), str_sp_ui_failure_15, -1, str_communication_recovery);
        // From the UI word only bits 0 to 15 and bit 19 add items; bits 16 to 18 and 20 to 31 are
        // not read.
        protection.addItem(3, isBitSet(reverse, 19), str_sp_ui_failure_19, -1, str_unable_eliminate);
        s = s.substring(8);


        String s9 = StringUtil.substring(s, 0, 8);
        Logger.logError("Super Power-->异常-->BMS板故障-->" + s9);
        String s10 = StringUtil.padLeft(NumberConverter.hexToBinary(s9), 32);
        String reverse1 = StringUtil.reverse(s10);
        //BMS板故障
        protection.addItem(3, isBitSet(reverse1, 0), str_sp_bms_failure_0, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse1, 1), str_sp_bms_failure_1, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse1, 2), str_sp_bms_failure_2, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse1, 3), str_sp_bms_failure_3, -1, str_voltage_recovery);
        protection.addItem(3, isBitSet(reverse1, 4), str_sp_bms_failure_4, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse1, 5), str_sp_bms_failure_5, -1, str_mos_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 6), str_sp_bms_failure_6, -1, str_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 7), str_sp_bms_failure_7, -1, str_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 8), str_sp_bms_failure_8, -1, str_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 9), str_sp_bms_failure_9, -1, str_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 10), str_sp_bms_failure_10, -1, str_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 11), str_sp_bms_failure_11, -1, str_temp_recovery);
        protection.addItem(3, isBitSet(reverse1, 12), str_sp_bms_failure_12, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse1, 13), str_sp_bms_failure_13, -1, str_remove_load);
        protection.addItem(3, isBitSet(reverse1, 14), str_sp_bms_failure_14, -1, str_external_voltage_recovery);
        protection.addItem(3, isBitSet(reverse1, 15), str_sp_bms_failure_15, -1, str_temp_diff_recovery);
        protection.addItem(3, isBitSet(reverse1, 16), str_sp_bms_failure_16, -1, str_power_again_manufacturer);
        protection.addItem(3, isBitSet(reverse1, 17), str_sp_bms_failure_17, -1, str_power_again_manufacturer);
        protection.addItem(3, isBitSet(reverse1, 18), str_sp_bms_failure_18, -1, str_power_again_manufacturer);
        // In the BMS word bits 0 to 19 are read, and bits 20 to 31 add no item.
        protection.addItem(3, isBitSet(reverse1, 19), str_sp_bms_failure_19, -1, -1);

        s = s.substring(8);
        String s11 = StringUtil.substring(s, 0, 8);
        Logger.logError("Super Power-->异常-->PCS板故障-->" + s11);
        String s12 = StringUtil.padLeft(NumberConverter.hexToBinary(s11), 32);
        String reverse2 = StringUtil.reverse(s12);
        //PCS板故障
        protection.addItem(3, isBitSet(reverse2, 0), str_sp_pcs_failure_0, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 1), str_sp_pcs_failure_1, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 2), str_sp_pcs_failure_2, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 3), str_sp_pcs_failure_3, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 4), str_sp_pcs_failure_4, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 5), str_sp_pcs_failure_5, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 6), str_sp_pcs_failure_6, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 7), str_sp_pcs_failure_7, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 8), str_sp_pcs_failure_8, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 9), str_sp_pcs_failure_9, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 10), str_sp_pcs_failure_10, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 11), str_sp_pcs_failure_11, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 12), str_sp_pcs_failure_12, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 13), str_sp_pcs_failure_13, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 14), str_sp_pcs_failure_14, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 15), str_sp_pcs_failure_15, -1, str_pwoer_again);

        protection.addItem(3, isBitSet(reverse2, 16), str_sp_pcs_failure_16, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 17), str_sp_pcs_failure_17, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 18), str_sp_pcs_failure_18, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 19), str_sp_pcs_failure_19, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 20), str_sp_pcs_failure_20, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 21), str_sp_pcs_failure_21, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 22), str_sp_pcs_failure_22, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 23), str_sp_pcs_failure_23, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 24), str_sp_pcs_failure_24, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 25), str_sp_pcs_failure_25, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 26), str_sp_pcs_failure_26, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 27), str_sp_pcs_failure_27, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 28), str_sp_pcs_failure_28, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 29), str_sp_pcs_failure_29, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 30), str_sp_pcs_failure_30, -1, str_pwoer_again);
        protection.addItem(3, isBitSet(reverse2, 31), str_sp_pcs_failure_31, -1, str_pwoer_again);
        s = s.substring(8);
        // Stores the detail object from the latest readInfo, including anything readDetail wrote
        // into it. The protection items are then posted as event 531 and applied to the store.
        BatteryStore.setDetail(detail);
        EventBusHelper.postEvent(new EventMessage<ProtectionBean>(531, protection));
        BatteryStore.applyProtection(protection);

    }


    /**
     * Replaced by a new object at the start of each readInfo call. readDetail and readUiFault
     * write into whichever object is current.
     */
    public BatteryDetailBean detail = new BatteryDetailBean();

    /**
     * Walks fixed hex offsets from index 14: percentage at 14, cycles at 18, standard capacity at
     * 24 and 30, full capacity at 36 and 42, remaining capacity at 48 and 54, discharge time at
     * 60, charge time at 66, the two charge intervals at 72 and 76, a 14-character block skipped
     * at 80, voltages at 94, 98 and 102, and hardware version at 108. The length check covers only
     * the start of this walk.
     */
    public final void readDetail(String msg) {
        Logger.logError("Super Power-->Detail-->" + msg);

        if (msg.length() < 24) {
            return;
        }
        int index = 14;

        String value = StringUtil.substring(msg, index, 2);
        //剩余电量百分比
        String residualCapacityPercentage = NumberConverter.hexToDecimal(value);
        detail.setResidualCapacityPercentage(residualCapacityPercentage);
        // Moving by 4 after a 2-character read skips one byte after the percentage.
        index += 4;
        value = StringUtil.substring(msg, index, 4);
        //循环次数
        String cycles = NumberConverter.hexToDecimal(value);
        detail.setCycles(cycles);
        index += 4;
        //标准容量信息标识
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //标准容量高位
        String standarCapacityHigh = StringUtil.substring(msg, index, 4);
        index += 4;
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //标准容量 = 高位 + 低位
        String standarCapacityHex = standarCapacityHigh + StringUtil.substring(msg, index, 4);
        //标准容量
        String standarCapacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(standarCapacityHex) / 1000f, 1);
        detail.setStandarCapacity(standarCapacity);
        index += 4;
        //满充容量信息标识
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //满充容量高位
        String fullCapacityHigh = StringUtil.substring(msg, index, 4);
        index += 4;
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //满充容量 = 高位 + 低位
        String fullCapacityHex = fullCapacityHigh + StringUtil.substring(msg, index, 4);
        //满充容量  实际容量
        String fullCapacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(fullCapacityHex) / 1000f, 1);
        detail.setFullCapacity(fullCapacity);
        index += 4;
        //剩余容量信息标识
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //剩余容量高位
        String residualCapacityHigh = StringUtil.substring(msg, index, 4);
        index += 4;
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //剩余容量 = 高位 + 低位
        String residualCapacityHex = residualCapacityHigh + StringUtil.substring(msg, index, 4);
        //剩余容量  实际容量
        String residualCapacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(residualCapacityHex) / 1000f, 1);
        detail.setResidualCapacity(residualCapacity);
        index += 4;
        //放电时间
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        value = StringUtil.substring(msg, index, 4);
        //放电时间
        String disChargeTime = NumberConverter.hexToDecimal(value);
        detail.setDischargeTime(disChargeTime);
        index += 4;
        //充电时间充电时间
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        value = StringUtil.substring(msg, index, 4);
        //充电时间充电时间
        String chargeTime = NumberConverter.hexToDecimal(value);
        detail.setChargeTime(chargeTime);
        index += 4;
        //充电间隔当前
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        value = StringUtil.substring(msg, index, 4);
        //充电间隔
        String chargeIntervalNow = NumberConverter.hexToDecimal(value);
        detail.setChargeIntervalNow(chargeIntervalNow);
        index += 4;
        //充电间隔更多
        value = StringUtil.substring(msg, index, 4);
        //充电间隔
        String chargeIntervalMore = NumberConverter.hexToDecimal(value);
        detail.setChargeIntervalMore(chargeIntervalMore);
        index += 4;
        //批次  信息标识 产品生产日期
        value = StringUtil.substring(msg, index, 14);

        index += 14;
        value = StringUtil.substring(msg, index, 4);
        //总电压
        String totalVoltage = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 100f, 1);
        index += 4;
        value = StringUtil.substring(msg, index, 4);
        //电池最高电压
        String maximumBatteryVoltage = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 100f, 1);
        index += 4;
        value = StringUtil.substring(msg, index, 4);
        //电池最低电压
        String minimumBatteryVoltage = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 100f, 1);
        index += 4;
        //硬件版本信息标识
        value = StringUtil.substring(msg, index, 2);
        index += 2;
        //硬件版本
        value = StringUtil.substring(msg, index, 2);
        String hardwareVersion = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 10f, 1);
        detail.setHardwareVersion(hardwareVersion);
        //SOH
        float soh = (NumberParser.parseFloat(detail.getFullCapacity()) / NumberParser.parseFloat(detail.getStandarCapacity())) * 100;
        soh = soh > 100 ? 100 : soh;
        detail.setSOH(String.valueOf((int) soh));
        // When readVoltage has stored cell voltages, the total is the sum of those cells. The
        // frame's own total is used only if detail still has no total voltage.
        if (BatteryStore.getVoltage() != null) {
            List<String> list = BatteryStore.getVoltage().getList();
            detail.setMaxAndMinVoltage(list);
            float vollt = 0;
            for (String s1 : list) {
                float v = NumberParser.parseFloat(s1);
                vollt += v;
            }
            detail.setTotalVoltage(NumberConverter.formatDecimal(vollt, 1));


        }
        if (TextUtils.isEmpty(detail.getTotalVoltage())) {
            detail.setTotalVoltage(totalVoltage);
        }
        // Stored without posting an event; readUiFault and readInfo post the events.
        BatteryStore.setDetail(detail);
    }

    /**
     * Each FF03 frame starts a new detail and a new protection, so items from earlier frames are
     * dropped. The frame is then consumed field by field from the front of msg: status, current,
     * four protection bytes, NTC temperatures, balance bytes, version, control, fault, warning and
     * ambient bytes. Finally the items are posted as event 531 and applied to the store.
     */
    public final void readInfo(String msg) {
        Logger.logError("Super Power-->Detail_1-->" + msg);

        if (msg.length() < 20) {
            return;
        }
        detail = new BatteryDetailBean();
        if (BleController.getConnectedBean() != null) {
            detail.setMac(BleController.getMac());
            detail.setName(BleController.getConnectedBean().getName());
        }

        detail.setInstDate(DateFormats.currentDateTime());
        //estimatedTime预估时间 ,放电状态
        protection = new ProtectionBean();
        // These extras come from the last readUiFault call. They are added only when set, so
        // nothing is added before the first FF20 frame.
        if (!TextUtils.isEmpty(estimatedTime)) {
            detail.addObj("estimatedTime", estimatedTime);
        }
        if (!TextUtils.isEmpty(dischargeState)) {
            detail.addObj("fdState", dischargeState);
        }
        if (!TextUtils.isEmpty(chargeState)) {
            detail.addObj("cdState", chargeState);
        }
        if (!TextUtils.isEmpty(uiDischargePower)) {
            detail.addObj("uiDischargePower", uiDischargePower);
        }
        if (!TextUtils.isEmpty(uiChargePower)) {
            detail.addObj("uiChargePower", uiChargePower);
        }

        msg = msg.substring(12);
        //电池状态信息
        String status = StringUtil.substring(msg, 0, 2);
        // Status bits used: 0 marks the current as negative, 4 means the last-but-one (or last)
        // NTC is the MOS sensor, and 5 means the last NTC is the ambient sensor.
        String bin = StringUtil.padLeft(NumberConverter.hexToBinary(status), 8);
        String s = new StringBuilder(bin).reverse().toString();
        boolean isZhiCurrent = StringUtil.substring(s, 0, 1).equals("1");
        boolean statusMos = StringUtil.substring(s, 4, 1).equals("1");
        boolean envTem = StringUtil.substring(s, 5, 1).equals("1");
        String zhi = "";
        if (isZhiCurrent) {
            zhi = "-";
        }
        msg = msg.substring(2);
        //电流信息
        String value = StringUtil.substring(msg, 0, 4);
        // The current is divided by 100 and given a "-" prefix when status bit 0 is set, so the
        // sign is never read from the value itself.
        String current = NumberConverter.hexToLong(value) / 100f + "";
        detail.setCurrent(zhi + current);
        msg = msg.substring(4);
        //过压保护
        value = StringUtil.substring(msg, 0, 2);
        parseOvProtection(value);
        msg = msg.substring(2);
        //欠压保护
        value = StringUtil.substring(msg, 0, 2);
        parseUvProtection(value);
        msg = msg.substring(2);
        //温度保护
        value = StringUtil.substring(msg, 0, 2);
        parseTempProtection(value);
        msg = msg.substring(2);
        //保护信息
        value = StringUtil.substring(msg, 0, 2);
        parseProtection(value);
        msg = msg.substring(2);
        //NTC数量
        value = StringUtil.substring(msg, 0, 2);
        int ntcNum = (int) NumberConverter.hexToLong(value);
        detail.setNumberNTC(String.valueOf(ntcNum));

        msg = msg.substring(2);
        //NTC温度

        List<Float> temperatures = parseTemperatures(StringUtil.substring(msg, 0, ntcNum * 2));
        if (envTem) {
            detail.setTemperature(String.valueOf(temperatures.get(temperatures.size() - 1)));
            temperatures.remove(temperatures.size() - 1);
        }
        if (statusMos) {
            detail.setTemperatureMOS(String.valueOf(temperatures.get(temperatures.size() - 1)));
            temperatures.remove(temperatures.size() - 1);
        }
        detail.setListNTC(temperatures);
        msg = msg.substring(ntcNum * 2);
        //可放电容量
        value = StringUtil.substring(msg, 0, 4);
        // The dischargeable-capacity field is skipped here; only msg advances past it.
        msg = msg.substring(4);
        //电池均衡状态
        String b1 = StringUtil.substring(msg, 0, 2);
        msg = msg.substring(2);
        String b2 = StringUtil.substring(msg, 0, 2);
        msg = msg.substring(2);
        String yuliu = StringUtil.substring(msg, 0, 2);


        boolean[] bools = toBoolArray(b1);
        boolean[] bools2 = toBoolArray(b2);
        boolean[] bools3 = toBoolArray(yuliu);
        // The result is the third byte, then the second, then the first, each with its lowest bit
        // first. So indices 0 to 7 are bits of the third byte, 8 to 15 of the second, and 16 to 23
        // of the first.
        boolean[] last1 = concatBits(bools3, bools2);
        boolean[] last = concatBits(last1, bools);
        detail.setBalanceStates(last);

        msg = msg.substring(2);
        //程序版本
        value = StringUtil.substring(msg, 0, 2);
        String softwareVersion = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 10f, 1);
        detail.setSoftwareVersion(softwareVersion);
        msg = msg.substring(2);
        //控制信息
        value = StringUtil.substring(msg, 0, 2);
        String binary = reverseBits(value);
        // Bit 1 of the control byte sets charge and bit 2 sets discharge; the other bits are
        // ignored.
        boolean isCharge = "1".equals(StringUtil.substring(binary, 1, 1));
        boolean isDischarge = "1".equals(StringUtil.substring(binary, 2, 1));
        detail.setCharge(isCharge);
        detail.setDisCharge(isDischarge);
        msg = msg.substring(2);
        //故障信息
        String currentValue1 = StringUtil.substring(msg, 0, 2);
        String currentValue = StringUtil.substring(msg, 0, 2);
        parseFaultFlags(currentValue);
        msg = msg.substring(2);
        //警告信息
        currentValue = StringUtil.substring(msg, 0, 2);
        parseAlarms(currentValue1, currentValue);
        msg = msg.substring(2);
        //警告信息
        currentValue = StringUtil.substring(msg, 0, 2);
        parseAmbientAlarms(currentValue);
        EventBusHelper.postEvent(new EventMessage<ProtectionBean>(531, protection));
        BatteryStore.applyProtection(protection);
    }

    /**
     * Cell voltages start at index 18 and end before the last four characters, with 4 hex digits
     * per cell divided by 1000 to three decimals. For example, 32 payload characters give 8 cells,
     * and 30 also give 7 because integer division drops a partial cell. The result is stored only,
     * for readDetail to use; no event is posted.
     */
    public final void readVoltage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.length() < 20) {
            return;
        }
        Logger.logError("Super Power-->voltage-->" + msg);
        BatteryVoltageBean batteryBean = new BatteryVoltageBean();

        String voltage = msg.substring(18, msg.length() - 4);
        // The new bean's own list is cleared, and setList then replaces it with the list built
        // below.
        batteryBean.getList().clear();
        int cellCount = voltage.length() / 4;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < cellCount; i++) {
            String value = voltage.substring(i * 4, i * 4 + 4);
            String voll = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 1000f, 3);
            float volt = NumberParser.parseFloat(voll);
            list.add("" + NumberConverter.formatDecimal(volt, 3));
        }
        batteryBean.setList(list);
        BatteryStore.setVoltage(batteryBean);
    }

    /**
     * 解析 0103 参数数据
     */
    public final void parseParameters(int code, String msgHex) {
        // A "010304" frame is posted as raw hex in event 537. A "01036C" frame is parsed into
        // SuperPowerParameterBean and posted as event 544. Any other 0103 frame is ignored.
        Logger.logError("Super Power-->sendParameter-->" + msgHex);
        if (msgHex.startsWith("010304")) {
            EventBusHelper.postEvent(new EventMessage<String>(537, msgHex));
        } else if (msgHex.toUpperCase().startsWith("01036C")) {
            SuperPowerParameterBean bean = SuperPowerParameterBean.get(msgHex);
            EventBusHelper.postEvent(new EventMessage<SuperPowerParameterBean>(544, bean));
        }
    }


    /**
     * 校验 BBC
     */
    public final boolean verifyBbc(String msg) {
        // The XOR runs over the characters from index 6 up to the last four, and is compared with
        // the byte before the final "F5". For "EAD10104FF02F9F5", the covered text is "04FF02",
        // and 04 XOR FF XOR 02 = F9, which matches the stored "F9".
        msg = msg.toUpperCase();
        if (msg.startsWith("EA") && msg.endsWith("F5")) {
            String tMsg = StringUtil.substring(msg, 6, msg.length() - 10);
            String bbc = XorChecksum.xorChecksumHex(tMsg);
            String tBbc = msg.substring(msg.length() - 4, msg.length() - 2);
            Logger.logError("Super Power-->BBC-->" + "1-->" + msg);
            Logger.logError("Super Power-->BBC-->" + "2-->" + tMsg);
            Logger.logError("Super Power-->BBC-->" + "3-->" + bbc);
            Logger.logError("Super Power-->BBC-->" + "4-->" + tBbc);
            DebugLog.log(AppConfig.tag + " -- isEnd --> " + msg + " --> " + bbc + " --> " + tBbc);
            if (bbc.equals(tBbc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拼接两个布尔数组
     */
    public final boolean[] concatBits(boolean[] boolArray1, boolean[] boolArray2) {
        // The result holds every element of the first array followed by every element of the
        // second. Empty inputs simply add nothing.
        boolean[] combinedArray = new boolean[boolArray1.length + boolArray2.length];

        // Copy boolArray1 to combinedArray
        System.arraycopy(boolArray1, 0, combinedArray, 0, boolArray1.length);

        // Copy boolArray2 to combinedArray starting from the position after boolArray1
        System.arraycopy(boolArray2, 0, combinedArray, boolArray1.length, boolArray2.length);

        return combinedArray;
    }

    /**
     * Index j is true when bit j of the byte is set. For example, "05" becomes "00000101", is
     * reversed to "10100000", and gives true at indices 0 and 2.
     */
    public final boolean[] toBoolArray(String item) {
        String binary = StringUtil.padLeft(NumberConverter.hexToBinary(item), 8);
        String reverse = new StringBuilder(binary).reverse().toString();
        char[] chars = reverse.toCharArray();
        boolean[] booleanArray = new boolean[chars.length];
        for (int j = 0; j < chars.length; j++) {
            char c = chars[j];
            if ("1".equals(String.valueOf(c))) {
                booleanArray[j] = true;
            } else {
                booleanArray[j] = false;
            }
        }
        return booleanArray;
    }

    /**
     * Meant for the reversed strings in this class, where index i is bit i.
     */
    public final boolean isBitSet(String binaryString, int index) {
        return "1".equals(StringUtil.substring(binaryString, index, 1));
    }


    /**
     * @param deviceTemperature 设备温度数据
     * @return List<Float> NTC 数值
     */
    public final List<Float> parseTemperatures(String deviceTemperature) {
        // Each byte is one reading with 40 subtracted. For example, "41" is 65 and gives 25.0. A
        // trailing odd character is ignored because length is halved.
        List<Float> temperatures = new ArrayList<>();
        String tem = "";
        int length = deviceTemperature.length() / 2;
        for (int i = 0; i < length; i++) {
            String hexString = deviceTemperature.substring(i * 2, i * 2 + 2);
            tem = "" + (NumberConverter.hexToLong(hexString) - 40);
            float v = NumberParser.parseFloat(tem);
            temperatures.add(v);
        }
        return temperatures;
    }

    /**
     * 故障标志
     */
    public final void parseFaultFlags(String faultFlags) {
        // Bits 0 to 3 add category-1 faults, bits 4 and 6 add category-2 items, and bits 5 and 7
        // add nothing.
        String reverse = reverseBits(faultFlags);

        if ("1".equals(StringUtil.substring(reverse, 0, 1))) {
            protection.addItem(1, str_temp_fualt);
        }
        if ("1".equals(StringUtil.substring(reverse, 1, 1))) {
            protection.addItem(1, str_voltage_fualt);
        }
        if ("1".equals(StringUtil.substring(reverse, 2, 1))) {
            protection.addItem(1, str_dsgfet_fualt);
        }
        if ("1".equals(StringUtil.substring(reverse, 3, 1))) {
            protection.addItem(1, str_chgfet_fualt);
        }
        if ("1".equals(StringUtil.substring(reverse, 4, 1))) {
            protection.addItem(2, str_cell_unbalance);
        }
        if ("1".equals(StringUtil.substring(reverse, 6, 1))) {
            protection.addItem(2, str_dsg_ut_alarm);
        }
    }

    /**
     * 充放电及 MOS 温度保护
     */
    public final void parseTempProtection(String tem) {
        // Bits 0 (charge) and 1 (discharge) choose the side, and bits 4 and 5 choose over- or
        // under-temperature. For example, 0x11 sets bits 0 and 4 and adds only the charge
        // over-temperature item. Bit 2 adds the MOS item on its own.
        String reverse = reverseBits(tem);

        if ("1".equals(StringUtil.substring(reverse, 0, 1))) {

            if ("1".equals(StringUtil.substring(reverse, 4, 1))) {
                protection.addItem(1, str_chg_ot_prot);

            }
            if ("1".equals(StringUtil.substring(reverse, 5, 1))) {
                protection.addItem(1, str_chg_ut_prot);
            }
        }
        if ("1".equals(StringUtil.substring(reverse, 1, 1))) {
            if ("1".equals(StringUtil.substring(reverse, 4, 1))) {
                protection.addItem(1, str_dsg_ot_prot);

            }
            if ("1".equals(StringUtil.substring(reverse, 5, 1))) {
                protection.addItem(1, str_dsg_ut_prot);
            }
        }
        if ("1".equals(StringUtil.substring(reverse, 2, 1))) {
            protection.addItem(1, str_mos_ot_prot);
        }

    }

    /**
     * 警告信息，温度警告按 fault 对应位区分高温或低温
     */
    public final void parseAlarms(String fault, String warning) {
        // Bits 6 and 7 of the warning byte are temperature warnings. The same bit of fault
        // chooses the item: 0 gives the under-temperature item and 1 the over-temperature one.
        String tem0 = reverseBits(fault);
        // Bits 0 to 5 of the warning byte each add one category-2 item directly, with no use of
        // the fault byte.
        String cur = reverseBits(warning);
        if ("1".equals(StringUtil.substring(cur, 0, 1))) {
            protection.addItem(2, str_cell_uv_alarm);
        }
        if ("1".equals(StringUtil.substring(cur, 1, 1))) {
            protection.addItem(2, str_pack_uv_alarm);
        }
        if ("1".equals(StringUtil.substring(cur, 2, 1))) {
            protection.addItem(2, str_cell_ov_alarm);
        }
        if ("1".equals(StringUtil.substring(cur, 3, 1))) {
            protection.addItem(2, str_pack_ov_alarm);
        }
        if ("1".equals(StringUtil.substring(cur, 4, 1))) {
            protection.addItem(2, str_doc_alarm);
        }
        if ("1".equals(StringUtil.substring(cur, 5, 1))) {
            protection.addItem(2, str_coc_alarm);
        }
        if ("1".equals(StringUtil.substring(cur, 6, 1))) {
            if ("0".equals(StringUtil.substring(tem0, 6, 1))) {
                protection.addItem(2, str_dsg_ut_alarm);
            } else {
                protection.addItem(2, str_dsg_ot_alarm);
            }
        }
        if ("1".equals(StringUtil.substring(cur, 7, 1))) {
            if ("0".equals(StringUtil.substring(tem0, 7, 1))) {
                protection.addItem(2, str_chg_ut_alarm);
            } else {
                protection.addItem(2, str_chg_ot_alarm);
            }
        }
    }

    /**
     * 环境温度、SOC 及 MOS 温度警告
     */
    public final void parseAmbientAlarms(String tem) {
        // Only bits 0 to 3 are read; each adds one category-2 item.
        String reverse = reverseBits(tem);
        if ("1".equals(StringUtil.substring(reverse, 0, 1))) {
            protection.addItem(2, str_amb_ot_alarm);

        }
        if ("1".equals(StringUtil.substring(reverse, 1, 1))) {
            protection.addItem(2, str_amb_ut_alarm);
        }
        if ("1".equals(StringUtil.substring(reverse, 2, 1))) {
            protection.addItem(2, str_soc_low_alarm);

        }
        if ("1".equals(StringUtil.substring(reverse, 3, 1))) {
            protection.addItem(2, str_mos_ot_alarm);
        }
    }

    /**
     * 过压保护
     */
    public final void parseOvProtection(String ov) {
        // Only bits 0, 1 and 4 are read; each adds one category-1 item.
        String reverse = reverseBits(ov);
        if ("1".equals(StringUtil.substring(reverse, 0, 1))) {
            protection.addItem(1, str_cell_ov_prot);

        }
        if ("1".equals(StringUtil.substring(reverse, 1, 1))) {
            protection.addItem(1, str_pack_ov_prot);

        }
        if ("1".equals(StringUtil.substring(reverse, 4, 1))) {
            protection.addItem(1, str_full_chg_prot);

        }
    }

    /**
     * 欠压保护
     */
    public final void parseUvProtection(String uv) {
        // Only bits 0 and 1 are read.
        String reverse = reverseBits(uv);
        if ("1".equals(StringUtil.substring(reverse, 0, 1))) {
            protection.addItem(1, str_cell_uv_prot);

        }
        if ("1".equals(StringUtil.substring(reverse, 1, 1))) {
            protection.addItem(1, str_pack_uv_prot);

        }
    }

    /**
     * 短路、过流及环境温度保护
     */
    public final void parseProtection(String tem) {
        // Bits 0, 1, 2, 4 and 5 are read; bit 3 adds nothing.
        String reverse = reverseBits(tem);
        if ("1".equals(StringUtil.substring(reverse, 0, 1))) {
            protection.addItem(1, str_sc_prot);

        }
        if ("1".equals(StringUtil.substring(reverse, 1, 1))) {
            protection.addItem(1, str_doc_prot);

        }
        if ("1".equals(StringUtil.substring(reverse, 2, 1))) {
            protection.addItem(1, str_coc_prot);
        }
        if ("1".equals(StringUtil.substring(reverse, 4, 1))) {
            protection.addItem(1, str_amb_ot_prot);
        }
        if ("1".equals(StringUtil.substring(reverse, 5, 1))) {
            protection.addItem(1, str_amb_ut_prot);
        }
    }

    /**
     * 十六进制转 8 位二进制并反转，下标即 bit 位
     */
    public final String reverseBits(String hex) {
        // For example, "A0" becomes "10100000" and is returned as "00000101", so indices 5 and 7
        // are '1'.
        String hexToBinary = StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8);
        return new StringBuilder(hexToBinary).reverse().toString();
    }

    /**
     * 获取报错相关信息
     */
    public final String getErrorMessage(String msg) {
        // Each code is searched for anywhere in the hex frame, header included, and the first
        // listed code found wins. So a frame containing both "A1" and "21" returns the first text.
        // The result is empty when no code appears.
        if (msg.contains("A1")) {
            return "The current battery level is less than 20%";
        } else if (msg.contains("A2")) {
            return "BMS board offline";
        } else if (msg.contains("A3")) {
            return "PCS board offline";
        } else if (msg.contains("A4")) {
            return "Upgrade board number error";
        } else if (msg.contains("A5")) {
            return "Manufacturer error";
        } else if (msg.contains("A6")) {
            return "Model error";
        } else if (msg.contains("F1")) {
            return "APP file is too large";
        } else if (msg.contains("F2")) {
            return "APP version error";
        } else if (msg.contains("21")) {
            return "Received data length error";
        } else if (msg.contains("22")) {
            return "Currently charging, upgrade is not allowed in the charging state";
        }
        return "";
    }

    public boolean upgradeQueued = false;
    /**
     * Padded on the left to eight characters by startUpdata and placed inside one of its commands.
     */
    public String upgradeCode = "14940";
    /**
     * Starts true and is cleared by receive after it queues the closing command.
     */
    public boolean needFinish = true;
    public int upgradeCount = 0;


    /**
     * Builds the upgrade command list, clears the queue, and puts the list at its head. from == 1
     * adds three app-side commands first and sets a 350 ms delay; the -2 type on the first one is
     * what receive checks before starting the boot retries. Any other from value starts at the
     * fixed commands shared by both paths.
     */
    public final void startUpdata(int from) {
        AppLog.log("OTA-->升级-->开始添加");
        List<WriteBean> startBeans = new ArrayList<>();
        if (from == 1) {
            BleUuidSelector.delayMs = 350;
            startBeans.add(new WriteBean("EB0100048022A6F5", -2));
            startBeans.add(new WriteBean("EB0100048055D9F5", 0));
            startBeans.add(new WriteBean("EB0101039093F5", -1));
        }
        startBeans.add(new WriteBean("EB01000881330000258061F5", 0));
        startBeans.add(new WriteBean("EB0100048144C9F5", 0));
        // The checksum covers "0782" plus the padded code. With the value "14940", the code
        // becomes eight characters, the low byte of the sum is appended, and the frame is wrapped
        // as "EB01000782" + code + sum + "F5".
        String code = StringUtil.padLeft(upgradeCode, 8);
        String sum = HexByteChecksum.hexSumLowByte("0782" + code);
        code = "EB01000782" + code + sum + "F5";
        startBeans.add(new WriteBean(code, 0));
        startBeans.add(new WriteBean("EB0100048155DAF5", 0));

        if (extraCommands.size() > 0) {
            for (String command : extraCommands) {
                startBeans.add(new WriteBean(command, 0));
            }
        }
        startBeans.add(new WriteBean("EB0100048166EBF5", 0));
        startBeans.add(new WriteBean("EB01000481991EF5", 0));
        AppLog.log("OTA-->云端升级-clearWrite");
        BleController.clearWriteQueue();
        // The queue is cleared first, so the prepended list is the only pending work.
        // startBeans.get(0) below cannot fail because the list always holds at least five
        // commands.
        BleController.prependWriteList(startBeans);
        AppLog.log("OTA-->升级-->所有升级数据加入队列 开始升级");
        AppLog.log("OTA-->升级-->发送第一条升级指令-->" + startBeans.get(0).getWriteData());
    }

    /**
     * Checked first in receive, so it overrides openUpData.
     */
    public boolean nowIsUpdate = false;//是否正在进入升级模式  true:进入  false:不进入
    /**
     * Used by both upgrade modes to mark that the first reply has already been handled.
     */
    public boolean addUpdate = false;//是否完成了 升级第一步
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds this
     * instance.
     */
    public Handler handler = new Handler();
    /**
     * Posted 5500 ms after addInToBoot() starts. It is cancelled when a reply matching
     * writeUpadte3 arrives; otherwise it clears the queue and posts 534.
     */
    public Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            AppLog.log("OTA-->云端升级-clearWrite");
            BleController.clearWriteQueue();
            EventBusHelper.postEvent(new EventMessage(534));
        }
    };
    /**
     * Each run drops the pending write and puts the boot command at the head of the queue, so it
     * goes out next.
     */
    public Runnable addInToBoot = new Runnable() {
        @Override
        public void run() {
            BleController.clearCurrentWrite();
            BleController.prependWriteArray(new WriteBean("EB0101039093F5", -1));
        }
    };

    /**
     * Schedules ten retries 250 ms apart, from 1000 to 3250 ms, plus the timeout at 5500 ms.
     * removeCallbacks in receive cancels all pending copies of each runnable together. Every call
     * adds another full set.
     */
    public final void addInToBoot() {
        AppLog.log("OTA-->升级-->app 升级时 需要进入到boot  发送指令进入boot");
        handler.postDelayed(addInToBoot, 1000);
        handler.postDelayed(addInToBoot, 1250);
        handler.postDelayed(addInToBoot, 1500);
        handler.postDelayed(addInToBoot, 1750);
        handler.postDelayed(addInToBoot, 2000);
        handler.postDelayed(addInToBoot, 2250);
        handler.postDelayed(addInToBoot, 2500);
        handler.postDelayed(addInToBoot, 2750);
        handler.postDelayed(addInToBoot, 3000);
        handler.postDelayed(addInToBoot, 3250);
        handler.postDelayed(timeOut, 5500);
    }


    /**
     * Returns no commands while any upgrade flag is set, so polling cannot interleave with upgrade
     * writes. The order matters: FF02 feeds the voltages that readDetail uses, and FF03 creates
     * the protection that FF20 adds to. FF20 and FF21 are added only when extendedCommands is
     * true.
     */
    @Override
    public List<WriteBean> getWriteBeans() {
        if (nowIsUpdate || openUpData || pendingStart) {
            return new ArrayList<WriteBean>();
        }
        List<WriteBean> writeBeans = new ArrayList<>();
        writeBeans.add(new WriteBean("EAD10104FF02F9F5", 0x108));
        writeBeans.add(new WriteBean("EAD10104FF03F8F5", 0x212));
        writeBeans.add(new WriteBean("EAD10104FF04FFF5", 0x107));
        if (extendedCommands) {
            writeBeans.add(new WriteBean("EAD10104FF20DBF5", 0x114));
            writeBeans.add(new WriteBean("EAD10104FF21DAF5", 0x999));
        }
        return writeBeans;
    }

    @Override
    public String getTag() {
        return "SuperPower";
    }

}
