/*
 * Serializable pairing of a text body with a list of PictureInfo items, set once by a constructor
 * and exposed through getters only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.PictureInfo;

import java.io.Serializable;
import java.util.List;

public class PictureAndText implements Serializable {

    private String content;
    private List<PictureInfo> list;

    public PictureAndText(String content, List<PictureInfo> list) {
        this.content = content;
        this.list = list;
    }

    /**
     * This list-only form leaves content null. Serializing either form needs the list and its
     * PictureInfo elements to be serializable.
     */
    public PictureAndText(List<PictureInfo> list) {
        this.list = list;
    }

    public String getContent() {
        return content;
    }

    public List<PictureInfo> getList() {
        return list;
    }
}
