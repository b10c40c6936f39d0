/*
 * Reply for cooperation regions: a status code and the provinces, each carrying its own cities.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 合作地区（省市）返回类
 */
public class CooperationRegionRoot {

    private int status;
    private List<ProvinceInfo> data;

    public int getStatus() {
        return status;
    }

    public List<ProvinceInfo> getData() {
        return data;
    }
}
