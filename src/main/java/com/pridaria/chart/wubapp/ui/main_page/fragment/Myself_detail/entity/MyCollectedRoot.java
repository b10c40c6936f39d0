/*
 * Status code and one page of collected entries, both readable only through their getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 我的收藏列表的返回
 */
public class MyCollectedRoot {
    private int status;
    private MyCollectedNextPageData data;

    public int getStatus() {
        return status;
    }

    public MyCollectedNextPageData getData() {
        return data;
    }
}
