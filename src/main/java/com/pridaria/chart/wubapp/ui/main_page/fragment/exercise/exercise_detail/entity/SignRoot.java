/*
 * Only a status code comes back from signing in.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 签到api返回数据
 */
public class SignRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
