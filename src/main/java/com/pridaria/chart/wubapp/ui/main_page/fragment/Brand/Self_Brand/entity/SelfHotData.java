/*
 * One personal brand in a list, with the owner's ids, nickname, intro, city, avatar, type and
 * friend state. A row built with only a title is a group header. It is Serializable so it can be
 * passed between screens, and is_friend is the only field with a setter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

import java.io.Serializable;

/**
 * 个人品牌一条; 只有 title 的一条是列表中的分组标题
 */
public class SelfHotData implements Serializable {
    private String title;
    private String id;
    private String uid;
    private String nick;
    private String introduce;
    private String city_name;
    private String avatar;
    private String type;
    private String is_friend;
    private String sex;
    private String gender;

    /**
     * Makes a header row. All other fields stay null, which marks it as a group title rather than
     * a brand.
     */
    public SelfHotData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getIs_friend() {
        return is_friend;
    }

    /**
     * Lets the friend state be changed on an entry already in a list, without parsing a new reply.
     */
    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getSex() {
        return sex;
    }

    public String getGender() {
        return gender;
    }
}
