/*
 * Reply listing the main business options, with a status code.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 主营业务返回类
 */
public class MainBusinessRoot {

    private int status;
    private List<MainBusinessData> data;

    public int getStatus() {
        return status;
    }

    public List<MainBusinessData> getData() {
        return data;
    }
}
