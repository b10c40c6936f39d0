/*
 * Status code plus the list of banner slides; the list stays null until something fills it.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.entity;

import java.util.List;

/**
 * 轮播图api返回数据
 */
public class BannerRoot {

    private int status;
    private List<BannerData> data;

    public int getStatus() {
        return status;
    }

    public List<BannerData> getData() {
        return data;
    }
}
