/*
 * Carries only a status code from the activity comment reply.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 活动评论api返回数据
 */
public class ExerciseCommentRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
