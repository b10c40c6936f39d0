/*
 * Status code plus the full list of activity categories, each an ExerciseSortIconData; both fields
 * are read-only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.List;

/**
 * 活动分类图标api返回数据
 */
public class ExerciseSortIconRoot {

    private int status;
    private List<ExerciseSortIconData> data;

    public int getStatus() {
        return status;
    }

    public List<ExerciseSortIconData> getData() {
        return data;
    }
}
