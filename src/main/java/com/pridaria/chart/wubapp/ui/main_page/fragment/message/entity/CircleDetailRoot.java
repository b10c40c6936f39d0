/*
 * Top-level circle detail response: a numeric status code plus the body with the members and the
 * circle information.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 圈子详情返回类
 */
public class CircleDetailRoot {

    private int status;
    private CircleDetailData data;

    public int getStatus() {
        return status;
    }

    public CircleDetailData getData() {
        return data;
    }
}
