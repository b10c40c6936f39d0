/*
 * Read-only record for one collected entry: an owner uid, a name, an introduction text and an
 * avatar address, each returned as stored.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 一个收藏的品牌: uid 为品牌主人的 uid
 */
public class MyCollectedData {
    private String uid;
    private String name;
    private String introduce;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAvatar() {
        return avatar;
    }
}
