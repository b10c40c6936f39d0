/*
 * Read-only record of one progress entry: a start time, an introduction and an images String. The
 * constructor fixes each of them, and the getters return them as stored; there are no setters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

public class CompanyProgressData {
    private String startTime;//开始时间
    private String introduce;//企业介绍
    private String images;//企业相关图片

    public CompanyProgressData(String startTime, String introduce, String images) {
        this.startTime = startTime;
        this.introduce = introduce;
        this.images = images;
    }

    public String getstartTime() {
        return startTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getimages() {
        return images;
    }
}
