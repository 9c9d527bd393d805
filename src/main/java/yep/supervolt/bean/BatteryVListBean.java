/*
 * Decodes a 490-character hex frame into a chart series covering 60 days: daily maximum and
 * minimum values plus a date label for each day. The date and maximum lists fill in the same loop,
 * and the minimum list follows, so index i in all three lists refers to the same day.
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

public class BatteryVListBean implements Serializable {
    private List<String> listData;
    private List<Float> maxList;
    private List<Float> minList;

    public static BatteryVListBean get(String hexData) {
        try {
            // 490 minus the 10 framing characters leaves 480, which is exactly 120 four-character
            // fields: 60 maxima and then 60 minima. Any other length returns null.
            if (hexData.length() != 490) {
                return null;
            }

            // 去掉开头6个字符和结尾4个字符
            hexData = hexData.substring(6, hexData.length() - 4);

            BatteryVListBean bean = new BatteryVListBean();

            // 日期
            List<String> dateList = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // The first entry is yesterday, and each pass steps one more day back, so the lists
            // run from newest to oldest.
            calendar.add(Calendar.DATE, -1);

            // 最大
            List<Float> maxList = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                long value = NumberConverter.hexToLong(StringUtil.substring(hexData, i * 4, 4));
                // Raw values are hundredths, shown with one decimal. For example "0515" is 1301,
                // then 13.01, then "13.0".
                String valueStr = NumberConverter.formatDecimal(((float) value) / 100, 1);
                maxList.add(NumberParser.parseFloat(valueStr));
                // Keeps the five characters from index 5 of the formatted date as the axis label.
                dateList.add(StringUtil.substring(DateFormats.formatTime(calendar.getTimeInMillis(), DateFormats.datePattern), 5, 5));
                calendar.add(Calendar.DATE, -1);
            }

            // 最小
            List<Float> minList = new ArrayList<>();
            // Fields 60 to 119 sit at character offsets 240 to 479. These reuse the date labels
            // built in the first loop.
            for (int i = 60; i < 120; i++) {
                long value = NumberConverter.hexToLong(StringUtil.substring(hexData, i * 4, 4));
                String valueStr = NumberConverter.formatDecimal(((float) value) / 100, 1);
                minList.add(NumberParser.parseFloat(valueStr));
            }

            bean.setListData(dateList);
            bean.setMaxList(maxList);
            bean.setMinList(minList);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<String> getListData() {
        return listData;
    }

    public List<Float> getMaxList() {
        return maxList;
    }

    public List<Float> getMinList() {
        return minList;
    }

    public void setListData(List<String> listData) {
        this.listData = listData;
    }

    public void setMaxList(List<Float> maxList) {
        this.maxList = maxList;
    }

    public void setMinList(List<Float> minList) {
        this.minList = minList;
    }
}
