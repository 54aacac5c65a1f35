/*
 * Formats Date values as text and computes simple time quantities. It derives a
 * seconds-since-midnight count from the current Calendar, formats dates through shared static
 * SimpleDateFormat instances that use the China locale, and describes the gap between two dates as
 * days, hours and minutes.
 */
package com.elvator.dmshop.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public final static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public final static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Two-digit year followed by month, day, hour and minute, with no zero padding and with
     * Chinese unit markers after each field.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy年M月d日H时m分", Locale.CHINA);

    static {
        new SimpleDateFormat("H时m分", Locale.CHINA);
        new SimpleDateFormat("M月d日H时m分", Locale.CHINA);
        new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
        new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);
        new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
        new SimpleDateFormat("HH:mm", Locale.CHINA);
        new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    }

    /**
     * 返回一天当中已经经过的秒数
     */
    public static int getSecondsOfDay() {
        // Uses the default time zone and locale; for example, 01:02:03 gives 3600 + 120 + 3 =
        // 3723.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static String format(Date date, SimpleDateFormat format) {
        // A null date yields null instead of text, so callers must handle a null string.
        if (null == date) {
            return null;
        }
        return format.format(date.getTime());
    }

    public static String formatTimeSpan(Date startDate, Date endDate) {
        try {
            // Integer division drops the leftover milliseconds, so a 59.9 second span counts as 59
            // seconds.
            long totalSeconds = (endDate.getTime() - startDate.getTime()) / 1000;

            long days = totalSeconds / (60 * 60 * 24);//获得天数
            long hours = (totalSeconds % (60 * 60 * 24)) / (60 * 60);//获得小时数
            long minutes = (totalSeconds % (60 * 60 * 24) % (60 * 60)) / 60;//获得分钟数

            StringBuilder sb = new StringBuilder();
            if (0 != days) {
                sb.append(days);
                sb.append("天");
            }
            if (0 != hours) {
                sb.append(hours);
                sb.append("小时");
            }
            // A single minute is left out. For example, 90061 seconds gives 1 day, 1 hour and 1
            // minute, which prints as "1天1小时".
            if (1 < minutes) {
                sb.append(minutes);
                sb.append("分钟");
            }

            if (0 == sb.length()) return "";
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Null dates reach this branch through the NullPointerException, so the caller gets
            // null and not an empty string.
            return null;
        }
    }
}
