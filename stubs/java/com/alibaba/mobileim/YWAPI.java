// Stand-in for the IM SDK's entry point: keeps the application context and hands out one kit per call.
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;

public class YWAPI {
    private static Context context;

    public static void init(Application application, String appKey) {
        context = application;
    }

    /** A new kit for the user; a second kit signing in for the same user kicks the first one off. */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId);
    }

    static Context getContext() {
        return context;
    }
}
