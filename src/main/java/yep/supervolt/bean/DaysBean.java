/*
 * Decodes a 254-character hex frame into 60 daily values with date labels and a days count. Values
 * and labels fill in the same loop, so they share indexes from yesterday back to 60 days ago, and
 * the count is read from the field after the last value.
 */
package yep.supervolt.bean;

import app.util.DateFormats;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaysBean implements Serializable {
    private List<Float> list;
    private List<String> listData;
    private String days;

    public static DaysBean get(String hexData) {
        try {
            // 254 minus 10 framing characters leaves 244, which is 61 four-character fields: 60
            // daily values and the days count at offset 240.
            if (hexData.length() != 254) {
                return null;
            }

            // 去掉开头6个字符和结尾4个字符
            hexData = hexData.substring(6, hexData.length() - 4);

            DaysBean bean = new DaysBean();

            List<Float> list = new ArrayList<>();

            List<String> dateList = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);

            for (int i = 0; i < 60; i++) {
                long value = NumberConverter.hexToLong(StringUtil.substring(hexData, i * 4, 4));
                // Raw values are multiplied by 10, not divided. For example "000C" is 12, which
                // becomes 120 before formatting to one decimal.
                String valueStr = NumberConverter.formatDecimal((float) (value * 10), 1);
                list.add(NumberParser.parseFloat(valueStr));
                dateList.add(StringUtil.substring(DateFormats.formatTime(calendar.getTimeInMillis(), DateFormats.datePattern), 5, 5));
                calendar.add(Calendar.DATE, -1);
            }
            bean.setListData(dateList);
            bean.setList(list);
            // Field 60 is kept as decimal text, not a float.
            bean.setDays(NumberConverter.hexToDecimal(StringUtil.substring(hexData, 60 * 4, 4)));

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getDays() {
        return days;
    }

    public List<Float> getList() {
        return list;
    }

    public List<String> getListData() {
        return listData;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setList(List<Float> list) {
        this.list = list;
    }

    public void setListData(List<String> listData) {
        this.listData = listData;
    }
}
