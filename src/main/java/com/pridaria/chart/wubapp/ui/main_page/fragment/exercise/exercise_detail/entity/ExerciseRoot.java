/*
 * Status code and one page of activities, readable only through getters; fields stay unset unless
 * filled from outside the class.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 活动列表api返回数据
 */
public class ExerciseRoot {

    private int status;
    private ExerciseNextPageData data;

    public int getStatus() {
        return status;
    }

    public ExerciseNextPageData getData() {
        return data;
    }
}
