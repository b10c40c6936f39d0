/*
 * Gson target for the daily and overall ranking replies: a status code and a list of DaySortData.
 */
package com.pridaria.chart.wubapp.ui.main_page.entity;

import java.util.List;

/**
 * 日榜、总榜api返回类
 */
public class DaySortRoot {

    private int status;
    private List<DaySortData> data;

    public int getStatus() {
        return status;
    }

    public List<DaySortData> getData() {
        return data;
    }
}
