/*
 * Feeds a list widget with score records, one row each showing content, time and score text.
 * Records enter through addData into a list that starts empty, and getView fills rows through a
 * ViewHolder kept in each row's tag.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录列表: 内容、时间和积分
 */
public class ScoreAdapter extends BaseAdapter {
    private Context context;
    private List<ScoreTestData> data = new ArrayList<>();

    public ScoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so a caller's changes to it alter what the adapter reports.
     */
    public List<ScoreTestData> getData() {
        return data;
    }

    /**
     * Appends without notifying; call notifyDataSetChanged afterwards for the new rows to appear.
     */
    public void addData(List<ScoreTestData> list) {
        data.addAll(list);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ScoreTestData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreTestData scoreData = data.get(position);
        ViewHolder holder;
        // A row is inflated and its holder tagged only on first use; a recycled row reuses the
        // tagged holder, so the three view lookups run once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.score_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_content.setText(scoreData.getContent());
        holder.textView_time.setText(scoreData.getTime());
        holder.textView_score.setText(scoreData.getScore());
        return convertView;
    }

    class ViewHolder {
        TextView textView_content;
        TextView textView_time;
        TextView textView_score;

        public ViewHolder(View view) {
            textView_content = (TextView) view.findViewById(R.id.textView_content);
            textView_time = (TextView) view.findViewById(R.id.textView_time);
            textView_score = (TextView) view.findViewById(R.id.textView_score);
        }
    }
}
