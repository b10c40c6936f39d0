/*
 * Reply for recommended, hot or category personal brands: a status code and one page.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

/**
 * 个人品牌列表(推荐、热门、分类)的返回
 */
public class SelfHotRoot {
    private int status;
    private SelfHotNextPageData data;

    public int getStatus() {
        return status;
    }

    public SelfHotNextPageData getData() {
        return data;
    }
}
