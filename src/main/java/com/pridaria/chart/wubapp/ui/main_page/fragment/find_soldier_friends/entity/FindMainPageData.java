/*
 * Read-only fields of one discovery entry: id and uid, a type string, description, picture, avatar
 * and content. It carries nick and nickname as separate fields with separate getters, so a caller
 * must pick which one to show; nothing here merges them.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity;

/**
 * 发现条目
 */
public class FindMainPageData {

    private String id;
    private String uid;
    private String type;
    private String describe;
    private String picture;
    private String avatar;
    private String nick;
    private String nickname;
    private String content;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPicture() {
        return picture;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
