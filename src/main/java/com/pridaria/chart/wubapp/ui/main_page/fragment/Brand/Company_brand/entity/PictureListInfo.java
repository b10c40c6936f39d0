/*
 * Carries the paths of images already chosen to the image editing screen. Implementing
 * Serializable lets it travel in an Intent, and the list is kept as passed, not copied.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 传给图片编辑页的已有图片路径
 */
public class PictureListInfo implements Serializable {

    private List<String> data;

    public PictureListInfo(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
