/*
 * Reply for joined activities: a status code and a data object of type ExerciseJoinedMainData.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

/**
 * 品牌已参与活动返回类
 */
public class ExerciseJoinerRoot {

    private int status;
    private ExerciseJoinedMainData data;

    public int getStatus() {
        return status;
    }

    public ExerciseJoinedMainData getData() {
        return data;
    }
}
