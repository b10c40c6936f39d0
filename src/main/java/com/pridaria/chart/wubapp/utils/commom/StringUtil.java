/*
 * Small string helpers: an empty check that treats null and "" alike, and formatting of a server
 * time given in seconds.
 */
package com.pridaria.chart.wubapp.utils.commom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 服务器时间(秒)按格式显示
     */
    public static String longToString(long time, String pattern) {
        // Seconds become milliseconds for Date; for example, 90 becomes 90000.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }
}
