/*
 * Top-level response for my circles: a numeric status code and the body returned under data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 我的圈子返回类
 */
public class CircleRoot {

    private int status;
    private CircleData data;

    public int getStatus() {
        return status;
    }

    public CircleData getData() {
        return data;
    }
}
