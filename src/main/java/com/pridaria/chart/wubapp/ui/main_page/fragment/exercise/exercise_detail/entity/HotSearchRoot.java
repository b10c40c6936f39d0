/*
 * Status code plus a plain list of keyword strings; the list is null when nothing filled it.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.List;

/**
 * 热门搜索关键字api返回数据
 */
public class HotSearchRoot {

    private int status;
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
