/*
 * Card data for one brand list entry: a logo address, company name and introduction, a post title,
 * a picture list and a collected flag. The constructor fixes all of them, and they are read
 * through getters only, with no setters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

public class BrandListViewTestData {
    private String img_url;//logo地址
    private String company_name;//company name
    private String company_introduce;//company introduce
    private String title;//post title
    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getPictures().
     */
    private List<String> pictures;
    private boolean isCollect;

    public BrandListViewTestData(String img_url, String company_name, String company_introduce, String title, List<String> pictures, boolean isCollect) {
        this.img_url = img_url;
        this.company_name = company_name;
        this.company_introduce = company_introduce;
        this.title = title;
        this.pictures = pictures;
        this.isCollect = isCollect;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_introduce() {
        return company_introduce;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getPictures() {
        return pictures;
    }

    /**
     * The boolean is exposed as isCollect(), the usual Java form for a boolean getter.
     */
    public boolean isCollect() {
        return isCollect;
    }
}
