/*
 * Reply for the company or personal industry list: a status code and the entries, in the order the
 * reply lists them.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 企业/个人行业返回类
 */
public class CompanyIndustryRoot {

    private int status;
    private List<CompanyIndustryData> data;

    public int getStatus() {
        return status;
    }

    public List<CompanyIndustryData> getData() {
        return data;
    }
}
