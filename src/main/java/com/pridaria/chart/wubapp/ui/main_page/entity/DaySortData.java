/*
 * Gson target for one entry in a ranking list. Every field is filled by JSON key name, including
 * both sex and gender as separate strings. points is an int, so a missing key gives 0. toString
 * includes only the nickname and points.
 */
package com.pridaria.chart.wubapp.ui.main_page.entity;

/**
 * 榜单中的一个用户: 头像、昵称、城市、类型、性别、积分
 */
public class DaySortData {

    private String avatar;
    private String nickname;
    private String city;
    private String type;
    private String sex;
    private String gender;
    private int points;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public String getGender() {
        return gender;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "DaySortData{nickname=" + nickname + ", points=" + points + "}";
    }
}
