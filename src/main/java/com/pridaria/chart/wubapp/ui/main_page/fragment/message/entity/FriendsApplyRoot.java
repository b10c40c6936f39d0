/*
 * Top-level friend request response: a numeric status code and the list of requests under data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 好友申请列表返回类
 */
public class FriendsApplyRoot {

    private int status;
    private List<FriendsApplyData> data;

    public int getStatus() {
        return status;
    }

    public List<FriendsApplyData> getData() {
        return data;
    }
}
