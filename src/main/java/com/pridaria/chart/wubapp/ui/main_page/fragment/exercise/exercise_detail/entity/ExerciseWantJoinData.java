/*
 * Read-only sign-up facts for one activity: id, title, status, remaining places, price and points,
 * all ints except the title. Being Serializable, the whole object can be passed in an Intent
 * extra.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.io.Serializable;

/**
 * 报名所需的活动信息: 状态(1 进行中)、剩余名额、价格、积分
 */
public class ExerciseWantJoinData implements Serializable {

    private int id;
    private String title;
    private int status;
    private int rest_number;
    private int price;
    private int points;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public int getRest_number() {
        return rest_number;
    }

    public int getPrice() {
        return price;
    }

    public int getPoints() {
        return points;
    }
}
