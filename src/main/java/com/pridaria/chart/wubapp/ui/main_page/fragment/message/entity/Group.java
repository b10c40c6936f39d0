/*
 * Holds a circle's picture and name, both fixed by the constructor and only read back through
 * getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 圈子
 */

public class Group {


    private String group_picture;//圈子头像
    private String group_name;//圈子名


    public Group(String group_picture, String group_name) {
        this.group_picture = group_picture;
        this.group_name = group_name;
    }

    public String getGroup_picture() {
        return group_picture;
    }

    public String getGroup_name() {
        return group_name;
    }



}
