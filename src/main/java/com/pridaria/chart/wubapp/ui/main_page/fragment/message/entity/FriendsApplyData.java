/*
 * One friend request as parsed from the request list: the request id, both user ids, the nickname
 * and avatar shown for it, and the note attached to it.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 好友申请
 */
public class FriendsApplyData {

    private String id;
    private String uid;
    private String relation_uid;
    private String nick;
    private String avatar;
    private String notes;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getRelation_uid() {
        return relation_uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNotes() {
        return notes;
    }
}
