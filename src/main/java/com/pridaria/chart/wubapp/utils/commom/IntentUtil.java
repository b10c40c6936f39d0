/*
 * Starts the given activity class from a context, using a plain Intent that carries no extras or
 * flags.
 */
package com.pridaria.chart.wubapp.utils.commom;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class IntentUtil {

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
