/*
 * Body of the circle detail response: the member list and the circle's own information, both read
 * through getters only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 圈子详情: 成员和圈子信息
 */
public class CircleDetailData {

    private List<Member> members;
    private CircleInfo info;

    public List<Member> getMembers() {
        return members;
    }

    public CircleInfo getInfo() {
        return info;
    }
}
