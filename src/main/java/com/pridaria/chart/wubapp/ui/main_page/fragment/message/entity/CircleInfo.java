/*
 * Circle information; only the circle name is parsed and exposed.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 圈子信息
 */
public class CircleInfo {

    private String name;

    public String getName() {
        return name;
    }
}
