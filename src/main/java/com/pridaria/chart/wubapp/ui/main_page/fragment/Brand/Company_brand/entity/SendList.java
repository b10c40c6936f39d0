/*
 * Carries image paths and the index to open first to the image preview screen. It has no setters,
 * and it is Serializable so it can be passed in an Intent.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 传给图片预览页的图片路径及当前位置
 */
public class SendList implements Serializable {

    private List<String> list;
    private int position;

    public List<String> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }
}
