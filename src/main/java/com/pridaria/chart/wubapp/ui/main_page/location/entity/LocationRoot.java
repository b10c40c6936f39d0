/*
 * Top-level city list response: a numeric status code, and a nested body that holds every city as
 * a LocationList entry and the hot cities as plain name strings.
 */
package com.pridaria.chart.wubapp.ui.main_page.location.entity;

import java.util.List;

/**
 * 活动城市列表api返回类: 全部城市 list 与热门城市名 hot
 */
public class LocationRoot {

    private int status;
    private LocationData data;

    public int getStatus() {
        return status;
    }

    public LocationData getData() {
        return data;
    }

    /**
     * 城市列表与热门城市
     */
    public static class LocationData {
        private List<LocationList> list;
        /**
         * Hot cities are names only, with no id or enable flag, so a hot entry can be linked to a
         * full entry only through its name.
         */
        private List<String> hot;

        public List<LocationList> getList() {
            return list;
        }

        public List<String> getHot() {
            return hot;
        }
    }
}
