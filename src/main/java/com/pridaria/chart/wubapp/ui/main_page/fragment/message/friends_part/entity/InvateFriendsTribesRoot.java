/*
 * Response of the request that invites friends into a circle; only its status code is parsed.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.entity;

/**
 * 邀请好友入群返回类
 */
public class InvateFriendsTribesRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
