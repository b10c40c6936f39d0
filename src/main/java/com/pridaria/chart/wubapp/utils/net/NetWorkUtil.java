/*
 * Connectivity checks, opening of the wireless settings screen, a mobile-number format check, the
 * app's version name, the device's ANDROID_ID and copying text to the clipboard. Each method works
 * alone from the Context passed in.
 */
package com.pridaria.chart.wubapp.utils.net;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络与设备信息
 */
public class NetWorkUtil {

    public static boolean isNetDeviceAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is available, which is not the same as connected. A missing
        // service or no active network gives false.
        return info != null && info.isAvailable();
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Same lookup as above, but the result requires the network to be connected.
        return info != null && info.isConnected();
    }

    /**
     * 如果网络不通,打开网络设置
     */
    public static void setNetworkMethod(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets a non-Activity context, such as the application, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 11位手机号码
     */
    public static boolean isMobileNO(String mobile) {
        // matches() must cover the whole string: a 1 followed by exactly ten digits. "13800000001"
        // passes, while "+8613800000001" and "1380000000" fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a version that cannot be read.
            return "";
        }
    }

    /**
     * 设备标识
     */
    public static String getIMEI(Context context) {
        // Returns Settings.Secure.ANDROID_ID, not a modem identifier.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void copy_address(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "address"; the text is the content that gets pasted.
        manager.setPrimaryClip(ClipData.newPlainText("address", text));
    }
}
