/*
 * Parses a hex-encoded power-supply parameter frame into a bean that holds a resistance value and
 * two lists of display items. get strips a six-character header and reads the resistance from the
 * next four hex characters. It copies that value into static fields of SuperPowerParameterItem and
 * ResistanceHolder, then builds the base and extension lists through the addItem helpers. Each
 * helper finds its four-character slice with sliceValue, which maps a register address onto an
 * offset after the resistance field.
 */
package com.ixreno.lib_base.bean.super_power;

import static com.yep.supervolt.R.string.*;

import app.util.Logger;
import app.util.NumberConverter;

import param.ResistanceHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电源参数
 */
public class SuperPowerParameterBean implements Serializable {

    //当前阻值
    private double currentResistance = 1;
    //基础信息
    private List<SuperPowerParameterItem> baseList;
    //拓展信息
    private List<SuperPowerParameterItem> extensionList;

    public List<SuperPowerParameterItem> getBaseList() {
        return baseList;
    }

    public double getCurrentResistance() {
        return currentResistance;
    }

    public List<SuperPowerParameterItem> getExtensionList() {
        return extensionList;
    }

    public void setBaseList(List<SuperPowerParameterItem> baseList) {
        this.baseList = baseList;
    }

    public void setCurrentResistance(double currentResistance) {
        this.currentResistance = currentResistance;
    }

    public void setExtensionList(List<SuperPowerParameterItem> extensionList) {
        this.extensionList = extensionList;
    }

