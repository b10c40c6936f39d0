/*
 * Top-level response of the feed request: a numeric status code and, under data, one page of
 * posts.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity;

/**
 * 动态列表返回类
 */
public class DynamicListRoot {

    private int status;
    private DynamicListInfo data;

    public int getStatus() {
        return status;
    }

    public DynamicListInfo getData() {
        return data;
    }
}
