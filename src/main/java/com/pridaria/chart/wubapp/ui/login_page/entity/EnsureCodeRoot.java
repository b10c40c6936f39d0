/*
 * Gson target for the request-code reply: a status code plus an EnsureCodeData payload.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 获取验证码返回类
 */
public class EnsureCodeRoot {

    private int status;
    private EnsureCodeData data;

    public int getStatus() {
        return status;
    }

    public EnsureCodeData getData() {
        return data;
    }
}
