/*
 * Runs the battery-monitor conversation through BleController: it builds the polling writes,
 * reassembles text frames from notification fragments, and turns each complete frame into beans
 * that it hands to BatteryStore. When upgrading is set, it instead walks a firmware-upgrade
 * sequence. receive converts the bytes to hex and then to text, and gathers the text in
 * frameBuffer until the frame ends with "~". It then sends the frame either to handleStep or to
 * dispatchFrame, which picks a parser from the two characters at positions 3–4. Incoming frames
 * set the received and oldProtocol flags, and these flags choose the polling command that
 * getWriteBeans returns next. Upgrade steps are chained by the tag code given to each WriteBean
 * and by delayed posts on handler.
 */
package battery.protocol;

import android.os.Handler;

import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexTextConverter;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import com.yep.supervolt.R;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.FmtHistoryMaxMin;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance keeps the frame buffer and protocol flags between calls, so frames from a
 * connection must reach the same instance in order.
 */
public class FmtProtocol implements ProtocolHandler {
    private static final String TAG = "FMT";

    /** 老协议 */
    public boolean oldProtocol = false;

    /** 查询指令 */
    public String queryCommand = "3a3031373035313030304546437e";
    /** 升级第二步指令 */
    public String stepTwoCommand = "3a30313732353130303245303136313632303330343030303430304344434130303030443830303243453234417e";
    /** 升级第四步指令 */
    public String stepFourCommand = "3a30313734353130303136303136313632303736467e";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread that has one. The delayed upgrade and handshake writes
     * run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * receive sets this to true once the first complete frame arrives. From then on, getWriteBeans
     * stops sending queryCommand and sends a polling command instead.
     */
    public boolean received;
    /**
     * Starts empty. This class only reads the list, handing the whole list to
     * BleController.enqueueWriteList as upgrade step three.
     */
    public List<WriteBean> pendingWrites;

    /** 是否在更新模式（跳过轮询） */
    public boolean upgrading;

    /** 接收缓冲区，处理分片数据 */
    public String frameBuffer;

    public void setDeviceName(String deviceName) {
    }

    /**
     * Starts in the not-received, not-upgrading state with an empty write list, so the first poll
     * sends queryCommand.
     */
    public FmtProtocol() {
        if (BleController.getConnectedBean() != null) {
            setDeviceName(BleController.getConnectedBean().getName());
        }
        this.received = false;
        this.upgrading = false;
        this.pendingWrites = new ArrayList<>();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> list = new ArrayList<>();
        // During an upgrade, polling yields no writes, so polling traffic cannot mix with the
        // replies that handleStep matches. The list built just above is discarded.
        if (upgrading) {
            return new ArrayList<>();
        }
        // Before any full frame has been seen, queryCommand is sent tagged 8515. After that, the
        // choice between the two polling commands depends on oldProtocol, which dispatchFrame sets
        // when a type "54" frame arrives.
        if (!received) {
            list.add(new WriteBean(queryCommand, 8515));
        } else {
            if (!oldProtocol) {
                // 新协议发这个
                list.add(new WriteBean("3a3031353135313030304546447e", 263));
            } else {
                // 老协议发这个
                list.add(new WriteBean("3a3031353135303030304546457e", 263));
            }
        }
        return list;
    }

    @Override
    public boolean receive(int code, byte[] data) {
        String hexStr = HexUtils.toHexString(data);
        // One fixed byte sequence, compared in lower case, is rejected before buffering, so it
        // never enters or disturbs frameBuffer.
        if (hexStr.toLowerCase().equals("53543a4552500d0a00")) {
            return false;
        }
        // Converting the hex back to text is what lets the frame delimiters be tested as the
        // characters ':' and '~' below.
        String tmpStr = HexTextConverter.hexToText(hexStr);

        // 缓冲区处理：3a 开头为新帧，不以 7e 结尾则继续拼接
        if (tmpStr.startsWith(":")) {
            // A fragment that starts with ':' replaces the buffer, so an earlier frame that never
            // received its '~' is dropped. For example, fragments ":0151…" then "…ab~" become one
            // buffered frame ":0151……ab~".
            frameBuffer = tmpStr;
            if (!frameBuffer.endsWith("~")) {
                return false;
            }
        } else {
            // A fragment without a leading ':' is treated as a continuation and appended to the
            // frame in progress.
            frameBuffer = frameBuffer + tmpStr;
        }
        // Repeats the terminator test for continuation fragments, so the buffer is processed only
        // after the piece that carries '~' arrives.
        if (!frameBuffer.endsWith("~")) {
            return false;
        }

        // Set before the mode branch, so upgrade replies and unrecognised frames also switch
        // polling away from queryCommand.
        received = true;

        // 更新模式下交给升级流程处理，不解析
        if (upgrading) {
            Logger.logError("FMT-->UP-DATA-->" + frameBuffer);
            // The frame is passed with the code of this notification, and handleStep chooses the
            // next upgrade step by that code.
            handleStep(code, frameBuffer);
            return true;
        }

        // 正常模式：解析数据帧
        if (!dispatchFrame(frameBuffer)) {
            // 不是已知帧类型，交给上层处理
            EventBusHelper.postEvent(new EventMessage<>(code, frameBuffer));
        }
        return true;
    }

