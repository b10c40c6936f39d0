/*
 * Shows a fixed grid of activity category labels. beforeInitView builds the label list and
 * initView hands it to SearchActivityAdapter, so the adapter would get null if initView ran first.
 * Nothing is fetched and no clicks are handled.
 */
package com.pridaria.chart.wubapp.ui.main_page.activity;

import android.view.View;
import android.widget.GridView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.adapter.SearchActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSearchActivity extends BaseActivity {
    private GridView gridView;
    private List<String> list;
    private SearchActivityAdapter adapter;


    @Override
    public int getContentViewId() {
        return R.layout.exercise_search_activity;
    }

    @Override
    public void beforeInitView() {
        list = getList();
    }

    @Override
    public void initView() {
        gridView = (GridView) findViewByIdNoCast(R.id.gridView);
        adapter = new SearchActivityAdapter(this, list);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds five fixed labels in the order they are added.
     */
    private List<String> getList() {
        List<String> list = new ArrayList<>();
        list.add("真人CS");
        list.add("聚餐");
        list.add("军人创业交流会");
        list.add("野外活动");
        list.add("战友归队");
        return list;
    }
}