    /**
     * 解析电源参数数据
     */
    public static SuperPowerParameterBean get(String d) {

        // Expects d to hold a six-character header, then the resistance field, then the data
        // block. A null or too-short string throws in this method, because only sliceValue catches
        // errors.
        SuperPowerParameterBean b = new SuperPowerParameterBean();
        //去掉前6个字符的头
        String d2 = d.substring(6);

        //当前阻值
        b.setCurrentResistance(NumberConverter.hexToLong(d2.substring(0, 4)) / 100d);
        // Example: resistance hex 01F4 gives 500 / 100 = 5.0. The value is also written to static
        // fields before any item is built, so it is shared state that the next call to get
        // overwrites.
        SuperPowerParameterItem.setCurrentResistance(b.currentResistance);
        ResistanceHolder.currentResistance = b.currentResistance;

        //基础信息
        List<SuperPowerParameterItem> baseList = new ArrayList<>();
        // Items are added in display order, not address order. A pair such as 0046 with index 0
        // and index 1 gets the same four-character slice and differs only in index; the last
        // argument is the item type.
        addItem(baseList, str_sp_sep_1, "0046", "V", d2, 0, 1);
        addItem(baseList, str_sp_sep_2, "0048", "V", d2, 0, 1);
        addItem(baseList, str_sp_sep_3, "0046", "ms", d2, 1, 1);
        addItem(baseList, str_sp_sep_4, "0049", "S", d2, 0, 1);
        addItem(baseList, str_sp_sep_5, "0047", "V", d2, 0, 1);
        addItem(baseList, str_sp_sep_6, "0048", "V", d2, 1, 1);
        addItem(baseList, str_sp_sep_7, "0047", "ms", d2, 1, 1);
        addItem(baseList, str_sp_sep_8, "0049", "S", d2, 1, 1);
        addItem(baseList, str_sp_sep_9, "0045", "A", d2, 0, 1);
        addItem(baseList, str_sp_sep_10, "0045", "S", d2, 1, 1);
        addItem(baseList, str_sp_sep_11, "0050", "A", d2, 0, 1);
        addItem(baseList, str_sp_sep_12, "0050", "S", d2, 1, 1);
        addItem(baseList, str_sp_sep_17, "004f", "V", d2, 0, 1);
        addItem(baseList, str_sp_sep_18, "004f", "mV", d2, 1, 1);
        addItem(baseList, str_sp_sep_19, "004d", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_20, "004d", "℃", d2, 1, 1);
        addItem(baseList, str_sp_sep_21, "004e", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_22, "004e", "℃", d2, 1, 1);
        addItem(baseList, str_sp_sep_23, "004b", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_24, "004b", "℃", d2, 1, 1);
        addItem(baseList, str_sp_sep_25, "004c", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_26, "004c", "℃", d2, 1, 1);
        // 0060 is sliced the same way each time it appears. The index argument, 0 to 8 across
        // these calls, is the only thing that tells these items apart.
        addItemWithoutUnit(baseList, str_sp_sep_29, "0060", d2, 8, 2);
        // addItemWithoutIndex stores index -1 and type 0 for a value that fills the whole slice.
        addItemWithoutIndex(baseList, str_sp_sep_30, "0054", "V", d2);
        addItemWithoutIndex(baseList, str_sp_sep_31, "0055", "V", d2);
        addItem(baseList, str_sp_sep_32, "0058", "mS", d2, 0, 1);
        addItem(baseList, str_sp_sep_33, "0059", "S", d2, 0, 1);
        addItemWithoutIndex(baseList, str_sp_sep_34, "0056", "V", d2);
        addItemWithoutIndex(baseList, str_sp_sep_35, "0057", "V", d2);
        addItem(baseList, str_sp_sep_36, "0058", "mS", d2, 1, 1);
        addItem(baseList, str_sp_sep_37, "0059", "S", d2, 1, 1);

        addItemWithoutUnit(baseList, str_sp_sep_47, "0060", d2, 4, 2);
        addItemWithoutIndex(baseList, str_sp_sep_48, "0068", "V", d2);
        addItemWithoutIndex(baseList, str_sp_sep_49, "0069", "V", d2);
        addItemWithoutUnit(baseList, str_sp_sep_50, "0060", d2, 0, 2);
        addItemWithoutIndex(baseList, str_sp_sep_51, "0061", "V", d2);
        addItemWithoutIndex(baseList, str_sp_sep_52, "0062", "V", d2);
        addItem(baseList, str_sp_sep_53, "0063", "V", d2, 0, 1);
        addItem(baseList, str_sp_sep_54, "0063", "V", d2, 1, 1);
        addItemWithoutUnit(baseList, str_sp_sep_55, "0060", d2, 1, 2);
        addItem(baseList, str_sp_sep_56, "0064", "A", d2, 0, 1);
        addItem(baseList, str_sp_sep_57, "0064", "A", d2, 1, 1);
        addItemWithoutUnit(baseList, str_sp_sep_58, "0060", d2, 2, 2);
        addItem(baseList, str_sp_sep_59, "0065", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_60, "0065", "℃", d2, 1, 1);
        addItem(baseList, str_sp_sep_61, "0066", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_62, "0066", "℃", d2, 1, 1);
        addItemWithoutUnit(baseList, str_sp_sep_63, "0060", d2, 5, 2);
        addItem(baseList, str_sp_sep_64, "006a", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_65, "006a", "℃", d2, 1, 1);
        addItemWithoutUnit(baseList, str_sp_sep_66, "0060", d2, 3, 2);
        addItem(baseList, str_sp_sep_67, "0067", "℃", d2, 0, 1);
        addItem(baseList, str_sp_sep_68, "0067", "℃", d2, 1, 1);
        addItemWithoutUnit(baseList, str_sp_sep_69, "0060", d2, 6, 2);
        addItem(baseList, str_sp_sep_70, "006b", "%", d2, 0, 1);

        // Logs the whole base list through the error channel on every parse.
        Logger.logError(baseList.toString());
        b.setBaseList(baseList);

        //拓展信息
        List<SuperPowerParameterItem> extensionList = new ArrayList<>();
        // The extension list follows the same rules. Its highest address, 0079, sits at offset
        // (0x79 - 0x45 + 1) * 4 = 212, so d2 needs 216 characters for every slice in this method
        // to be read rather than defaulted.
        addItem(extensionList, str_sp_sep_71, "0074", "V", d2, 0, 1);
        addItemWithoutIndex(extensionList, str_sp_sep_72, "0075", "Min", d2);
        addItem(extensionList, str_sp_sep_73, "0074", "A", d2, 1, 1);
        addItem(extensionList, str_sp_sep_74, "005a", "℃", d2, 0, 1);
        addItem(extensionList, str_sp_sep_75, "005a", "℃", d2, 1, 1);
        addItem(extensionList, str_sp_sep_76, "005b", "S", d2, 0, 1);
        addItem(extensionList, str_sp_sep_77, "0052", "℃", d2, 0, 1);
        addItem(extensionList, str_sp_sep_78, "0052", "℃", d2, 1, 1);
        addItem(extensionList, str_sp_sep_79, "0053", "℃", d2, 0, 1);
        addItem(extensionList, str_sp_sep_80, "0053", "℃", d2, 1, 1);
        addItem(extensionList, str_sp_sep_81, "0076", "%", d2, 0, 1);
        addItem(extensionList, str_sp_sep_82, "0077", "%", d2, 0, 1);
        addItemWithoutIndex(extensionList, str_sp_sep_83, "0078", "V", d2);
        addItemWithoutUnit(extensionList, str_sp_sep_84, "0060", d2, 7, 2);
        addItem(extensionList, str_sp_sep_85, "005f", "℃", d2, 0, 1);
        addItem(extensionList, str_sp_sep_86, "005f", "℃", d2, 1, 1);
        addItemWithoutIndex(extensionList, str_sp_sep_87, "005c", "V", d2);
        addItemWithoutIndex(extensionList, str_sp_sep_88, "005d", "A", d2);
        addItem(extensionList, str_sp_sep_89, "005e", "S", d2, 0, 1);
        addItemWithoutIndex(extensionList, str_sp_sep_90, "0079", "%", d2);

        b.setExtensionList(extensionList);
        return b;
    }

