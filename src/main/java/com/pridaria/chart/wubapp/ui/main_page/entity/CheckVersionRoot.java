/*
 * Gson target for the version-check reply: a status code plus a CheckVersionData payload.
 */
package com.pridaria.chart.wubapp.ui.main_page.entity;

/**
 * 版本检测api返回类
 */
public class CheckVersionRoot {

    private int status;
    private CheckVersionData data;

    public int getStatus() {
        return status;
    }

    public CheckVersionData getData() {
        return data;
    }
}
