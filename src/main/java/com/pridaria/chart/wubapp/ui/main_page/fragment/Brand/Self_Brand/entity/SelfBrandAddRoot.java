/*
 * Reply to creating a personal brand. It reuses the company brand result type for its data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.AddCompanyBrandSuccessData;

/**
 * 创建个人品牌的返回: 新品牌的 id 与完善度
 */
public class SelfBrandAddRoot {
    private int status;
    private AddCompanyBrandSuccessData data;

    public int getStatus() {
        return status;
    }

    public AddCompanyBrandSuccessData getData() {
        return data;
    }
}
