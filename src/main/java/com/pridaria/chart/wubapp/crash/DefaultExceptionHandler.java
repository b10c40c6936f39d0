/*
 * Reports an uncaught throwable to a server and then closes the app's activities. When this object
 * is installed as a thread's uncaught-exception handler, uncaughtException flattens the
 * throwable's message and stack frames into one string. It posts that string with user, device and
 * app-version parameters to the collect endpoint. It then waits one second so the asynchronous
 * post has time to go out, and finally calls AppManager's killAllActivity.
 */
package com.pridaria.chart.wubapp.crash;

import android.content.Context;
import android.os.Build;

import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:默认的异常处理机制
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context act = null;

    public DefaultExceptionHandler(Context act) {
        this.act = act;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Reporting runs first so the post is queued before the activities are closed.
        sendCrashReport(ex);


        try {
            // A fixed one-second pause gives the asynchronous post a chance to be sent before
            // handleException runs; an interruption only ends the wait early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        handleException();
    }

    private void sendCrashReport(Throwable ex) {
        // Builds one string from the message followed directly by each frame's toString, with no
        // separator; for example "boom" and "a.B.c(B.java:10)" become "booma.B.c(B.java:10)". A
        // throwable with no message contributes "null", and causes are not walked.
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append(ex.getMessage());
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString());
        }
        collectCrash(exceptionStr.toString());
    }

    private void handleException() {
        //干掉应用程序

        AppManager.getInstance().killAllActivity();

    }


    private void collectCrash(String position) {

        // The parameters are sent in this order as the body of the post; position carries the
        // flattened trace.
        List<OkHttpUtil.Param> list = new ArrayList<OkHttpUtil.Param>();

        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));

        list.add(new OkHttpUtil.Param("platform", "android"));

        list.add(new OkHttpUtil.Param("app_version", NetWorkUtil.getVersion(BaseApplication.newInstance().getAppContext())));

        list.add(new OkHttpUtil.Param("manufacturer", android.os.Build.MODEL));

        list.add(new OkHttpUtil.Param("m_version", android.os.Build.VERSION.RELEASE));

        list.add(new OkHttpUtil.Param("position", position));

        list.add(new OkHttpUtil.Param("mobile", NetWorkUtil.getIMEI(BaseApplication.newInstance().getAppContext())));

        // The same values go to the log, each recomputed rather than read back from the list.
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "platform android");
        LogUtil.i("msg", "app_version " + NetWorkUtil.getVersion(BaseApplication.newInstance().getAppContext()));
        LogUtil.i("msg", "manufacturer " + android.os.Build.MODEL);
        LogUtil.i("msg", "m_version " + android.os.Build.VERSION.RELEASE);
        LogUtil.i("msg", "position" + position);
        LogUtil.i("msg", "mobile " + NetWorkUtil.getIMEI(BaseApplication.newInstance().getAppContext()));

        String url = UrlUitls.getApiAddress("/api/v1/mine/collect", true);

        LogUtil.i("msg", "url " + url);


        // The post returns before the server answers. Success only logs the response and failure
        // does nothing, so a report that fails is not sent again.
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "收集收集崩溃日志上传到服务器 " + response.toString());
            }

            @Override
            public void onFailure(Exception e) {

            }

        }, list);
    }


}
