/*
 * Holds a parsed reply to publishing a company brand: a numeric status code and the result data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 发布企业品牌返回类
 */
public class AddCompanyBrandSuccessRoot {

    private int status;
    private AddCompanyBrandSuccessData data;

    public int getStatus() {
        return status;
    }

    public AddCompanyBrandSuccessData getData() {
        return data;
    }
}
