// Stand-in for the share SDK's third-party sign-in: no platform is reached; getPlatformInfo answers
// an account made from the platform name ("qq_openid" ...), or from the system property umeng.uid
// when it is set, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_INFO = 2;
    private static final int ACTION_DELETE = 1;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The activity is ignored and no platform sign-in screen opens. The listener always gets
     * onStart, then onComplete with action 2, and never onError or onCancel.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String uid = System.getProperty("umeng.uid", platform.name().toLowerCase() + "_openid");
        String token = UUID.randomUUID().toString();
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", uid);
        data.put("gender", "男");
        data.put("iconurl", "");
        data.put("accessToken", token);
        data.put("access_token", token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_INFO, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
