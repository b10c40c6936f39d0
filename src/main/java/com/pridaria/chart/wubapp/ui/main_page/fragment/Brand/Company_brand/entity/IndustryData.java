/*
 * Serializable tag-and-content item with an optional image URL and type. Three constructors take
 * two, three or four arguments in the same leading order, and any field a constructor leaves out
 * stays null. Setters can fill img_url and type afterwards.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;

public class IndustryData implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    private String img_url;//图片的地址
    private String company_tag;//公司的标签
    private String getCompany_content;//公司的内容

    /**
     * With the two-argument form, img_url and type both stay null, so getImg_url() on such an item
     * returns null until setImg_url runs.
     */
    public IndustryData(String company_tag, String getCompany_content) {
        this.company_tag = company_tag;
        this.getCompany_content = getCompany_content;
    }

    public IndustryData(String company_tag, String getCompany_content, String img_url) {
        this.company_tag = company_tag;
        this.getCompany_content = getCompany_content;
        this.img_url = img_url;
    }
    /**
     * The four-argument form is the only constructor that sets type.
     */
    public IndustryData(String company_tag, String getCompany_content, String img_url, String type) {
        this.company_tag = company_tag;
        this.getCompany_content = getCompany_content;
        this.img_url = img_url;
        this.type = type;
    }

    public String getCompany_tag() {
        return company_tag;
    }

    public String getGetCompany_content() {
        return getCompany_content;
    }

    public void setGetCompany_content(String getCompany_content) {
        this.getCompany_content = getCompany_content;
    }

    public void setCompany_tag(String company_tag) {
        this.company_tag = company_tag;
    }
}
