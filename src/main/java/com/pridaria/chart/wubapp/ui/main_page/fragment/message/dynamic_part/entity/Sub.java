/*
 * Holds one comment or reply on a post: the commenter, the user replied to, and any nested
 * replies. Entries are built through the constructor and expose only getters, so their values are
 * fixed once created.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity;

import java.util.List;

/**
 * 评论的回复; 一级评论也转成 Sub (reply_id 为 0) 放进同一列表
 */
public class Sub {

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
    private String reply_nick;
    /**
     * Nested replies, kept as the list passed to the constructor.
     */
    private List<Sub> sub;

    /**
     * Builds an entry from separate values. reply_nick is not among them, so it stays null and
     * getReply_nick returns null for any entry made here.
     */
    public Sub(String id, String moments_id, String uid, int reply_id, String content, String time, String status,
               String type, String reply_uid, String nick, String avatar, List<Sub> sub) {
        this.id = id;
        this.moments_id = moments_id;
        this.uid = uid;
        this.reply_id = reply_id;
        this.content = content;
        this.time = time;
        this.status = status;
        this.type = type;
        this.reply_uid = reply_uid;
        this.nick = nick;
        this.avatar = avatar;
        this.sub = sub;
    }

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

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getReply_nick() {
        return reply_nick;
    }
}
