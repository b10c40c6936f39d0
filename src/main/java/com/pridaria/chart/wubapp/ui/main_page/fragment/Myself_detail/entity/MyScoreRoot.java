/*
 * Status code and a score-information object, exposed read-only; no code here sets either field.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 我的积分的返回
 */
public class MyScoreRoot {
    private int status;
    private MyScoreInfoData data;

    public int getStatus() {
        return status;
    }

    public MyScoreInfoData getData() {
        return data;
    }
}
