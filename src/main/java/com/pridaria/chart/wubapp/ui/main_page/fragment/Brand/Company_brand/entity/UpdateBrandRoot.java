/*
 * Reply to a brand update, holding only its status code.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 修改品牌信息返回类
 */
public class UpdateBrandRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
