/*
 * Calendar helpers for the sign-in page. Months are numbered 1 to 12, and day-of-week results run
 * from Monday = 1 to Sunday = 7.
 */
package com.pridaria.chart.wubapp.ui.main_page.SignIn;

import java.util.Calendar;

/**
 * 日历计算: 闰年、某月天数、某月第一天是星期几
 */
public class SpecialCalendar {

    /**
     * 是否为闰年
     */
    public boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000
        // is.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 某月的天数, month 为 1..12
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Covers months 1, 3, 5, 7, 8, 10 and 12, and also any number outside 1 to 12.
                return 31;
        }
    }

    /**
     * 某月第一天是星期几, 以星期天为一周的第一天: 星期一..星期六为 1..6, 星期天为 7(前面不补上月的日子)
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear() removes the current time fields so only the given date is set.
        cal.clear();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Sunday gives (1+5)%7+1 = 7, and Monday
        // gives (2+5)%7+1 = 1.
        return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
