/*
 * One page of discovery entries plus the next page's address; FindMainPageRoot wraps it as its
 * data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity;

import java.util.List;

/**
 * 发现列表的一页: 条目和下一页地址
 */
public class FindMainPageInfo {

    private List<FindMainPageData> data;
    private String next_page_url;

    public List<FindMainPageData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
