/*
 * Wraps a company brand's basic-info reply: a message, the info data and a status code.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 企业品牌基本信息返回类
 */
public class CompanyBasicInfoRoot {

    private String msg;
    private CompanyBasicInfoData data;
    private int status;

    /**
     * msg has no getter, so a value passed here is stored but cannot be read back through this
     * class.
     */
    public CompanyBasicInfoRoot(String msg, CompanyBasicInfoData data, int status) {
        this.msg = msg;
        this.data = data;
        this.status = status;
    }

    public CompanyBasicInfoData getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
