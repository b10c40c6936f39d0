/*
 * Read-only row for one activity in a list, with author, picture, category and time fields; likes,
 * is_likes and comments are kept as strings, while express_time is the one int field.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 活动列表的一项
 */
public class ExerciseData {

    private String id;
    private String uid;
    private String name;
    private String introduce;
    private String picture;
    private String nickname;
    private String icon_url;
    private String category;
    private String time;
    private int express_time;
    private String likes;
    private String is_likes;
    private String comments;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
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

    public String getNickname() {
        return nickname;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getCategory() {
        return category;
    }

    public String getTime() {
        return time;
    }

    public int getExpress_time() {
        return express_time;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * likes and is_likes are the only fields with setters, so the like count and like flag can be
     * updated on the same object after loading; the count stays a string, so a caller changing it
     * has to parse and reformat it.
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_likes() {
        return is_likes;
    }

    public void setIs_likes(String is_likes) {
        this.is_likes = is_likes;
    }

    public String getComments() {
        return comments;
    }
}
