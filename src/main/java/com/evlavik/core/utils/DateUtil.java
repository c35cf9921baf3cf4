/*
 * Formats dates and builds lists of consecutive day or month labels that end at a given date.
 * getBeforDays and getBeforMonth both delegate to before, which steps back one calendar unit per
 * entry. Each call creates its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.evlavik.core.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具
 */
public class DateUtil {

    /** 当天日期，用作文件目录，如 20261211 */
    public static String getNowShortDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static String getPlusTime2(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** date 前 n 天（含当天）的日期，由远及近，yyyy-MM-dd */
    public static List<String> getBeforDays(Date date, int n) {
        return before(date, n, Calendar.DAY_OF_MONTH, "yyyy-MM-dd");
    }

    /** date 前 n 个月（含当月），由远及近，yyyy-MM */
    public static List<String> getBeforMonth(Date date, int n) {
        return before(date, n, Calendar.MONTH, "yyyy-MM");
    }

    /** date 前 n 天的时刻 */
    public static Date getBeforDay(Date date, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // n counts whole days back and keeps the time of day; a negative n moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, -n);
        return calendar.getTime();
    }

    private static List<String> before(Date date, int n, int field, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        List<String> list = new ArrayList<>();
        // Counting i down from n-1 to 0 lists the oldest first. getBeforDays on 2024-03-02 with n
        // = 3 gives 2024-02-29, 2024-03-01, 2024-03-02, and n <= 0 gives an empty list.
        for (int i = n - 1; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (field == Calendar.MONTH) {
                // For months each step starts on the 1st, so getBeforMonth on 2024-01-15 with n =
                // 3 yields 2023-11, 2023-12, 2024-01.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            // The calendar is rebuilt from date in every iteration, so each offset is measured
            // from date rather than added to the previous one.
            calendar.add(field, -i);
            list.add(format.format(calendar.getTime()));
        }
        return list;
    }
}
