/*
 * One row of the circle list, so that title rows and circle rows can share a single list. Each
 * constructor fills a different subset of fields, and fields a constructor does not take stay
 * null. Only the circle id, name, pictures and type are read back.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 圈子列表的一行: type "0" 为分组标题, "1" 为圈子(我创建的或我加入的)
 */
public class CircleAllData {

    private String id;
    private String tribe_id;
    private String uid;
    private String time;
    private String status;
    private String role;
    private String nick;
    private String name;
    private List<String> picture;
    private String type;

    /**
     * 我创建的圈子(或分组标题)
     */
    public CircleAllData(String id, String tribe_id, String name, String uid, String nick, List<String> picture, String type) {
        // time, status and role stay null for rows built here.
        this.id = id;
        this.tribe_id = tribe_id;
        this.name = name;
        this.uid = uid;
        this.nick = nick;
        this.picture = picture;
        this.type = type;
    }

    /**
     * 我加入的圈子
     */
    public CircleAllData(String id, String tribe_id, String uid, String time, String status, String role, String nick,
                         String name, List<String> picture, String type) {
        // Sets all ten fields; of the two constructors, only this one fills time, status and role.
        this.id = id;
        this.tribe_id = tribe_id;
        this.uid = uid;
        this.time = time;
        this.status = status;
        this.role = role;
        this.nick = nick;
        this.name = name;
        this.picture = picture;
        this.type = type;
    }

    public String getTribe_id() {
        return tribe_id;
    }

    public String getName() {
        return name;
    }

    public List<String> getPicture() {
        return picture;
    }

    public String getType() {
        return type;
    }
}
