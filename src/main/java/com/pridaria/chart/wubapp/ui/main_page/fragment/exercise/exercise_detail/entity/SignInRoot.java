/*
 * Status code plus the sign-in record payload, readable only through the two getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 签到记录api返回数据
 */
public class SignInRoot {

    private int status;
    private SignInData data;

    public int getStatus() {
        return status;
    }

    public SignInData getData() {
        return data;
    }
}
