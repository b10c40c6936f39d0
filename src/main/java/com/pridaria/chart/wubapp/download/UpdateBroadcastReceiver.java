/*
 * Reacts to a finished system download by reporting it to the server and then opening the package
 * installer on the file. onReceive goes on only when the broadcast's download id matches the one
 * stored under "refernece" in the "downloadcomplete" preferences. finishDownload posts uid,
 * platform and version, and install runs from either callback, so installation happens whether or
 * not the report succeeds.
 */
package com.pridaria.chart.wubapp.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:下载完成后的广播接收者
 */


public class UpdateBroadcastReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(final Context context, Intent intent) {// 接收下载完成后的intent
        // -1 stands for a broadcast without the id extra. If no reference was ever saved, 0 is
        // compared instead, so no real download id matches.
        long myDwonloadID = intent.getLongExtra("extra_download_id", -1);

        SharedPreferences sPreferences = context.getSharedPreferences(
                "downloadcomplete", 0);
        long refernece = sPreferences.getLong("refernece", 0);
        // Only the download this app recorded goes on; completion broadcasts for other downloads
        // are ignored.
        if (refernece == myDwonloadID) {// 检查下载完成的apk，并进行安装

            String serviceString = Context.DOWNLOAD_SERVICE;

            finishDownload(context, serviceString, myDwonloadID);

        }
    }

    private void finishDownload(final Context context, final String serviceString, final long myDwonloadID) {


        List<OkHttpUtil.Param> list = new ArrayList<OkHttpUtil.Param>();

        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));

        list.add(new OkHttpUtil.Param("platform", "android"));

        list.add(new OkHttpUtil.Param("version", BaseApplication.newInstance().getApp_version()));

        String url = UrlUitls.getApiAddress("/api/v1/mine/down", true);

        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "version " + BaseApplication.newInstance().getApp_version());

        LogUtil.i("msg", "url " + url);


        // install is called from both callbacks, so a failed report still installs, but only the
        // success path shows the toast.
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {

                LogUtil.i("msg", "下载完成上传 " + response.toString());

                ToastUtil.showToast("下载完成,正在安装");

                install(context, serviceString, myDwonloadID);
            }

            @Override
            public void onFailure(Exception e) {
                install(context, serviceString, myDwonloadID);
            }

        }, list);

    }

    private void install(Context context, String serviceString, long myDwonloadID) {
        // Gets a content URI for the finished file from DownloadManager and opens it with the APK
        // MIME type, so the system package installer handles it.
        DownloadManager dManager = (DownloadManager) context
                .getSystemService(serviceString);
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
        install.setDataAndType(downloadFileUri,
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context a receiver gets is not an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }
}
