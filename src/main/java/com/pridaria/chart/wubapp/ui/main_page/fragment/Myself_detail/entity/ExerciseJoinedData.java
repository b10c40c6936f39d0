/*
 * Read-only row for one joined activity: display text, picture and author fields, view and like
 * counts, a like flag and a time value.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 我参与的一个活动; time 为秒数, is_like 为 "0" 表示未点赞
 */
public class ExerciseJoinedData {
    private String id;
    private String name;
    private String introduce;
    private String picture;
    private String avatar;
    private String nick;
    private String category;
    private int views;
    private int likes;
    private String is_like;
    private int time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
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

    public String getCategory() {
        return category;
    }

    public int getViews() {
        return views;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * likes and is_like are the only fields with setters, so a caller can change the like count
     * and like flag on the same object after loading.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getTime() {
        return time;
    }
}
