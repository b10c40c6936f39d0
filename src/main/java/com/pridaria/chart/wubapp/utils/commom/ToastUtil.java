/*
 * Shows short or long Android toasts from either a message string or a string resource id, always
 * using the application context from BaseApplication.newInstance(), so callers need no Context of
 * their own.
 */
package com.pridaria.chart.wubapp.utils.commom;

import android.widget.Toast;

import com.pridaria.chart.wubapp.BaseApplication;

/**
 * 吐司
 */
public class ToastUtil {

    /**
     * 显示Toast.LENGTH_SHORT
     * @param info
     */
    public static void showToast(String info){
        Toast.makeText(BaseApplication.newInstance().getAppContext(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast.LENGTH_LONG
     * @param info
     */
    public static void showToastLong(String info){
        Toast.makeText(BaseApplication.newInstance().getAppContext(), info, Toast.LENGTH_LONG).show();
    }
    /**
     * 显示Toast.LENGTH_SHORT
     * @param resId
     */
    public static void showToast(int resId){
        // Resolves the resource id to its text before showing it, whereas the long resource
        // variant passes the id straight to makeText.
        Toast.makeText(BaseApplication.newInstance().getAppContext(),
                BaseApplication.newInstance().getAppContext().getString(resId),
                Toast.LENGTH_SHORT).show();
    }
    /**
     * 显示Toast.LENGTH_LONG
     * @param resId
     */
    public static void showToastLong(int resId){
        Toast.makeText(BaseApplication.newInstance().getAppContext(), resId, Toast.LENGTH_LONG).show();
    }
}
