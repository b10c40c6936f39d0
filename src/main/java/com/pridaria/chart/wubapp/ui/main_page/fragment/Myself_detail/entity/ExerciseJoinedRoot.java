/*
 * Status code plus a nested data object for the joined-activities reply; both fields have getters
 * only.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 我参与的活动列表的返回
 */
public class ExerciseJoinedRoot {
    private int status;
    private ExerciseJoinedSubData data;

    public int getStatus() {
        return status;
    }

    public ExerciseJoinedSubData getData() {
        return data;
    }
}
