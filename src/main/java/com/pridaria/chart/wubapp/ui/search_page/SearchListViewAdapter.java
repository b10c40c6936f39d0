/*
 * Binds the activities found by a search to list rows. Each row shows the activity's name and
 * introduction, read from the ExerciseData getters when the row is bound.
 */
package com.pridaria.chart.wubapp.ui.search_page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseData;

import java.util.List;

/**
 * 搜索结果列表适配器: 每行显示活动名称和说明
 */
public class SearchListViewAdapter extends BaseAdapter {
    private Context context;
    private List<ExerciseData> data;

    public SearchListViewAdapter(Context context, List<ExerciseData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public ExerciseData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused; both text fields are set on every bind.
            convertView = View.inflate(context, R.layout.search_listview_item, null);
        }
        ExerciseData exerciseData = data.get(position);
        ((TextView) convertView.findViewById(R.id.textView_exercise_name)).setText(exerciseData.getName());
        ((TextView) convertView.findViewById(R.id.textView_introduce)).setText(exerciseData.getIntroduce());
        return convertView;
    }
}
