/*
 * One user from a search result: id, nickname, avatar, and a friendship flag that is compared as a
 * string, not as a boolean.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 搜索到的用户, is_friend 为 "1" 表示已是好友
 */
public class FriendSearchData {

    private String id;
    private String nick;
    private String avatar;
    private String is_friend;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_friend() {
        return is_friend;
    }
}
