/*
 * One activity a brand has joined, with its texts, images, author, expiry time and counters.
 * Implementing Serializable lets it be put into an Intent or Bundle. likes and is_like are the
 * only fields with setters, so a like can update the entry in place while everything else stays as
 * parsed.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;

/**
 * 已参与活动条目
 */
public class ExerciseJoinerData implements Serializable {

    private String id;
    private String name;
    private String title;
    private String introduce;
    private String picture;
    private String imgs;
    private String nick;
    private String avatar;
    private int time;//过期时间（秒）
    private int views;
    private int likes;
    private String is_like;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPicture() {
        return picture;
    }

    public String getImgs() {
        return imgs;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTime() {
        return time;
    }

    public int getViews() {
        return views;
    }

    /**
     * Change this together with setIs_like so the shown count and the liked flag agree.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_like() {
        return is_like;
    }
}
