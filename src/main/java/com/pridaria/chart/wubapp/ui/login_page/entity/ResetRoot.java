/*
 * Gson target for replies where only status matters; toString prints the status for logging.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 只带状态码的通用返回类
 */
public class ResetRoot {

    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ResetRoot{status=" + status + "}";
    }
}
