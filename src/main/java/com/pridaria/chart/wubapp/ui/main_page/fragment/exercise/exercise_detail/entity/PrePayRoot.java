/*
 * Status code plus a prepay order payload, both read through getters only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 支付宝预支付订单api返回数据
 */
public class PrePayRoot {

    private int status;
    private PrePayData data;

    public int getStatus() {
        return status;
    }

    public PrePayData getData() {
        return data;
    }
}
