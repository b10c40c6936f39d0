/*
 * Serializable wrapper pairing an is_friend String with an ExerciseJoinerList, both null until
 * their setters run. Serializing an instance works only if ExerciseJoinerList is itself
 * serializable.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;

/**
 * 已参与活动 外部数据
 */

public class ExerciseJoinedMainData implements Serializable {

    private String is_friend;

    private ExerciseJoinerList list;

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setList(ExerciseJoinerList list) {
        this.list = list;
    }

    public ExerciseJoinerList getList() {
        return list;
    }



}
