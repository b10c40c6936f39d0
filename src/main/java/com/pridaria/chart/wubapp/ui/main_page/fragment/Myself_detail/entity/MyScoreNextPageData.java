/*
 * Holds a page of score records typed as ScoreTestData, the same row type ScoreAdapter displays.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore.ScoreTestData;

import java.util.List;

/**
 * 积分记录的一页
 */
public class MyScoreNextPageData {
    private List<ScoreTestData> data;

    public List<ScoreTestData> getData() {
        return data;
    }
}
