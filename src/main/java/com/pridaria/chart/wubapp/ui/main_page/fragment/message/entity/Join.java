/*
 * A circle the user has joined, as parsed from the response: the record id, circle id, user id,
 * time, status and role, plus the nickname, circle name and pictures. Its nine fields match the
 * first nine parameters of CircleAllData's joined-circle constructor, in the same order.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 我加入的圈子
 */
public class Join {

    private String id;
    private String tribe_id;
    private String uid;
    private String time;
    private String status;
    private String role;
    private String nick;
    private String name;
    private List<String> picture;

    public String getId() {
        return id;
    }

    public String getTribe_id() {
        return tribe_id;
    }

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getRole() {
        return role;
    }

    public String getNick() {
        return nick;
    }

    public String getName() {
        return name;
    }

    public List<String> getPicture() {
        return picture;
    }
}
