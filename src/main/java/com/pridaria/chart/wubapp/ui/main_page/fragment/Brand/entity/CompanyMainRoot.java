/*
 * Reply listing brand categories. It is Serializable along with its entries, so the whole reply
 * can be passed to the screen that shows all categories.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌分类列表的返回, 整个传给"全部"分类界面
 */
public class CompanyMainRoot implements Serializable {
    private int status;
    private List<CompanyMainData> data;

    public int getStatus() {
        return status;
    }

    public List<CompanyMainData> getData() {
        return data;
    }
}
