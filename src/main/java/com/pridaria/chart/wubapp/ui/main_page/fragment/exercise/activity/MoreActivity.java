/*
 * Lists the activity categories the caller passes as the serializable "list" extra, and opens
 * CSActivity for the tapped one. The tapped category's title and id are wrapped in an IndustryData
 * and sent under "url". CSActivity reads that extra back for its title and its request URL.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.lead_page.entity.ExerciseData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.adapter.MoreExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseSortIconData;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {

    private ListView listView;
    private MoreExerciseAdapter adapter;
    private ArrayList<ExerciseSortIconData> more;

    @Override public int getContentViewId() {
        return R.layout.more_activity;
    }

    /**
     * The caller must pass an ArrayList of ExerciseSortIconData under "list". A missing extra
     * leaves more null, and both the adapter and the click handler receive it.
     */
    @Override public void beforeInitView() { more = (ArrayList<ExerciseSortIconData>) getIntent().getSerializableExtra("list"); }

    @Override public void initView() {
        listView = (ListView) findViewByIdNoCast(R.id.listView);

        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        // The adapter and the click handler share the same list, so position indexes directly into
        // more.
        adapter = new MoreExerciseAdapter(MoreActivity.this,more);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MoreActivity.this, CSActivity.class)
                        .putExtra("url", new IndustryData(more.get(position).getTitle(), String.valueOf(more.get(position).getId()))));
            }
        });
    }

    @Override public void initData() { }


    @Override public void onClick(View v) {

        switch (v.getId()){
            case R.id.imageView_back:
                finish();
            break;
        }
    }

    //测试数据
    public List<ExerciseData> getExerciseData() {
        // Builds the same three entries as BlindDateActivity.getExerciseData, all sharing one
        // image URL.
        String test_url1 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1487679004134&di=7393490b1b8bde70dd3eb4dbe7e53bc6&imgtype=0&src=http%3A%2F%2Fhuochepiao.kudidai.com%2F20131228%2F201312280353443332.jpg";
        List<ExerciseData> data = new ArrayList<>();
        data.add(new ExerciseData(test_url1, "测试用户1", "真人CS1", test_url1, "真人CS爱好活动1", "这是活动的描述1", "1"));
        data.add(new ExerciseData(test_url1, "测试用户2", "真人CS2", test_url1, "真人CS爱好活动2", "这是活动的描述2", "1"));
        data.add(new ExerciseData(test_url1, "测试用户", "真人CS", test_url1, "真人CS爱好活动", "这是活动的描述", "1"));
        return data;
    }
}
