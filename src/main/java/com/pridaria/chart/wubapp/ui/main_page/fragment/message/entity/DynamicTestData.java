/*
 * Holds one posted moment for display: author picture, name, gender and label, the text, picture
 * addresses, place, time, like count and a list of CommentInfo entries. Each value is passed once
 * to the constructor and afterwards only read through getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 瞬间测试实体类
 */

//实体
public class DynamicTestData {

    private String user_picture;
    private String user_name;
    private String gender;//性别
    private String label;//标签
    private String content;
    private List<String> picture_address;//图片集合
    private String address;
    private String time;
    /**
     * like_number is kept as a String rather than a number, so any counting or formatting happens
     * wherever it is shown.
     */
    private String like_number;
    private List<CommentInfo> commentInfos;

    /**
     * Takes ten arguments in a fixed order; most are plain Strings, so swapping two neighbours
     * such as address and time still compiles but mislabels the data.
     */
    public DynamicTestData(
            String user_picture,
            String user_name,
            String gender,
            String label,
            String content,
            List<String> picture_address,
            String address,
            String time,
            String like_number,
            List<CommentInfo> commentInfos
    ) {

        this.user_picture = user_picture;
        this.user_name = user_name;
        this.gender = gender;
        this.label = label;
        this.content = content;
        this.picture_address = picture_address;
        this.address = address;
        this.time = time;
        this.like_number = like_number;
        this.commentInfos = commentInfos;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getGender() {
        return gender;
    }

    public String getLabel() {
        return label;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the list that was passed in, not a copy, so changes made through it show up in this
     * object.
     */
    public List<String> getPicture_address() {
        return picture_address;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getLike_number() {
        return like_number;
    }

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

}
