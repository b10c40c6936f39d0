/*
 * One recent post of a brand: author, gender, type, content, images, place, likes and time, plus
 * its comment tree. Every field is read-only and held as text, including likes and the creation
 * time, so callers turn them into numbers or dates themselves.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.util.List;

/**
 * 品牌最近动态条目
 */
public class RecentDynamicData {

    private String uid;
    private String nick;
    private String avatar;
    private String gender;
    private String type;
    private String content;
    private String imgs;
    private String address;
    private String likes;
    private String is_like;
    private String create_time;
    /**
     * Top-level comments only. Each one may carry its own replies, reached through
     * CommentData.getSub.
     */
    private List<CommentData> comments;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getImgs() {
        return imgs;
    }

    public String getAddress() {
        return address;
    }

    public String getLikes() {
        return likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<CommentData> getComments() {
        return comments;
    }
}
