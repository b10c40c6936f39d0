/*
 * Holds one page of activities and the next page's address; both SearchRoot and ExerciseRoot wrap
 * this same type as their data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.List;

/**
 * 一页活动及下一页地址
 */
public class ExerciseNextPageData {

    private List<ExerciseData> data;
    private String next_page_url;

    public List<ExerciseData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
