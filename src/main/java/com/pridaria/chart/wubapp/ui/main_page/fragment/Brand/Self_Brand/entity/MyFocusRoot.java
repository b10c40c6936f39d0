/*
 * Reply for the user's follow list: a status code and the followed entries.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

import java.util.List;

/**
 * 我的关注列表的返回
 */
public class MyFocusRoot {
    private int status;
    private List<MyFocusData> data;

    public int getStatus() {
        return status;
    }

    public List<MyFocusData> getData() {
        return data;
    }
}
