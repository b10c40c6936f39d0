/*
 * One page of company brand entries, together with the address of the next page as the reply gives
 * it.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 企业品牌分页数据
 */
public class CompanyHotList {

    private List<CompanyHotData> data;
    private String next_page_url;

    public List<CompanyHotData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
