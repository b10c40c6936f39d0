/*
 * Same shape as ExerciseRoot: a status code and one ExerciseNextPageData page of activities.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 活动搜索api返回数据: 一页活动
 */
public class SearchRoot {

    private int status;
    private ExerciseNextPageData data;

    public int getStatus() {
        return status;
    }

    public ExerciseNextPageData getData() {
        return data;
    }
}
