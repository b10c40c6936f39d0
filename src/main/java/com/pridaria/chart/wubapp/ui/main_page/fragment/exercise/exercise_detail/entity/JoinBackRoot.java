/*
 * Only a status code comes back from joining an activity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 参加活动api返回数据
 */
public class JoinBackRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
