/*
 * init does nothing, so calling it has no effect.
 */
package com.pridaria.chart.wubapp.open_im;

/**
 * 自定义消息提示音和通知栏(可选步骤)。应用不改IM的默认提示音和通知栏,
 * 好友申请的通知由 LoginSampleHelper.setNotification 自己发出。
 */
public class NotificationInitSampleHelper {

    public static void init() {
    }
}
