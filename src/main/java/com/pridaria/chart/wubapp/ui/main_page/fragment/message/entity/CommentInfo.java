/*
 * Holds one comment: the commenter's picture, name and text are fixed by the constructor and only
 * read back afterwards.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 评论类
 */

public class CommentInfo {

    private String other_picture;//其他人的头像
    private String other_name;//其他人的姓名
    private String comment_content;//评论内容

    /**
     * Stores the three arguments as given, so a null argument simply makes its getter return null.
     */
    public CommentInfo(String other_picture, String other_name, String comment_content) {

        this.other_picture = other_picture;
        this.other_name = other_name;
        this.comment_content = comment_content;
    }

    public String getOther_picture() {
        return other_picture;
    }


    public String getOther_name() {
        return other_name;
    }

    public String getComment_content() {
        return comment_content;
    }

}
