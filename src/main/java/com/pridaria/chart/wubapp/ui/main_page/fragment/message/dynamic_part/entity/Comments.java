/*
 * Read-only top-level comment on a moment: ids for the moment, author and reply target, content,
 * time, status, type, the author's nick and avatar, and a list of Sub replies. reply_id is the one
 * int field, the rest are strings, and sub is null when the reply has none filled.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity;

import java.util.List;

/**
 * 动态的一级评论, sub 为其下的回复
 */
public class Comments {

    private String id;
    private String moments_id;
    private String uid;
    private int reply_id;
    private String content;
    private String time;
    private String status;
    private String type;
    private String reply_uid;
    private String nick;
    private String avatar;
    private List<Sub> sub;

    public String getId() {
        return id;
    }

    public String getMoments_id() {
        return moments_id;
    }

    public String getUid() {
        return uid;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<Sub> getSub() {
        return sub;
    }
}
