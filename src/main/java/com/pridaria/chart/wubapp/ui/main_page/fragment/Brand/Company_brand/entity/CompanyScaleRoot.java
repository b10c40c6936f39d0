/*
 * Reply holding the company size options and a status code.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 企业规模返回类
 */
public class CompanyScaleRoot {

    private int status;
    private List<CompanyScaleData> data;

    public int getStatus() {
        return status;
    }

    public List<CompanyScaleData> getData() {
        return data;
    }
}
