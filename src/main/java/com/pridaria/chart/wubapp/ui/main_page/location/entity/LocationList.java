/*
 * One city from the activity city list response: its id, its name (under the key city) and an
 * enable flag.
 */
package com.pridaria.chart.wubapp.ui.main_page.location.entity;

/**
 * 一个城市: id、名称、是否可用
 */
public class LocationList {

    private String id;
    private String city;
    private String enable;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getEnable() {
        return enable;
    }
}
