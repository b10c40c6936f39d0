/*
 * Selectable tag: a label plus a choose flag. Both are set by the constructor and can be changed
 * later, so one instance can be toggled in place.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

public class ScaleEnterpriseData {
    private String tag;
    private boolean choose;

    public ScaleEnterpriseData(String tag, boolean choose) {
        this.tag = tag;
        this.choose = choose;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
