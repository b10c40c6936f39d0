/*
 * Reply holding a personal brand's basic info and a status code.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

/**
 * 个人品牌基本信息的返回
 */
public class SelfBrandBasicInfoRoot {
    private int status;
    private SelfBrandBasicInfoData data;

    public int getStatus() {
        return status;
    }

    public SelfBrandBasicInfoData getData() {
        return data;
    }
}
