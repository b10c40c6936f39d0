/*
 * One page of joined activities plus the address of the following page, both readable only through
 * getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

import java.util.List;

/**
 * 我参与的活动的一页, next_page_url 为空时是最后一页
 */
public class ExerciseJoinedNextPageData {
    private List<ExerciseJoinedData> data;
    private String next_page_url;

    public List<ExerciseJoinedData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
