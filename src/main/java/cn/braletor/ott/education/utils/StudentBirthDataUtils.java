package cn.braletor.ott.education.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 学生资料页的性别与生日选项
 */
public class StudentBirthDataUtils {

    private static final int YEAR_COUNT = 60;

    public static List<String> getSexList() {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        return list;
    }

    /**
     * 今年往前 60 年
     */
    public static List<String> getYedarList() {
        List<String> list = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = currentYear - YEAR_COUNT + 1; year <= currentYear; year++) {
            list.add(String.valueOf(year));
        }
        return list;
    }

    public static List<String> getMonthList() {
        List<String> list = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            list.add(twoDigits(month));
        }
        return list;
    }

    /**
     * 该年该月的天数，年或月未选时按 31 天
     */
    public static List<String> getDayList(String year, String month) {
        int dayCount = 31;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(year));
            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (NumberFormatException e) {
            // 年或月尚未选择
        }
        List<String> list = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            list.add(twoDigits(day));
        }
        return list;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
