package cn.braletor.ott.education.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间换算
 */
public class YkDateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return c1 不晚于 c2
     */
    public static boolean compareTime(Calendar c1, Calendar c2) {
        return !c1.after(c2);
    }

    /**
     * @return time1 不晚于 time2；任一无法解析时为 false
     */
    public static boolean compareTwoTimeStr(String time1, String format1, String time2, String format2) {
        try {
            Date date1 = new SimpleDateFormat(format1, Locale.CHINA).parse(time1);
            Date date2 = new SimpleDateFormat(format2, Locale.CHINA).parse(time2);
            return !date1.after(date2);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return 解析出的日期，无法解析时为当前时间
     */
    public static Calendar getCalendar(String time, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(time));
        } catch (Exception e) {
            LogUtil.e("YkDateUtils", "getCalendar: " + time);
        }
        return calendar;
    }

    /**
     * 年-月-日
     */
    public static Calendar getCalendarHMD(String time) {
        return getCalendar(time, "yyyy-MM-dd");
    }

    /**
     * 支付请求时间 yyyyMMddHHmmss
     */
    public static String getHUAWEIDateString(long time) {
        return timeLongToTimeStr(time, "yyyyMMddHHmmss");
    }

    public static String getLongDate(long time) {
        return timeLongToTimeStr(time, DATE_TIME);
    }

    /**
     * 毫秒转为 时:分:秒
     */
    public static String millisToString(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String timeLongToTimeStr(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * @return 毫秒时间，无法解析时为 0
     */
    public static long timeStrToTimeLong(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 按新格式输出，无法解析时原样返回
     */
    public static String timeStrToTimeStr(String time, String fromFormat, String toFormat) {
        try {
            Date date = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toFormat, Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    public static Calendar todayTime() {
        return Calendar.getInstance();
    }
}
