/*
 * Holds one post of the dynamic feed as parsed from the list response: its author, text, images,
 * place, time, like state and comments. Only the like count and the like flag have setters, so
 * those are the two fields a caller changes in place after the post has loaded.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity;

import java.util.List;

/**
 * 一条动态
 */
public class DynamicListData {

    private String id;
    private String uid;
    private String nick;
    private String avatar;
    private String gender;
    private String type;
    private String city;
    private String content;
    private String imgs;//逗号分隔的图片地址
    private String address;
    private long create_time;//秒
    /**
     * The like count is a String, so adding or removing one like means parsing the number and
     * formatting it back.
     */
    private String likes;
    private String is_like;//"1" 已赞, "0" 未赞
    /**
     * This stays null when the response has no comments field, because no code here creates the
     * list.
     */
    private List<Comments> comments;

    public String getId() {
        return id;
    }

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

    public String getCity() {
        return city;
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

    public long getCreate_time() {
        return create_time;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public List<Comments> getComments() {
        return comments;
    }
}
