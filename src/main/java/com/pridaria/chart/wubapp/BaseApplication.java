/*
 * Keeps app-wide state in one object that newInstance() returns: the server token, the API and
 * image base addresses, a device id, the logged-in uid and the chat kit. onCreate installs a crash
 * handler and Fresco, then restores uid and device id from SharedPreferences. If a user is saved,
 * it logs back into the chat service. It then fetches a token on a background thread.
 * getLoginToken runs the same fetch again and makes its caller wait until the fetch ends. Token,
 * api_url and image_url are null until a fetch succeeds.
 */
package com.pridaria.chart.wubapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.pridaria.chart.wubapp.crash.DefaultExceptionHandler;
import com.pridaria.chart.wubapp.open_im.LoginSampleHelper;
import com.pridaria.chart.wubapp.tools.Constant;
import com.pridaria.chart.wubapp.ui.login_page.entity.UrlData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import org.json.JSONArray;

import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局的Application: 令牌、接口地址、登录用户和即时通讯
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; newInstance() returns null before the Application has been created.
     */
    private static BaseApplication instance;
    /**
     * One array shared by every caller of newJSONArray(), created on the first call.
     */
    private static JSONArray jsonArray;

    private String api_url;
    private String image_url;
    private String token;
    private String device_id;
    /**
     * "0" means no logged-in user; onCreate skips the chat relogin while uid is still "0".
     */
    private String uid = "0";
    private String app_version;
    private String tribe_id;
    /**
     * True when the startup token request failed; a later successful getLoginToken sets it back to
     * false.
     */
    private boolean isFirstOffline;
    private YWIMKit mIMKit;

    public static BaseApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed before the rest of the setup, so a crash in the steps below also reaches this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
        // 图片放在Java内存里(不用本地内存块)
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // Restores the saved user id; with nothing saved it stays "0".
        uid = getSharedPreferences("uid", MODE_PRIVATE).getString("uid", "0");
        SharedPreferences preferences = getSharedPreferences(Constant.SAVE_DEVICE_ID, MODE_PRIVATE);
        device_id = preferences.getString(Constant.SAVE_DEVICE_ID, null);
        // On first run a random UUID with its dashes removed (32 hex characters) becomes the
        // device id. apply() saves it, so later launches reuse the same id.
        if (device_id == null) {
            device_id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(Constant.SAVE_DEVICE_ID, device_id).apply();
        }
        // 已登录时用保存的聊天账号("self"的第11、12项)重新登录即时通讯
        String[] self = getSharedPreferences("self", MODE_PRIVATE).getString("self", "").split("&&&&");
        // The SDK is initialized before loginIM, which uses it.
        LoginSampleHelper.getInstance().initSDK_Sample(this, "", LoginSampleHelper.APP_KEY);
        // length > 12 guards the access to index 12. An empty saved string splits into one
        // element, so with no saved profile no login is tried.
        if (!uid.equals("0") && self.length > 12) {
            loginIM(self[11], self[12]);
        }
        // requestToken makes a blocking OkHttp call, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isFirstOffline = !requestToken();
            }
        }).start();
    }

    /**
     * 用聊天账号登录即时通讯: 新的kit(带消息和联系人监听)存到这里; 启动时和第三方账号绑定后调用
     */
    public void loginIM(String im_uid, String im_password) {
        LoginSampleHelper.getInstance().initIMKit(im_uid, LoginSampleHelper.APP_KEY);
        LoginSampleHelper.getInstance().login_Sample(im_uid, im_password, LoginSampleHelper.APP_KEY, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i("msg", "聊天服务器登录失败 " + s);
            }
        });
    }

    /**
     * 获取新的令牌和接口地址; 返回时已替换旧值
     */
    public void getLoginToken() {
        // The request runs on its own thread and join() waits for it, so the new token and
        // addresses are in place when this method returns.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (requestToken()) {
                    isFirstOffline = false;
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; in that case the method returns before the request has
            // finished, and the old values may still be in use.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Posts device_id to TOKEN_URL and stores the token and both base addresses only when status
     * is 200. An empty body (root null), another status or any exception returns false and leaves
     * the old values. It is synchronized so a startup request and a getLoginToken request cannot
     * run at the same time.
     */
    private synchronized boolean requestToken() {
        try {
            Request request = new Request.Builder().url(UrlUitls.TOKEN_URL)
                    .post(new FormBody.Builder().add("device_id", device_id).build()).build();
            Response response = new OkHttpClient().newCall(request).execute();
            TokenRoot root = new Gson().fromJson(response.body().string(), TokenRoot.class);
            if (root == null || root.status != 200) {
                return false;
            }
            token = root.data.token;
            api_url = root.data.getApi_url();
            image_url = root.data.getImage_url();
            return true;
        } catch (Exception e) {
            LogUtil.i("msg", "获取令牌失败 " + e);
            return false;
        }
    }

    /**
     * Gets the api and image address getters from UrlData and adds the token; Gson fills it from
     * the reply's data object.
     */
    private static class TokenData extends UrlData {
        private String token;
    }

    private static class TokenRoot {
        private int status;
        private TokenData data;
    }

    /**
     * 品牌历程: 编辑页与上传页共用的同一个数组
     */
    public static JSONArray newJSONArray() {
        // Returns the same instance on every call, so what the edit page adds is what the upload
        // page reads.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public String getApi_url() {
        return api_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getToken() {
        return token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isFirstOffline() {
        return isFirstOffline;
    }

    public String getVersion() {
        return NetWorkUtil.getVersion(this);
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setTribe_id(String tribe_id) {
        this.tribe_id = tribe_id;
    }

    public YWIMKit getmIMKit() {
        return mIMKit;
    }

    public void setmIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }
}
