/*
 * Top-level user search response: a numeric status code and the list of matching users under data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 搜索用户返回类
 */
public class FriendSearchRoot {

    private int status;
    private List<FriendSearchData> data;

    public int getStatus() {
        return status;
    }

    public List<FriendSearchData> getData() {
        return data;
    }
}