    /**
     * bin must be the 8-character string from toBinaryBits, where index 0 is the most significant
     * bit. Only bits 0–3 are read, as two warnings followed by two protections. For example, byte
     * "C0" gives "11000000", so both warnings are flagged and both protections are not.
     * StringUtil.substring is used throughout as (start, length).
     */
    public final void parseProtectionGroupA(ProtectionBean bean, String bin) {
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 0, 1)),
                R.string.str_fmt_protection_33);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 1, 1)),
                R.string.str_fmt_protection_34);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 2, 1)),
                R.string.str_fmt_protection_35);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 3, 1)),
                R.string.str_fmt_protection_36);
    }

    /**
     * Reads all eight bits in alternation: even indexes are warnings and odd indexes are
     * protections, mapped in order to protection strings 9–16.
     */
    public final void parseProtectionGroupB(ProtectionBean bean, String bin) {
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 0, 1)),
                R.string.str_fmt_protection_9);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 1, 1)),
                R.string.str_fmt_protection_10);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 2, 1)),
                R.string.str_fmt_protection_11);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 3, 1)),
                R.string.str_fmt_protection_12);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 4, 1)),
                R.string.str_fmt_protection_13);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 5, 1)),
                R.string.str_fmt_protection_14);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 6, 1)),
                R.string.str_fmt_protection_15);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 7, 1)),
                R.string.str_fmt_protection_16);
    }

    /**
     * Reads all eight bits. Indexes 0, 3 and 7 are warnings and the rest are protections, mapped
     * to strings 17–24.
     */
    public final void parseProtectionGroupC(ProtectionBean bean, String bin) {
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 0, 1)),
                R.string.str_fmt_protection_17);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 1, 1)),
                R.string.str_fmt_protection_18);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 2, 1)),
                R.string.str_fmt_protection_19);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 3, 1)),
                R.string.str_fmt_protection_20);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 4, 1)),
                R.string.str_fmt_protection_21);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 5, 1)),
                R.string.str_fmt_protection_22);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 6, 1)),
                R.string.str_fmt_protection_23);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 7, 1)),
                R.string.str_fmt_protection_24);
    }

    /**
     * Reads bits 0–6 only. Bit 0 is a warning and bits 1–6 are protections, mapped to strings
     * 37–43, so the least significant bit is not read.
     */
    public final void parseProtectionGroupD(ProtectionBean bean, String bin) {
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 0, 1)),
                R.string.str_fmt_protection_37);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 1, 1)),
                R.string.str_fmt_protection_38);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 2, 1)),
                R.string.str_fmt_protection_39);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 3, 1)),
                R.string.str_fmt_protection_40);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 4, 1)),
                R.string.str_fmt_protection_41);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 5, 1)),
                R.string.str_fmt_protection_42);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 6, 1)),
                R.string.str_fmt_protection_43);
    }

    /**
     * Alternates warning and protection across all eight bits, mapped to strings 1–8.
     */
    public final void parseProtectionGroupE(ProtectionBean bean, String bin) {
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 0, 1)),
                R.string.str_fmt_protection_1);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 1, 1)),
                R.string.str_fmt_protection_2);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 2, 1)),
                R.string.str_fmt_protection_3);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 3, 1)),
                R.string.str_fmt_protection_4);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 4, 1)),
                R.string.str_fmt_protection_5);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 5, 1)),
                R.string.str_fmt_protection_6);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 6, 1)),
                R.string.str_fmt_protection_7);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 7, 1)),
                R.string.str_fmt_protection_8);
    }

    /**
     * Alternates warning and protection across all eight bits, mapped to strings 25–32.
     */
    public final void parseProtectionGroupF(ProtectionBean bean, String bin) {
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 0, 1)),
                R.string.str_fmt_protection_25);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 1, 1)),
                R.string.str_fmt_protection_26);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 2, 1)),
                R.string.str_fmt_protection_27);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 3, 1)),
                R.string.str_fmt_protection_28);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 4, 1)),
                R.string.str_fmt_protection_29);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 5, 1)),
                R.string.str_fmt_protection_30);
        bean.addWarnItem("1".equals(StringUtil.substring(bin, 6, 1)),
                R.string.str_fmt_protection_31);
        bean.addProtectionItem("1".equals(StringUtil.substring(bin, 7, 1)),
                R.string.str_fmt_protection_32);
    }

    /**
     * 从十六进制串中每 4 个字符取后 2 个转换为浮点数
     */
    public final void parseFloatList(List<Float> list, long count, String hexData) {
        // hexData must hold at least count × 4 characters, or substring throws. Each value keeps
        // only the second byte of its 4-character group, so "0019" becomes "19" = 25 and then
        // 25.0, and a non-zero high byte is ignored.
        for (int i = 0; i < count; i++) {
            int pos = i * 4;
            String bytePair = hexData.substring(pos, pos + 4).substring(2, 4);
            // The number is formatted to one decimal and parsed back, so each stored float carries
            // at most one decimal place.
            list.add(NumberParser.parseFloat(NumberConverter.formatDecimal(NumberConverter.hexToNumber(bytePair), 1)));
        }
    }

    // ============================================================
    // 升级相关方法
    // ============================================================

    public final void sendPendingWrites() {
        // Called only from the delayed step after the 514 reply. The list is enqueued as it stands
        // at that moment.
        BleController.enqueueWriteList(pendingWrites);
    }

    /**
     * code is the tag of the write being answered. The normal path runs 513 → step two (514) →
     * pendingWrites after 3 s → 8242 → step four (516) → step five after 2 s (517) → event 0x217.
     * Each branch checks the lower-cased frame for a fixed marker. A missing marker either reports
     * 0x216 or repeats the step.
     */
    public final void handleStep(int code, String data) {
        if (code == 513) {
            String firmwareInfo = data.toLowerCase();
            // Without the marker, sendHandshake queues queryCommand under 513 again after 1.5 s,
            // so this branch repeats until the marker appears. The method sets no retry limit.
            if (firmwareInfo.contains("616202b2")) {
                Logger.logError("FMT-->发送第二步");
                BleController.enqueueWriteArray(new WriteBean(stepTwoCommand, 514));
                return;
            }
            // 否则重新握手
            sendHandshake();
        } else if (code == 514) {
            Logger.logError("FMT-->接收第二步数据");
            // The reply content is not checked here. Step three runs 3000 ms later on the
            // handler's thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logError("FMT-->发送第三步数据");
                    sendPendingWrites();
                }
            }, 3000L);
        } else if (code == 8241) {
            // Code 8241 only reports the result (0x215 on the marker, otherwise 0x216) and queues
            // no further write.
            EventMessage<String> msg;
            if (data.toLowerCase().contains("61620655bb")) {
                msg = new EventMessage<>(0x215);
            } else {
                msg = new EventMessage<>(0x216);
            }
            EventBusHelper.postEvent(msg);
        } else if (code == 8242) {
            // Checks the same marker as the 8241 branch, but on success it advances to step four
            // instead of posting an event.
            if (data.toLowerCase().contains("61620655bb")) {
                Logger.logError("FMT-->发送第四步数据");
                BleController.enqueueWriteArray(new WriteBean(stepFourCommand, 516));
                return;
            }
            EventBusHelper.postEvent(new EventMessage<>(0x216));
        } else if (code == 516) {
            Logger.logError("FMT-->接收第四步数据");
            if (data.toLowerCase().contains("61620806")) {
                // The step-five write is delayed 2 s, and its reply comes back under code 517.
                sendStepFive();
            } else {
                EventBusHelper.postEvent(new EventMessage<>(0x216));
            }
        } else if (code == 517) {
            // Without the marker, step five is re-sent after another 2 s, so this repeats until a
            // matching reply arrives.
            if (data.toLowerCase().contains("61620ac3")) {
                Logger.logError("FMT-->接收第五步数据");
                EventBusHelper.postEvent(new EventMessage<>(0x217));
                return;
            }
            sendStepFive();
        }
    }

    /**
     * 截取到关键字为止的名称
     * <p>
     * 按优先级尝试分割：
     * 1. "BQCRC" → 分割后拼回 BQCRC
     * 2. "BQ"    → 分割后拼回 BQ
     * 3. "DVC"   → 分割后拼回 DVC
     * <p>
     * 无任何关键字时保留原值。
     */
    public final String trimAfterKeyword(String data) {
        // Order matters: "BQCRC" is tested before "BQ", because "BQ" also matches inside "BQCRC"
        // and would cut off "CRC". For example, "ABCBQCRCx" returns "ABCBQCRC". split takes a
        // regular expression, and these keywords contain no regex metacharacters. Any exception,
        // including a null input, is printed and the input is returned as given.
        String[] keywords = { "BQCRC", "BQ", "DVC" };
        try {
            for (String keyword : keywords) {
                if (data.contains(keyword)) {
                    String[] parts = data.split(keyword);
                    return parts[0] + keyword;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 将十六进制字符串转二进制并补齐 8 位
     */
    public final String toBinaryBits(String hex) {
        // The fixed width means index 0 of the result is the byte's most significant bit, which
        // the bit positions in the parseProtectionGroup methods depend on.
        return StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8);
    }

    // ============================================================
    // 解析方法
    // ============================================================

    /**
     * 解析旧协议（帧类型 54）电池详情
     */
    public final void parseOldBatteryDetail(String raw) {
        // Walks a fixed layout. Each field is read from the front of remaining, which is then
        // shortened by that width, and the trailing numbers give byte counts at two hex characters
        // per byte. A frame that is too short makes a substring throw. The catch then prints it,
        // and BatteryStore.setDetail is skipped.
        Logger.logError("FMT-->" + raw);
        try {
            BatteryDetailBean detail = new BatteryDetailBean();
            if (BleController.getConnectedBean() != null) {
                detail.setMac(BleController.getMac());
                detail.setName(BleController.getConnectedBean().getName());
            }
            detail.setInstDate(DateFormats.currentDateTime());
            detail.setData(raw);

            Logger.logError("FMT-->start-->" + StringUtil.substring(raw, 0, 1));
            // Skips the leading ':'. s2 therefore covers positions 3–4, the same characters
            // dispatchFrame matched as "54".
            int start = 1;                                                  // 1
            String remaining = raw.substring(start);
            String s1 = StringUtil.substring(remaining, 0, 2);            // 1
            Logger.logError("FMT-->s1-->" + s1);
            remaining = remaining.substring(2);
            String s2 = StringUtil.substring(remaining, 0, 2);            // 1
            Logger.logError("FMT-->s2-->" + s2);
            remaining = remaining.substring(2);

            String version = StringUtil.substring(remaining, 0, 2);       // 1
            Logger.logError("FMT-->version-->" + version);
            detail.setSoftwareVersion(version);
            remaining = remaining.substring(2);

            String length = StringUtil.substring(remaining, 0, 4);        // 2
            Logger.logError("FMT-->length-->" + length);
            remaining = remaining.substring(4);

            String rtc = StringUtil.substring(remaining, 0, 14);          // 7
            Logger.logError("FMT-->RTC-->" + rtc);
            remaining = remaining.substring(14);

            String voltageHex = StringUtil.substring(remaining, 0, 64);   // 32
            Logger.logError("FMT-->voltages-->" + voltageHex);
            // The voltage block is fixed at 32 bytes, which is 16 cells of four hex characters.
            // parseVoltages drops readings of 5 or below.
            parseVoltages(detail, voltageHex);
            remaining = remaining.substring(64);

            String statusCode = StringUtil.substring(remaining, 0, 4);    // 2
            Logger.logError("FMT-->workState-->" + statusCode);
            detail.setWorkState(statusCode);
            remaining = remaining.substring(4);

            String balanceStates = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->balanceState-->" + balanceStates);
            parseBalanceStates(detail, balanceStates);
            remaining = remaining.substring(4);

            String ntcTemp = StringUtil.substring(remaining, 0, 8);       // 4
            Logger.logError("FMT-->temps-->" + ntcTemp);
            parseTemperatures(detail, ntcTemp);
            remaining = remaining.substring(8);

            String bqTemp = StringUtil.substring(remaining, 0, 4);        // 2
            Logger.logError("FMT-->tempBQ-->" + bqTemp);
            remaining = remaining.substring(4);

            String bqWorkCurrent = StringUtil.substring(remaining, 0, 8); // 4
            Logger.logError("FMT-->current-->" + bqWorkCurrent);
            // 32 位，最高位为符号位，其余位 /1000
            String currentBinary = StringUtil.padLeft(NumberConverter.hexToBinary(bqWorkCurrent), 32);
            boolean isNegative = "1".equals(currentBinary.substring(0, 1));
            String formatted = "";
            if (isNegative) {
                formatted = "-";
            }
            formatted += NumberConverter.formatDecimal(
                    NumberConverter.binaryToInt(currentBinary.substring(1, 32)) / 1000.0F, 1);
            detail.setCurrent(formatted);
            remaining = remaining.substring(8);

            String bqRatedCurrent = StringUtil.substring(remaining, 0, 8); // 4
            Logger.logError("FMT-->currentAverage-->" + bqRatedCurrent);
            remaining = remaining.substring(8);

            String totalVoltageHex = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->voltageTotal-->" + totalVoltageHex);
            // A two-byte value in thousandths, shown to two decimals: "D2F0" = 54000 → "54.00".
            detail.setTotalVoltage(NumberConverter.formatDecimal(
                    NumberConverter.hexToLong(totalVoltageHex) / 1000.0F, 2));
            remaining = remaining.substring(4);

            String cutoffVoltage = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->voltageOff-->" + cutoffVoltage);
            remaining = remaining.substring(4);

            String batteryCount = StringUtil.substring(remaining, 0, 2); // 1
            Logger.logError("FMT-->cellNum-->" + batteryCount);
            detail.setBatteryNumber(String.valueOf(NumberConverter.hexToLong(batteryCount)));
            remaining = remaining.substring(2);

            String cycleCount = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->cycles-->" + cycleCount);
            detail.setCycles(String.valueOf(NumberConverter.hexToLong(cycleCount)));
            remaining = remaining.substring(4);

            String soc = StringUtil.substring(remaining, 0, 2); // 1
            Logger.logError("FMT-->SOC-->" + soc);
            detail.setResidualCapacityPercentage(String.valueOf(NumberConverter.hexToLong(soc)));
            remaining = remaining.substring(2);

            String designCapacity = StringUtil.substring(remaining, 0, 8); // 4
            Logger.logError("FMT-->designCapacity-->" + designCapacity);
            remaining = remaining.substring(8);

            String remainingCapacity = StringUtil.substring(remaining, 0, 8); // 4
            Logger.logError("FMT-->remainingCapacity-->" + remainingCapacity);
            detail.setResidualCapacity(
                    NumberConverter.formatDecimal(
                            NumberConverter.hexToLong(remainingCapacity) / 1000F, 1));
            remaining = remaining.substring(8);

            String fullCapacity = StringUtil.substring(remaining, 0, 8); // 4
            Logger.logError("FMT-->capacityFull-->" + fullCapacity);
            detail.setStandarCapacity(
                    NumberConverter.formatDecimal(
                            NumberConverter.hexToLong(fullCapacity) / 1000F, 1));
            remaining = remaining.substring(8);

            String soh = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->SOH-->" + soh);
            // Unlike the cycle and cell counts, SOH goes through hexToDecimal, which returns the
            // string directly.
            detail.setSOH(NumberConverter.hexToDecimal(soh));
            remaining = remaining.substring(4);

            String soc2 = StringUtil.substring(remaining, 0, 2); // 1
            Logger.logError("FMT-->SOC2-->" + soc2);
            remaining = remaining.substring(2);

            String flags = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->flags-->" + flags);
            remaining = remaining.substring(4);

            String learned = StringUtil.substring(remaining, 0, 2); // 1
            Logger.logError("FMT-->learnedStatus-->" + learned);
            remaining = remaining.substring(2);

            String serialNumber = StringUtil.substring(remaining, 0, 4); // 2
            Logger.logError("FMT-->serialNumber-->" + serialNumber);
            // The serial number is stored as its raw hex characters, not converted to a number.
            detail.setSerialNumber(serialNumber);
            remaining = remaining.substring(4);

            String mfgDate = StringUtil.substring(remaining, 0, 8); // 4
            Logger.logError("FMT-->mfrDate-->" + mfgDate);
            remaining = remaining.substring(8);

            String designName = StringUtil.substring(remaining, 0, 16); // 8
            Logger.logError("FMT-->makeName-->" + designName);
            remaining = remaining.substring(16);

            // keep_1~3 共 12 字节，保留未用字段
            String keep1 = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT-->keep_1-->" + keep1);
            remaining = remaining.substring(8);
            String keep2 = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT-->keep_2-->" + keep2);
            remaining = remaining.substring(8);
            String keep3 = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT-->keep_3-->" + keep3);
            remaining = remaining.substring(8);

            String check1 = StringUtil.substring(remaining, 0, 2); // 1
            // The check byte is only logged and is not compared against the frame contents.
            Logger.logError("FMT-->check-->" + check1);

            // Reached only when every earlier substring succeeded, so a truncated frame leaves the
            // stored detail unchanged.
            BatteryStore.setDetail(detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析保护状态帧（帧类型 64）
     */
    public void parseNewEndProtection(String raw) {
        // This method has no try block, so a short frame throws into dispatchFrame's catch.
        // dispatchFrame then returns false, and receive posts the frame on the event bus.
        Logger.logError("FMT-->sendEndProtection-->" + raw);
        ProtectionBean bean = new ProtectionBean();

        // The first 11 characters are ':' plus a 10-character header, which includes the "64" type
        // at positions 3–4. The same offset is used for the type 63 and 51 frames.
        int start = 11;
        String remaining = raw.substring(start);
        String rtc = StringUtil.substring(remaining, 0, 14);          // 7
        Logger.logError("FMT-->date-->" + rtc);
        // The year arrives low byte first, so the two bytes are swapped before conversion: "3412"
        // → "1234" = 4660. Month through second are single bytes.
        long rtcYear = NumberConverter.hexToLong(StringUtil.swapByteOrder(StringUtil.substring(rtc, 0, 4)));
        String rtcMonth = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 4, 2));
        String rtcDay = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 6, 2));
        String rtcHour = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 8, 2));
        String rtcMinute = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 10, 2));
        String rtcSecond = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 12, 2));
        // Month, day, hour, minute and second are padded to two digits, but the year is written as
        // converted, without padding.
        bean.setTime(rtcYear + "-" + StringUtil.padLeft(rtcMonth, 2)
                + "-" + StringUtil.padLeft(rtcDay, 2) + " " + StringUtil.padLeft(rtcHour, 2)
                + ":" + StringUtil.padLeft(rtcMinute, 2) + ":" + StringUtil.padLeft(rtcSecond, 2));
        remaining = remaining.substring(14);

        // The four mandatory protection bytes are read in the order F, C, B, E, the same order
        // parseNewBatteryData uses for its first four protection bytes.
        String byteA = StringUtil.substring(remaining, 0, 2);
        Logger.logError("FMT-->voltage-->" + byteA);
        String byteAB = toBinaryBits(byteA);
        parseProtectionGroupF(bean, byteAB);
        remaining = remaining.substring(2);

        String byteB = StringUtil.substring(remaining, 0, 2);
        Logger.logError("FMT-->current-->" + byteB);
        String byteBB = toBinaryBits(byteB);
        parseProtectionGroupC(bean, byteBB);
        remaining = remaining.substring(2);

        String byteC = StringUtil.substring(remaining, 0, 2);
        Logger.logError("FMT-->cellTemp-->" + byteC);
        String byteCB = toBinaryBits(byteC);
        parseProtectionGroupB(bean, byteCB);
        remaining = remaining.substring(2);

        String byteD = StringUtil.substring(remaining, 0, 2);
        Logger.logError("FMT-->otherTemp-->" + byteD);
        String byteDB = toBinaryBits(byteD);
        parseProtectionGroupE(bean, byteDB);
        remaining = remaining.substring(2);

        // 数据足够长时再解析后续两个保护字节
        if (remaining.length() >= 6) {
            String eh = StringUtil.substring(remaining, 0, 2);
            String ehBits = toBinaryBits(eh);
            parseProtectionGroupA(bean, ehBits);
            remaining = remaining.substring(2);

            eh = StringUtil.substring(remaining, 0, 2);
            ehBits = toBinaryBits(eh);
            parseProtectionGroupD(bean, ehBits);
        }

        // Stored as the protection limit. The protection bytes inside a type "51" frame go to
        // setProtectionAlt instead.
        BatteryStore.setProtectionLimit(bean);
    }

    /**
     * 解析历史最大最小值记录
     */
    public final void parseHistoryMaxMin(String raw) {
        // Like parseNewEndProtection, this has no try block, so a short frame makes dispatchFrame
        // return false and the frame is posted to the event bus.
        FmtHistoryMaxMin record = new FmtHistoryMaxMin();
        Logger.logError("FMT-->sendHistory-->" + raw);

        int start = 11;
        String remaining = raw.substring(start);

        String maxVoltageHex = StringUtil.substring(remaining, 0, 8);         // 4
        Logger.logError("FMT-->maxTotalVoltage-->" + maxVoltageHex);
        // Pack voltages are four bytes and cell voltages two bytes, all in thousandths and shown
        // to two decimals, for example 0x0000D2F0 → "54.00".
        record.setMaxVoltage(
                NumberConverter.formatDecimal(
                        NumberConverter.hexToLong(maxVoltageHex) / 1000.0F, 2));
        remaining = remaining.substring(8);

        String minVoltageHex = StringUtil.substring(remaining, 0, 8);         // 4
        record.setMinVoltage(
                NumberConverter.formatDecimal(
                        NumberConverter.hexToLong(minVoltageHex) / 1000.0F, 2));
        remaining = remaining.substring(8);

        String maxCellVHex = StringUtil.substring(remaining, 0, 4);           // 2
        record.setMaxCell(
                NumberConverter.formatDecimal(
                        NumberConverter.hexToLong(maxCellVHex) / 1000.0F, 2));
        remaining = remaining.substring(4);

        String minCellVHex = StringUtil.substring(remaining, 0, 4);           // 2
        record.setMinCell(
                NumberConverter.formatDecimal(
                        NumberConverter.hexToLong(minCellVHex) / 1000.0F, 2));
        remaining = remaining.substring(4);

        String chargeValueHex = StringUtil.substring(remaining, 0, 8);        // 4
        // The currents go through hexToInteger rather than hexToLong before being divided by 1000.
        record.setChargeMaxCurrent(
                NumberConverter.formatDecimal(
                        NumberConverter.hexToInteger(chargeValueHex) / 1000.0F, 2));
        remaining = remaining.substring(8);

        String dischargeValueHex = StringUtil.substring(remaining, 0, 8);     // 4
        record.setDischargeMaxCurrent(
                NumberConverter.formatDecimal(
                        NumberConverter.hexToInteger(dischargeValueHex) / 1000.0F, 2));
        remaining = remaining.substring(8);

        // 超过 40000 的值视为负数
        String maxTempHex = StringUtil.substring(remaining, 0, 4);            // 2
        // Raw values above 40000 are mapped below zero as 65536 minus the value, negated: "FFF6" =
        // 65526 → -10.0. Values from 32768 to 40000 stay positive, and "0019" → 25.0.
        float maxTemp = NumberConverter.hexToLong(maxTempHex);
        if (maxTemp > 40000.0F) {
            maxTemp = -(65536.0F - maxTemp) / 1.0F;
        }
        record.setMaxCellTemp(NumberConverter.formatDecimal(maxTemp, 1));
        remaining = remaining.substring(4);

        String minTempHex = StringUtil.substring(remaining, 0, 4);            // 2
        float minTemp = NumberConverter.hexToLong(minTempHex);
        if (minTemp > 40000.0F) {
            minTemp = -(65536.0F - minTemp) / 1.0F;
        }
        record.setMinCellTemp(NumberConverter.formatDecimal(minTemp, 1));

        BatteryStore.setHistoryMaxMin(record);
    }

    /**
     * 帧分发：根据帧类型分发到对应解析方法，统一错误处理。
     *
     * @param payload 完整帧字符串（以 : 开头、以 ~ 结尾）
     * @return true 帧类型已知并成功处理，false 未知帧类型或格式错误
     */
    public boolean dispatchFrame(String payload) {
        try {
            // The type is the two characters after ':' and the first two characters, so the
            // payload must be at least five characters long. A shorter payload throws into the
            // catch below and returns false.
            String frameType = StringUtil.substring(payload, 3, 2);
            if ("54".equals(frameType)) {
                // Set before parsing, and nothing in this class clears it, so every later poll in
                // getWriteBeans uses the command for the older protocol.
                oldProtocol = true;
                DebugLog.log("老协议-->" + payload);
                // The type 54 and 51 parsers catch their own exceptions, so a malformed frame of
                // those types still returns true and is not posted to the event bus.
                parseOldBatteryDetail(payload);
                return true;
            }
            if ("51".equals(frameType)) {
                parseNewBatteryData(payload);
                return true;
            }
            if ("63".equals(frameType)) {
                parseHistoryMaxMin(payload);
                return true;
            }
            if ("64".equals(frameType)) {
                parseNewEndProtection(payload);
                return true;
            }
            // 未知帧类型：由调用方（receive）处理
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析新协议（帧类型 51）电池数据
     */
    public final void parseNewBatteryData(String raw) {
        // A variable layout: the cell count, NTC count and balance byte count set the widths of
        // the slices that follow them. The detail is stored after the try, so a failure part way
        // through still saves the fields filled before it. The date, MAC, name and raw data are
        // set only when a connected bean exists.
        BatteryDetailBean detail = new BatteryDetailBean();
        try {
            if (BleController.getConnectedBean() != null) {
                detail.setInstDate(DateFormats.currentDateTime());
                detail.setMac(BleController.getMac());
                detail.setName(BleController.getConnectedBean().getName());
                detail.setData(raw);
            }
            Logger.logError("FMT--> sendNewData--> " + raw);

            int start = 11;
            String remaining = raw.substring(start);

            // RTC时间戳（7B）
            String rtc = StringUtil.substring(remaining, 0, 14);     // 7 bytes
            Logger.logError("FMT--> time--> " + rtc);
            long rtcYear = NumberConverter.hexToLong(StringUtil.swapByteOrder(StringUtil.substring(rtc, 0, 4)));
            String rtcMonth = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 4, 2));
            String rtcDay = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 6, 2));
            String rtcHour = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 8, 2));
            String rtcMinute = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 10, 2));
            String rtcSecond = NumberConverter.hexToDecimal(StringUtil.substring(rtc, 12, 2));
            String timeStr = rtcYear + "-" + StringUtil.padLeft(rtcMonth, 2)
                    + "-" + StringUtil.padLeft(rtcDay, 2) + " " + StringUtil.padLeft(rtcHour, 2)
                    + ":" + StringUtil.padLeft(rtcMinute, 2) + ":" + StringUtil.padLeft(rtcSecond, 2);
            remaining = remaining.substring(14);
            // 总电压（4B，/1000）
            String totalVoltageHex = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT--> totalVoltage--> " + totalVoltageHex);
            // Total voltage here is four bytes shown to one decimal, whereas the type 54 frame
            // uses two bytes and two decimals.
            detail.setTotalVoltage(NumberConverter.formatDecimal(
                    NumberConverter.hexToLong(totalVoltageHex) / 1000.0F, 1));
            remaining = remaining.substring(8);

            // 电流（4B，有符号，/1000）
            String currentHex = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT--> current--> " + currentHex);
            detail.setCurrent(NumberConverter.formatDecimal(
                    NumberConverter.hexToInteger(currentHex) / 1000.0F, 1));
            remaining = remaining.substring(8);
            // SOC（1B）
            String socHex = StringUtil.substring(remaining, 0, 2);
            Logger.logError("FMT--> SOC--> " + socHex);
            detail.setResidualCapacityPercentage(NumberConverter.hexToDecimal(socHex));
            remaining = remaining.substring(2);
            // SOH（1B）
            String sohHex = StringUtil.substring(remaining, 0, 2);
            Logger.logError("FMT--> SOH--> " + sohHex);
            detail.setSOH(NumberConverter.hexToDecimal(sohHex));
            remaining = remaining.substring(2);
            // 循环次数（2B）
            String cyclesHex = StringUtil.substring(remaining, 0, 4);
            Logger.logError("FMT--> cycle--> " + cyclesHex);
            detail.setCycles(NumberConverter.hexToDecimal(cyclesHex));
            remaining = remaining.substring(4);
            // 剩余容量（4B，/1000）
            String remainHex = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT--> remainingCapacity--> " + remainHex);
            detail.setResidualCapacity(NumberConverter.formatDecimal(
                    NumberConverter.hexToLong(remainHex) / 1000.0F, 1));
            remaining = remaining.substring(8);
            // 满充容量（4B，/1000）
            String fullCapHex = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT--> fullCapacity--> " + fullCapHex);
            detail.setFullCapacity(NumberConverter.formatDecimal(
                    NumberConverter.hexToLong(fullCapHex) / 1000.0F, 1));
            remaining = remaining.substring(8);
            // 设计容量（4B，/1000）
            String designCapHex = StringUtil.substring(remaining, 0, 8);
            Logger.logError("FMT--> designCapacity--> " + designCapHex);
            detail.setStandarCapacity(NumberConverter.formatDecimal(
                    NumberConverter.hexToLong(designCapHex) / 1000.0F, 1));
            remaining = remaining.substring(8);
            // 串节数（1B）
            String cellCountHex = StringUtil.substring(remaining, 0, 2);
            long cellCount = NumberConverter.hexToLong(cellCountHex);
            Logger.logError("FMT--> cellNum--> " + cellCount);
            detail.setBatteryNumber(String.valueOf(cellCount));
            remaining = remaining.substring(2);
            // 单体电压（每节 4 个十六进制字符）
            String voltageHex = StringUtil.substring(remaining, 0, (int) (cellCount * 4L));
            Logger.logError("FMT--> voltages--> " + voltageHex);
            parseVoltages(detail, voltageHex);
            remaining = remaining.substring((int) (cellCount * 4L));
            // NTC 数（1B）
            String ntcCountHex = StringUtil.substring(remaining, 0, 2);
            long ntcCount = NumberConverter.hexToLong(ntcCountHex);
            Logger.logError("FMT--> cellNtcNum--> " + ntcCount);
            remaining = remaining.substring(2);
            // NTC 温度（每路 4 个十六进制字符）
            String ntcHex = StringUtil.substring(remaining, 0, (int) (4L * ntcCount));
            Logger.logError("FMT--> cellNtc--> " + ntcHex);
            List<Float> ntcList = new ArrayList<>();
            parseFloatList(ntcList, ntcCount, ntcHex);
            detail.setTemperature(ntcList.get(0) + "");
            detail.setListNTC(ntcList);
            remaining = remaining.substring((int) (4L * ntcCount));
            // 工作状态（1B，仅记录）
            String keep1Hex = StringUtil.substring(remaining, 0, 2);
            Logger.logError("FMT--> workState--> " + keep1Hex);
            remaining = remaining.substring(2);
            // 开关状态（1B）
            String switchStatusHex = StringUtil.substring(remaining, 0, 2);
            Logger.logError("FMT--> switchState--> " + switchStatusHex);
            // 按位解析：放电、充电、弱电流
            String switchBin = toBinaryBits(switchStatusHex);
            detail.setDisCharge("1".equals(StringUtil.substring(switchBin, 0, 1)));
            detail.setCharge("1".equals(StringUtil.substring(switchBin, 1, 1)));
            detail.setWeakCurrent("1".equals(StringUtil.substring(switchBin, 2, 1)));
            remaining = remaining.substring(2);

            // 均衡字节数（1B）
            String balanceCountHex = StringUtil.substring(remaining, 0, 2);
            long balanceCount = NumberConverter.hexToLong(balanceCountHex);
            Logger.logError("FMT--> equilibriumNum--> " + balanceCount);
            remaining = remaining.substring(2);
            // 均衡状态（按位）
            String balanceHex = StringUtil.substring(remaining, 0, (int) (balanceCount * 2L));
            Logger.logError("FMT--> equilibrium--> " + balanceHex);
            parseEqualizationStates(detail, balanceHex);
            remaining = remaining.substring((int) (balanceCount * 2L));
            // 保护状态（6B）
            ProtectionBean protBean = new ProtectionBean();
            String protSub0 = StringUtil.substring(remaining, 0, 2);
            parseProtectionGroupF(protBean, toBinaryBits(protSub0));
            remaining = remaining.substring(2);
            String protSub1 = StringUtil.substring(remaining, 0, 2);
            parseProtectionGroupC(protBean, toBinaryBits(protSub1));
            remaining = remaining.substring(2);
            String protSub2 = StringUtil.substring(remaining, 0, 2);
            parseProtectionGroupB(protBean, toBinaryBits(protSub2));
            remaining = remaining.substring(2);
            String protSub3 = StringUtil.substring(remaining, 0, 2);
            parseProtectionGroupE(protBean, toBinaryBits(protSub3));
            remaining = remaining.substring(2);
            String protSub4 = StringUtil.substring(remaining, 0, 2);
            parseProtectionGroupA(protBean, toBinaryBits(protSub4));
            remaining = remaining.substring(2);
            String protSub5 = StringUtil.substring(remaining, 0, 2);
            parseProtectionGroupD(protBean, toBinaryBits(protSub5));
            BatteryStore.setProtectionAlt(protBean);
            remaining = remaining.substring(2);
            // Boot版本（1B）
            String bootVerHex = StringUtil.substring(remaining, 0, 2);
            Logger.logError("Boot版本-->" + bootVerHex);
            remaining = remaining.substring(2);
            // 硬件版本（1B）
            String hwVerHex = StringUtil.substring(remaining, 0, 2);
            Logger.logError("硬件版本-->" + hwVerHex);
            remaining = remaining.substring(2);

            // 软件版本（1B）
            String modelHex = StringUtil.substring(remaining, 0, 2);
            detail.setSoftwareVersion(modelHex);
            remaining = remaining.substring(2);
            // 名称（15B ASCII），截取到关键字为止
            String modelRaw = HexTextConverter.hexToText(StringUtil.substring(remaining, 0, 30)).trim();
            String modelName = trimAfterKeyword(modelRaw);
            Logger.logError("packName-->" + modelName);
            remaining = remaining.substring(30);
            // 版本名（4B ASCII）
            String fwNameHex = StringUtil.substring(remaining, 0, 8);
            String fwName = HexTextConverter.hexToText(fwNameHex);
            // 名称 + 版本名 + Boot版本 + 硬件版本 → updateName
            detail.setUpdateName(modelName + "-" + fwName + "-" + bootVerHex + "-" + hwVerHex);
            Logger.logError("packName-->" + detail.getUpdateName());
            remaining = remaining.substring(8);
            // 保留字段（6B）
            String modifyDateHex = StringUtil.substring(remaining, 0, 12);
            remaining = remaining.substring(12);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BatteryStore.setDetail(detail);
    }

    /** 发送握手指令，1.5 秒后重新发送查询指令 */
    public final void sendHandshake() {
        // The handshake write is tagged 0, which handleStep has no branch for. The follow-up query
        // is tagged 513, so its reply re-enters handleStep's first branch.
        BleController.enqueueWriteArray(new WriteBean("3a3031373135313030304546427e", 0));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleController.enqueueWriteArray(new WriteBean(queryCommand, 513));
            }
        }, 1500L);
    }

    /** 延时 2 秒发送第五步数据 */
    public final void sendStepFive() {
        // Each call schedules its own write, so repeated failed replies each add another delayed
        // step-five send.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.logError("FMT-->发送第五步数据");
                BleController.enqueueWriteArray(new WriteBean("3a30313735353130303136303136313632303936437e", 517));
            }
        }, 2000L);
    }

    /**
     * 解析单体电压
     * <p>
     * 计算最大和最小电压
     */
    public final void parseVoltages(BatteryDetailBean detail, String hexData) {
        // Each cell is four hex characters, and integer division ignores a trailing partial group.
        // Raw readings of 5 or less are skipped before scaling, so empty cells do not appear. For
        // example, "0CE4" = 3300 → "3.300".
        BatteryVoltageBean voltageBean = new BatteryVoltageBean();
        voltageBean.getList().clear();
        int cellCount = hexData.length() / 4;
        for (int i = 0; i < cellCount; i++) {
            double voltage = NumberConverter.hexToLong(hexData.substring(i * 4, (i * 4) + 4));
            if (voltage > 5.0d) {
                voltageBean.getList().add(NumberConverter.formatDecimal(voltage / 1000.0d, 3));
            }
        }

        // Zero acts as the "not yet set" value for both extremes. Every kept reading is above
        // 0.005, so the first entry replaces both zeros. An empty list stores "0.000" for both.
        float minV = 0.0F;
        float maxV = 0.0F;
        try {
            for (String voltageStr : voltageBean.getList()) {
                float v = NumberParser.parseFloat(voltageStr);
                if (minV == 0.0F) {
                    minV = v;
                }
                if (maxV == 0.0F) {
                    maxV = v;
                }
                if (minV > v) {
                    minV = v;
                }
                if (maxV < v) {
                    maxV = v;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        voltageBean.setMaxV(NumberConverter.formatDecimal(maxV, 3));
        voltageBean.setMinV(NumberConverter.formatDecimal(minV, 3));
        // The bean receives the list of cell voltage strings, while BatteryStore receives the
        // voltage bean holding the min and max.
        detail.setMaxAndMinVoltage(voltageBean.getList());
        BatteryStore.setVoltage(voltageBean);
    }

    public final void parseBalanceStates(BatteryDetailBean detail, String hexData) {
        // Reads exactly two bytes and reverses each byte's bits separately, so index 0 is the
        // lowest bit of the first byte and index 8 the lowest bit of the second. "0102" sets
        // indexes 0 and 9, giving 16 flags in all.
        String twoHex = StringUtil.substring(hexData, 0, 2);
        String oneHex = StringUtil.substring(hexData, 2, 2);
        String binaryTwo = StringUtil.padLeft(NumberConverter.hexToBinary(twoHex), 8);
        String binaryOne = StringUtil.padLeft(NumberConverter.hexToBinary(oneHex), 8);
        String combined = new StringBuilder(binaryTwo).reverse().toString()
                + new StringBuilder(binaryOne).reverse().toString();
        char[] chars = combined.toCharArray();
        boolean[] result = new boolean[chars.length];
        for (int i = 0; i < chars.length; i++) {
            if ("1".equals(String.valueOf(chars[i]))) {
                result[i] = true;
            } else {
                result[i] = false;
            }
        }
        detail.setBalanceStates(result);
    }

    /** 解析均衡状态 */
    public final void parseEqualizationStates(BatteryDetailBean detail, String hexData) {
        // Converts the whole hex string as one number, pads it to eight bits per byte and reverses
        // it as a single block, so index 0 is the lowest bit of the last byte. "0102" sets indexes
        // 1 and 8, a different order from parseBalanceStates.
        int byteLen = hexData.length() / 2;
        String binaryStr = StringUtil.padLeft(NumberConverter.hexToBinary(hexData), byteLen * 8);
        String reversed = new StringBuilder(binaryStr).reverse().toString();
        char[] chars = reversed.toCharArray();
        boolean[] states = new boolean[chars.length];
        for (int i = 0; i < chars.length; i++) {
            if ("1".equals(String.valueOf(chars[i]))) {
                states[i] = true;
            } else {
                states[i] = false;
            }
        }
        detail.setBalanceStates(states);
    }

    /**
     * 解析 4 路 NTC 温度
     * <p>
     * 每路占 2 个十六进制字符，温度 = 数值 - 40
     * <p>
     * 例：1A -> 26 - 40 = -14，3A -> 58 - 40 = 18
     */
    public final void parseTemperatures(BatteryDetailBean detail, String hexData) {
        List<Float> temperatures = new ArrayList<>();
        // Needs at least eight hex characters; the type 54 parser passes exactly eight. Each value
        // is formatted to one decimal and parsed back to a float.
        for (int i = 0; i < 4; i++) {
            long raw = NumberConverter.hexToLong(hexData.substring(i * 2, (i * 2) + 2));
            temperatures.add(NumberParser.parseFloat(NumberConverter.formatDecimal(raw - 40L, 1)));
        }
        detail.setListNTC(temperatures);
        // The first sensor also becomes the single temperature value shown on the detail.
        detail.setTemperature(temperatures.get(0) + "");
    }

}
