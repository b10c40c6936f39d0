/*
 * A page of joined activities. It is Serializable like its entries, so a whole page can be passed
 * between screens.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已参与活动分页数据
 */
public class ExerciseJoinerList implements Serializable {

    private List<ExerciseJoinerData> data;

    public List<ExerciseJoinerData> getData() {
        return data;
    }
}
