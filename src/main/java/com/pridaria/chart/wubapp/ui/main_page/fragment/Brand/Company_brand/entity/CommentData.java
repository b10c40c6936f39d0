/*
 * One comment under a post, with the author's nickname, avatar, text and time, and its replies.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 动态的评论及其回复
 */
public class CommentData {

    private String nick;
    private String avatar;
    private String content;
    private String reply_nickname;
    private String time;
    /**
     * Replies are further CommentData entries, so the tree nests as deep as the data goes.
     * reply_nickname holds the nickname a reply answers.
     */
    private List<CommentData> sub;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public String getTime() {
        return time;
    }

    public List<CommentData> getSub() {
        return sub;
    }
}
