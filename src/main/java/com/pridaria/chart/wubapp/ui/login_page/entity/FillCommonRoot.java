/*
 * Gson target for the registration reply: a status code plus a FillCommonData payload.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 注册返回类
 */
public class FillCommonRoot {

    private int status;
    private FillCommonData data;

    public int getStatus() {
        return status;
    }

    public FillCommonData getData() {
        return data;
    }
}
