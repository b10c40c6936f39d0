/*
 * Colors the status bar. The flag that lets the window draw system bar backgrounds is added first;
 * without it, setStatusBarColor has no visible effect.
 */
package com.pridaria.chart.wubapp.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class WindowUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
