/*
 * Gson target for the phone-number check reply: a status code plus a CheckPhoneData payload.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 检查手机号返回类
 */
public class CheckPhoneRoot {

    private int status;
    private CheckPhoneData data;

    public int getStatus() {
        return status;
    }

    public CheckPhoneData getData() {
        return data;
    }
}
