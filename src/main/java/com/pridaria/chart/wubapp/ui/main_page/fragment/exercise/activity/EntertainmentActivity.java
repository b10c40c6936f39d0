/*
 * Builds the same kind of screen for a different layout: a back image plus a list filled by a
 * MainPageAdapter over three fixed ExerciseData entries. initView binds the list view, wires the
 * back image to onClick and sets the adapter. The back image is the only view onClick handles.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity;

import android.view.View;
import android.widget.ListView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.lead_page.entity.ExerciseData;
import com.pridaria.chart.wubapp.ui.main_page.adapter.MainPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentActivity extends BaseActivity{

    private ListView listView;

    private MainPageAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.entertainment_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        listView = (ListView) findViewByIdNoCast(R.id.listView);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        // The adapter gets its data once, when the view is set up, and nothing refreshes it
        // afterwards.
        adapter = new MainPageAdapter(getExerciseData(), this, false);
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The switch has no default branch, so a click on any view other than the back image
            // does nothing.
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * The method returns a new three-item list on every call, and its entries differ only in their
     * numbered text fields.
     */
    public List<ExerciseData> getExerciseData() {
        String test_url1 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&" +
                "sec=1487679004134&di=7393490b1b8bde70dd3eb4dbe7e53bc6&imgtype=0&" +
                "src=http%3A%2F%2Fhuochepiao.kudidai.com%2F20131228%2F201312280353443332.jpg";
        List<ExerciseData> data = new ArrayList<>();
        data.add(new ExerciseData(test_url1, "李明1", "真人CS1", test_url1,
                "真人CS爱好活动1", "这是活动的描述1", "1"));
        data.add(new ExerciseData(test_url1, "李明2", "真人CS2", test_url1,
                "真人CS爱好活动2", "这是活动的描述2", "1"));
        data.add(new ExerciseData(test_url1, "李明", "真人CS", test_url1,
                "真人CS爱好活动", "这是活动的描述", "1"));

        return data;
    }
}
