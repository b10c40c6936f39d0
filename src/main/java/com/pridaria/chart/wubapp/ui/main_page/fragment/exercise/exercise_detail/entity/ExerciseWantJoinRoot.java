/*
 * Status code plus the sign-up information object; both stay at default values unless filled from
 * outside.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 我要参加api返回数据
 */
public class ExerciseWantJoinRoot {

    private int status;
    private ExerciseWantJoinData data;

    public int getStatus() {
        return status;
    }

    public ExerciseWantJoinData getData() {
        return data;
    }
}
