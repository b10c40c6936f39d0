/*
 * Writes a single log line and has no other effect, so it can be called any number of times.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.message_part;

import com.pridaria.chart.wubapp.utils.commom.LogUtil;

/**
 * 聊天界面的用户资料(昵称、头像)回调: IM 登录后调用; IM 的替代品自己保存用户资料, 这里没有要注册的回调
 */
public class UserProfileSampleHelper {

    public static void initProfileCallback() {
        LogUtil.i("msg", "IM 用户资料由 IM 服务提供");
    }
}
