/*
 * Writes info-level log lines; a null message is logged as the text "null".
 */
package com.pridaria.chart.wubapp.utils.commom;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
