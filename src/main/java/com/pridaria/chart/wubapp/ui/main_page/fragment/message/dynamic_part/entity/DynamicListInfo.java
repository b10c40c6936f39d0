/*
 * One page of the dynamic feed: the posts on that page and the address from which the following
 * page is requested.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity;

import java.util.List;

/**
 * 动态列表的一页: 动态和下一页地址
 */
public class DynamicListInfo {

    private List<DynamicListData> data;
    private String next_page_url;

    public List<DynamicListData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
