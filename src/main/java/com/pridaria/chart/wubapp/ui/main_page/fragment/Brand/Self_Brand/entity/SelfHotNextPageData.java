/*
 * One page of personal brands and the next page's address.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

import java.util.List;

/**
 * 个人品牌列表的一页, next_page_url 为空时是最后一页
 */
public class SelfHotNextPageData {
    private List<SelfHotData> data;
    private String next_page_url;

    public List<SelfHotData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
