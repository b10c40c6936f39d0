/*
 * Holds a parsed brand-detail reply: the status code, a message text and the detail data, all
 * read-only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 品牌详情返回类
 */
public class BrandDetailRoot {

    private String msg;
    private int status;
    private BrandDetailData data;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public BrandDetailData getData() {
        return data;
    }
}
