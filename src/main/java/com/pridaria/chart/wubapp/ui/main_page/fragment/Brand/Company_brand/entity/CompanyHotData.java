/*
 * One row of a company brand list, holding the brand, company and owner texts, images and favorite
 * state. A row built with only a title serves as a group header. Apart from title, is_favorite is
 * the only field a caller can change after parsing.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 企业品牌列表条目；只有 title 的条目是分组标题
 */
public class CompanyHotData {

    private String title;
    private int id;
    private String uid;
    private String name;
    private String company_name;
    private String nick;
    private String introduce;
    private String avatar;
    private String img;
    private String is_favorite;

    /**
     * Builds a header-only row. Every field except title stays null or zero, and that is how a
     * group title is told apart from a brand.
     */
    public CompanyHotData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getNick() {
        return nick;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImg() {
        return img;
    }

    /**
     * Only setter in the class, so the favorite state can be changed in place on an entry already
     * shown.
     */
    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_favorite() {
        return is_favorite;
    }
}