    /**
     * 按地址截取数据值并添加参数项
     */
    public static void addItem(List<SuperPowerParameterItem> list, int showName, String address, String unit,
                               String value, int index, int type) {
        // Slices value at the address's offset, builds the item, chains setIndex and setType, and
        // appends it. list must be non-null and mutable.
        list.add(SuperPowerParameterItem.get(showName, address, unit, sliceValue(value, address)).setIndex(index).setType(type));
    }

    public static void addItemWithoutIndex(List<SuperPowerParameterItem> list, int showName, String address, String unit,
                                           String value) {
        // Passes index -1 and type 0 to addItem.
        addItem(list, showName, address, unit, value, -1, 0);
    }

    public static void addItemWithoutUnit(List<SuperPowerParameterItem> list, int showName, String address,
                                          String value, int index, int type) {
        // Passes an empty unit and a fixed type 2 to addItem, keeping the caller's index.
        addItem(list, showName, address, "", value, index, 2);

    }

    /**
     * 按地址截取对应的4位十六进制数据值
     */
    public static String sliceValue(String value, String address) {
        // An address of "--" skips slicing and returns this empty string.
        String re = "";
        //地址从0x45开始，每个地址占4个字符，前4个字符为阻值
        if (!("--".equals(address))) {
            try {
                // The offset skips the four resistance characters. 0045 maps to (0x45 - 0x45 + 1)
                // * 4 = 4, which is characters 4 to 8, and 0060 maps to (27 + 1) * 4 = 112.
                // Address 0044 would read the resistance itself, and anything lower gives a
                // negative offset.
                int index = (int) ((NumberConverter.hexToLong(address) - 0x45 + 1) * 4);
                re = value.substring(index, index + 4);
            } catch (Exception e) {
                // Any failure, such as an unparseable address or data too short for the offset,
                // yields 0000 for this item instead of aborting the whole parse.
                re = "0000";
                e.printStackTrace();
            }
        }
        return re;
    }

    @Override
    public String toString() {
        // Prints each list's size, then one dash-prefixed line per item, starting with the base
        // list.
        StringBuilder s = new StringBuilder();
        s.append("\n");
        s.append("SuperPowerParameterBean");
        s.append("\n-baseList-->").append(baseList.size());
        for (SuperPowerParameterItem c : baseList) {
            s.append("\n--").append(c.toString());
        }
        s.append("\n-extensionList-->").append(extensionList.size());
        for (SuperPowerParameterItem c : extensionList) {
            s.append("\n--").append(c.toString());
        }
        return s.toString();
    }
}
