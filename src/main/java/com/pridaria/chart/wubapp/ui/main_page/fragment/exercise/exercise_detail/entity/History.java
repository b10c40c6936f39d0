/*
 * Both fields are strings returned as stored; a caller has to parse the day count and split the
 * date list itself.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

/**
 * 签到历史: 连续签到天数和本月已签到的日期(逗号分隔)
 */
public class History {

    private String continuity;
    private String day_str;

    public String getContinuity() {
        return continuity;
    }

    public String getDay_str() {
        return day_str;
    }
}
