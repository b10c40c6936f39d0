/*
 * A company size option with an id and a label. choose marks the picked option and is changed
 * through setChoose.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 企业规模条目，choose 为本地选中状态
 */
public class CompanyScaleData {

    private String id;
    private String scale;
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getScale() {
        return scale;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
