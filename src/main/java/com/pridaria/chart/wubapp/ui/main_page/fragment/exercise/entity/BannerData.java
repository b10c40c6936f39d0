/*
 * Holds the image address of one banner slide, read-only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.entity;

/**
 * 轮播图的一张图片
 */
public class BannerData {

    private String image;

    public String getImage() {
        return image;
    }
}
