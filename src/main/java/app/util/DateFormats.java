/*
 * Formats dates as text with SimpleDateFormat, creating a new formatter on each call in the
 * default locale and time zone. The patterns are public mutable fields shared with callers such as
 * Logger.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
    public static String datePattern = "yyyy-MM-dd";
    public static String timePattern = "HH:mm:ss";
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String dateTimeMillisPattern = "yyyy-MM-dd HH:mm:ss SSS";

    public static String currentDateTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimePattern);
        return sdf.format(date);
    }

    /**
     * time is milliseconds since the epoch, so 0 with datePattern gives "1970-01-01" in a UTC time
     * zone.
     */
    public static String formatTime(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 格式化当前时间
     */
    public static String formatNow(String pattern) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
}
