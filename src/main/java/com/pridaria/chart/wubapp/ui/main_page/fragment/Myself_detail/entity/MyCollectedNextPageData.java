/*
 * One page of collected entries with the address of the next page; the list is null if nothing
 * filled it.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

import java.util.List;

/**
 * 我的收藏的一页, next_page_url 为空时是最后一页
 */
public class MyCollectedNextPageData {
    private List<MyCollectedData> data;
    private String next_page_url;

    public List<MyCollectedData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
