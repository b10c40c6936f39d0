/*
 * One category with an int id, a title and an icon path that MoreExerciseAdapter prefixes with the
 * image base address. Being Serializable, it can be put into an Intent extra.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.io.Serializable;

/**
 * 一个活动分类: 名称、id、图标地址
 */
public class ExerciseSortIconData implements Serializable {

    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
