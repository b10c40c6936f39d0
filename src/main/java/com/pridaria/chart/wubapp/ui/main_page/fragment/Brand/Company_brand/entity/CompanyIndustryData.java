/*
 * An industry entry with an id, a name and a list of sub-items. For cooperation regions the entry
 * is a province, and the list holds its cities as MainBusinessData.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 行业条目；合作地区时为省份，list 为其下的城市
 */
public class CompanyIndustryData {

    private String id;
    private String name;
    private List<MainBusinessData> list;

    /**
     * The given list is stored as is, not copied, so later changes to it show through getList.
     */
    public CompanyIndustryData(String id, String name, List<MainBusinessData> list) {
        this.id = id;
        this.name = name;
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MainBusinessData> getList() {
        return list;
    }
}
