/*
 * Shows a back button over a list whose rows come from a MainPageAdapter fed by three fixed
 * ExerciseData entries. The layout id reaches BaseActivity through getContentViewId. initView
 * binds the list, registers the back image for clicks and attaches the adapter. onClick closes the
 * screen when that image is the clicked view.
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

public class CreateConversationActivity extends BaseActivity {

    private ListView listView;

    private MainPageAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.create_conversation_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        listView = (ListView) findViewByIdNoCast(R.id.listView);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        // The rows are built once here, so the list stays the same while the activity lives, and
        // getExerciseData creates a new list on every call.
        adapter = new MainPageAdapter(getExerciseData(), this, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * Each entry passes the same URL as both image arguments and "1" as the last argument, and
     * only the text fields differ, by a numeric suffix.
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
