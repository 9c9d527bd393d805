/*
 * Runs a table-driven battery protocol whose commands and byte-to-text maps come from the asset
 * smtkCMD.txt. The constructor splits the table into two families and picks the A family when the
 * connected device's name starts with smartbat-a. It first probes with element 0 of each command
 * set, and each probe is tagged with its set index. The first reply's code selects that set and
 * its key map; after that, getWriteBeans sends the whole set. receive maps each reply through the
 * key map and parses one field into the shared detailBean or cellVoltages, and flushVoltages
 * publishes them and clears the cells at the end of each cycle.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.WriteBean;

import app.util.AssetReader;
import app.util.DateFormats;
import app.util.HexUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NumberParser;
import app.util.NumberConverter;
import app.util.StringUtil;

import base.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmtkProtocol implements ProtocolHandler {
    public boolean smartBatA;
    /**
     * False until the first reply arrives; while false, writes carry set indexes instead of 16385
     * and 16386.
     */
    public boolean protocolChosen;

    /**
     * Parallel lists filled by loadCmdTable: entry i of a header list is a command set, and entry
     * i of the matching extra list is the key map stored under the same key plus B.
     */
    public JSONArray cmdsAHeader;
    public JSONArray cmdsHeader;
    public JSONArray cmdsAExtra;
    public JSONArray cmdsExtra;
    public JSONArray activeCmds;
    /**
     * Maps each two-character hex pair to text for convertHeader; receive sets it through
     * selectCommands before the first lookup.
     */
    public JSONObject cmdKeyMap;
    public BatteryDetailBean detailBean = new BatteryDetailBean();
    public BatteryVoltageBean voltageBean = new BatteryVoltageBean();
    public List<String> cellVoltages = new ArrayList<>();
    /**
     * True until the first 16386 reply; until then every reply publishes the partial data.
     */
    public boolean firstPacket = true;

    public SmtkProtocol() {
        // With no connected device, the tables and activeCmds are left unset.
        if (BleController.getConnectedBean() == null) {
            return;
        }

        smartBatA = false;
        protocolChosen = false;
        cmdsAHeader = new JSONArray();
        cmdsHeader = new JSONArray();
        cmdsAExtra = new JSONArray();
        cmdsExtra = new JSONArray();

        loadCmdTable();

        if (BleController.getConnectedBean().getName().toLowerCase().startsWith("smartbat-a")) {
            smartBatA = true;
        }

        activeCmds = buildCmds();
    }

    /**
     * Skips a zero reading and adds no cell once the cells already stored sum to more than the
     * total voltage. For example, with a total of 12.00 and stored cells summing to 12.3, the next
     * cell is dropped.
     */
    public final void addVoltage(double value) {
        if (value == 0.0) {
            return;
        }
        float total = 0;
        for (String voltage : cellVoltages) {
            total += NumberParser.parseFloat(voltage);
        }
        if (total > NumberParser.parseFloat(detailBean.getTotalVoltage())) {
            return;
        }
        cellVoltages.add(NumberConverter.formatDecimal(value, 3));
    }

    /**
     * Looks up each byte of a four-character field and joins the two mapped strings, so field
     * "3132" becomes map["31"] + map["32"].
     */
    public final String convertHeader(String value) {
        return JsonUtils.getStringField(cmdKeyMap, StringUtil.substring(value, 0, 2)) + JsonUtils.getStringField(cmdKeyMap, StringUtil.substring(value, 2, 2));
    }

    /**
     * The probe list takes element 0 of every set in the chosen family, and the connect timeout is
     * 300 until a set is chosen.
     */
    public final JSONArray buildCmds() {
        BleUuidSelector.connectTimeoutSeconds = 300L;
        JSONArray cmds = new JSONArray();
        if (smartBatA) {
            for (int i = 0; i < cmdsAHeader.length(); i++) {
                JsonUtils.putArrayValue(cmds, JsonUtils.getStringAt(JsonUtils.getJsonArrayAt(cmdsAHeader, i), 0));
            }
        } else {
            for (int i = 0; i < cmdsHeader.length(); i++) {
                JsonUtils.putArrayValue(cmds, JsonUtils.getStringAt(JsonUtils.getJsonArrayAt(cmdsHeader, i), 0));
            }
        }
        return cmds;
    }

    /**
     * Index i is the first reply's code, which during probing equals the set index assigned in
     * getWriteBeans; the timeout drops to 100 once a set is chosen.
     */
    public final void selectCommands(int i) {
        BleUuidSelector.connectTimeoutSeconds = 100L;
        if (smartBatA) {
            activeCmds = JsonUtils.getJsonArrayAt(cmdsAHeader, i);
            cmdKeyMap = JsonUtils.getJsonObjectAt(cmdsAExtra, i);
        } else {
            activeCmds = JsonUtils.getJsonArrayAt(cmdsHeader, i);
            cmdKeyMap = JsonUtils.getJsonObjectAt(cmdsExtra, i);
        }
    }

    /**
     * Keys are uppercased. A key ending in B is read only as the extra map of its base key, and
     * keys starting with A go to the A family, so probe indexes and selection indexes both refer
     * to these same lists.
     */
    public final void loadCmdTable() {
        JSONObject jsonObject = JsonUtils.parseJsonObject(AssetReader.readAssetText(AppContext.getContext(), "smtkCMD.txt"));
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toUpperCase();
            if (key.startsWith("A")) {
                if (!key.endsWith("B")) {
                    JSONArray cmd = JsonUtils.getJsonArrayField(jsonObject, key);
                    JsonUtils.putArrayValue(cmdsAHeader, cmd);
                    JSONObject extra = JsonUtils.getJsonObjectField(jsonObject, key + "B");
                    JsonUtils.putArrayValue(cmdsAExtra, extra);
                }
            } else if (!key.endsWith("B")) {
                JSONArray cmd = JsonUtils.getJsonArrayField(jsonObject, key);
                JsonUtils.putArrayValue(cmdsHeader, cmd);
                JSONObject extra = JsonUtils.getJsonObjectField(jsonObject, key + "B");
                JsonUtils.putArrayValue(cmdsExtra, extra);
            }
        }

        Logger.logError("解析完成");
    }

    @Override
    public boolean receive(int code, byte[] bytes) {
        // 首次应答：按应答对应的命令序号选定命令组
        if (!protocolChosen) {
            // Runs once: the probes still queued are dropped, the answering set is selected, and a
            // new round of writes is requested with protocolChosen now true.
            protocolChosen = true;
            BleController.clearWriteQueue();
            selectCommands(code);
            BleUuidSelector.maxRetryCount = 4;
            Logger.logError("未确定使用哪套协议--> " + code);
            BleController.addWrite();
        }

        String hex = HexUtils.toHexString(bytes);
        Logger.logError("Smtk-sendMsg->0-->" + hex);
        // Packets shorter than 8 bytes (4 leading, a 2-byte parameter, 2 trailing) are ignored; a
        // null one is the end-of-cycle mark.
        if (hex == null || hex.length() < 16) {
            if (bytes == null)
                flushVoltages(code, "");
            return true;
        }

        // Each following four-character group, up to three, is mapped like the header. A
        // 24-character reply leaves a 12-character payload, which gives the header, value1 and
        // value2.
        String payload = hex.substring(8, hex.length() - 4);
        if (payload == null) {
            return true;
        }

        String header = convertHeader(StringUtil.substring(payload, 0, 4));
        String rest = payload.substring(4);
        String value1 = "";
        String value2 = "";
        String value3 = "";
        if (rest.length() >= 4) {
            value1 = convertHeader(StringUtil.substring(rest, 0, 4));
            rest = rest.substring(4);
        }
        if (rest.length() >= 4) {
            value2 = convertHeader(StringUtil.substring(rest, 0, 4));
            rest = rest.substring(4);
        }
        if (rest.length() >= 4) {
            value3 = convertHeader(StringUtil.substring(rest, 0, 4));
            rest = rest.substring(4);
        }

        Logger.logError("Smtk-sendMsg->1-->header-->" + header + "  value1-->" + value1 + "  value2-->" + value2 + "  value3-->" + value3);
        if (smartBatA) {
            parseAltField(header.toUpperCase(), value1, value2, value3);
        } else {
            parseCommonField(header.toUpperCase(), value1, value2, value3);
        }

        // Called for every parsed reply, so the last command of a set (code 16386) closes the
        // cycle.
        flushVoltages(code, rest);
        return true;
    }

    /**
     * Before the first completed cycle, each reply republishes the partial cells and detail. A
     * 16386 reply publishes the cycle with the current time and MAC, then empties the cell list so
     * the next cycle starts fresh.
     */
    public final void flushVoltages(int code, String controlField) {
        if (firstPacket) {
            voltageBean.setList(cellVoltages);
            BatteryStore.setVoltage(voltageBean);
            detailBean.setMaxAndMinVoltage(voltageBean.getList());
            BatteryStore.setDetail(detailBean);
        }
        if (code == 16386) {
            voltageBean.setList(cellVoltages);
            BatteryStore.setVoltage(voltageBean);
            detailBean.id = 0L;
            detailBean.setInstDate(DateFormats.currentDateTime());
            detailBean.setMac(BleController.getMac());
            detailBean.setInstDate(DateFormats.currentDateTime());
            detailBean.setMac(BleController.getMac());
            detailBean.setMaxAndMinVoltage(voltageBean.getList());
            BatteryStore.setDetail(detailBean);
            cellVoltages.clear();
            firstPacket = false;
        }
    }

    /**
     * Multi-byte values arrive low byte first and are read as value2 + value1. For example, value1
     * E8 and value2 03 give 0x03E8 = 1000, which parameter 09 turns into a total voltage of 1.00.
     */
    public final void parseCommonField(String parameter, String value1, String value2, String value3) {
        if ("09".equals(parameter)) {
            String voltage = NumberConverter.formatDecimal((NumberConverter.hexToLong(value2 + value1) / 1000.0F), 2);
            detailBean.setTotalVoltage(voltage);
        } else if ("0D".equals(parameter)) {
            // The percentage uses value1 alone.
            detailBean.setResidualCapacityPercentage("" + NumberConverter.hexToLong(value1));
        } else if ("0A".equals(parameter)) {
            // 大于等于 32768 按负值处理
            long binaryResult = NumberConverter.hexToLong(value2 + value1);
            // 32768 and above are negative. For example, 0xFFF6 (65526) becomes -10. With value3
            // of 10 as the multiplier, the current is -10 × 10 / 1000 = -0.10.
            if (binaryResult >= 32768) {
                binaryResult = (65536 - binaryResult) * -1;
            }
            double head = binaryResult * NumberConverter.hexToLong(value3);
            detailBean.setCurrent(NumberConverter.formatDecimal((head / 1000.0), 2));
        } else if ("17".equals(parameter)) {
            detailBean.setCycles("" + NumberConverter.hexToLong(value2 + value1));
        } else if ("08".equals(parameter)) {
            // The raw value is divided by 10 and 273.15 is subtracted: 2982 gives 298.2 − 273.15 =
            // 25.05. The result also becomes the only NTC reading.
            String heat = NumberConverter.formatDecimal((NumberConverter.hexToLong(value2 + value1) / 10.0F - 273.15), 2);
            detailBean.setTemperature(heat);
            List<Float> list = new ArrayList<>();
            list.add(NumberParser.parseFloat(heat));
            detailBean.setListNTC(list);
        } else if ("0F".equals(parameter)) {
            // The raw value times the value3 multiplier is divided by 1000 and kept to one
            // decimal: 500 × 10 gives 5.0.
            float head = NumberConverter.hexToLong(value2 + value1) * NumberConverter.hexToLong(value3);
            detailBean.setResidualCapacity(NumberConverter.formatDecimal((head / 1000.0F), 1));
        } else if ("10".equals(parameter)) {
            float head = NumberConverter.hexToLong(value2 + value1) * NumberConverter.hexToLong(value3);
            detailBean.setStandarCapacity(NumberConverter.formatDecimal((head / 1000.0F), 1));
        } else if ("1C".equals(parameter)) {
            return;
        } else if ("3F".equals(parameter) || "3E".equals(parameter) || "3D".equals(parameter)
                || "3C".equals(parameter) || "3B".equals(parameter) || "3A".equals(parameter)
                || "39".equals(parameter) || "38".equals(parameter) || "37".equals(parameter)
                || "36".equals(parameter) || "35".equals(parameter) || "34".equals(parameter)
                || "33".equals(parameter) || "32".equals(parameter)) {
            // Parameters 32 to 3F are cell readings divided by 1000 and passed to addVoltage.
            addVoltage(NumberConverter.hexToLong(value2 + value1) / 1000.0F);
        }
    }

    /**
     * Applies the same conversions as parseCommonField under this family's parameter codes; there
     * is no cell parameter here, so cellVoltages stays empty for this family.
     */
    public final void parseAltField(String parameter, String value1, String value2, String value3) {
        if ("08".equals(parameter)) {
            String voltage = NumberConverter.formatDecimal((NumberConverter.hexToLong(value2 + value1) / 1000.0F), 2);
            detailBean.setTotalVoltage(voltage);
        } else if ("02".equals(parameter)) {
            detailBean.setResidualCapacityPercentage("" + NumberConverter.hexToLong(value1));
        } else if ("0A".equals(parameter)) {
            long binaryResult = NumberConverter.hexToLong(value2 + value1);
            if (binaryResult >= 32768) {
                binaryResult = (65536 - binaryResult) * -1;
            }
            double head = binaryResult * NumberConverter.hexToLong(value3);
            detailBean.setCurrent(NumberConverter.formatDecimal((head / 1000.0), 2));
        } else if ("2C".equals(parameter)) {
            detailBean.setCycles("" + NumberConverter.hexToLong(value2 + value1));
        } else if ("0C".equals(parameter)) {
            String heat = NumberConverter.formatDecimal((NumberConverter.hexToLong(value2 + value1) / 10.0F - 273.15), 2);
            detailBean.setTemperature(heat);
            List<Float> list = new ArrayList<>();
            list.add(NumberParser.parseFloat(heat));
            detailBean.setListNTC(list);
        } else if ("04".equals(parameter)) {
            float head = NumberConverter.hexToLong(value2 + value1) * NumberConverter.hexToLong(value3);
            detailBean.setResidualCapacity(NumberConverter.formatDecimal((head / 1000.0F), 1));
        } else if ("06".equals(parameter)) {
            float head = NumberConverter.hexToLong(value2 + value1) * NumberConverter.hexToLong(value3);
            detailBean.setStandarCapacity(NumberConverter.formatDecimal((head / 1000.0F), 1));
        }
    }

    @Override
    public String getTag() {
        return "Smtk";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        // Before selection, each entry of activeCmds (the probe list) is tagged with its index.
        // After selection, entries are tagged 16385 and the last one 16386, which flushVoltages
        // treats as the end of a cycle.
        List<WriteBean> writes = new ArrayList<>();
        for (int i = 0; i < activeCmds.length(); i++) {
            if (protocolChosen) {
                if (i == activeCmds.length() - 1) {
                    Logger.logErrorWithTag("SMTK", "getWrite --> end " + JsonUtils.getStringAt(activeCmds, i));
                    writes.add(new WriteBean(JsonUtils.getStringAt(activeCmds, i), 16386));
                } else {
                    Logger.logErrorWithTag("SMTK", "getWrite --> " + JsonUtils.getStringAt(activeCmds, i));
                    writes.add(new WriteBean(JsonUtils.getStringAt(activeCmds, i), 16385));
                }
            } else {
                writes.add(new WriteBean(JsonUtils.getStringAt(activeCmds, i), i));
            }
        }
        // Nothing is added while the queue already holds at least a full set, and, during probing,
        // while anything is still queued, so rounds do not pile up.
        if (BleController.getWriteQueueSize() >= activeCmds.length()) {
            return new ArrayList<>();
        }

        if (!protocolChosen && BleController.getWriteQueueSize() > 0) {
            return new ArrayList<>();
        }
        return writes;
    }
}
