/*
 * Top level of the featured, hot or category brand reply: a status code and one page of entries.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 精选/热门/分类企业品牌返回类
 */
public class CompanyHotRoot {

    private int status;
    private CompanyHotList data;

    public int getStatus() {
        return status;
    }

    public CompanyHotList getData() {
        return data;
    }
}
