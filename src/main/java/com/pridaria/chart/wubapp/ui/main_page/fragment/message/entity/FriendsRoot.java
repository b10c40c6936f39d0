/*
 * Top-level friend list response: a numeric status code and the friends returned under data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 好友列表返回类
 */
public class FriendsRoot {

    private int status;
    private List<FriendsData> data;

    public int getStatus() {
        return status;
    }

    public List<FriendsData> getData() {
        return data;
    }
}
