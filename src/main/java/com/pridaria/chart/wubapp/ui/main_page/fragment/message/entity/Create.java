/*
 * A circle the user created, as parsed from the response, with getters only. Its name field is
 * tribe_name here, while Join and CircleAllData call theirs name.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 我创建的圈子
 */
public class Create {

    private String id;
    private String tribe_id;
    private String tribe_name;
    private String uid;
    private String nick;
    private List<String> picture;

    public String getId() {
        return id;
    }

    public String getTribe_id() {
        return tribe_id;
    }

    public String getTribe_name() {
        return tribe_name;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public List<String> getPicture() {
        return picture;
    }
}
