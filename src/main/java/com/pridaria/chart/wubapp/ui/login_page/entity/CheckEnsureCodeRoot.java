/*
 * Gson target for the verification-code check reply; only status is read.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 校验验证码返回类
 */
public class CheckEnsureCodeRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
