/*
 * A province with an id, a name and its cities under sub, as parsed from the cooperation region
 * reply.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceInfo {

    private String id;
    private String name;
    private List<CityInfo> sub;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityInfo> getSub() {
        return sub;
    }
}
