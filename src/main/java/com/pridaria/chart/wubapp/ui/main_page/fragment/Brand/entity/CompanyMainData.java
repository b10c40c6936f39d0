/*
 * A brand category with an id, a name, an icon image and the number of brands it holds. It is
 * built by parsing or by the constructor, and implementing Serializable lets the category list be
 * handed to another screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity;

import java.io.Serializable;

/**
 * 品牌分类: id、名称、图标与品牌数量
 */
public class CompanyMainData implements Serializable {
    private int id;
    private String name;
    private String img;
    private int counts;

    public CompanyMainData(int id, String name, String img, int counts) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.counts = counts;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getCounts() {
        return counts;
    }
}
