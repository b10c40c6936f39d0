/*
 * Turns a list of activity categories into cells, each showing its title and an icon loaded
 * through ImageLoader from the app's image base address joined to the item's url. The list is held
 * as given, and a null list shows as zero items.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseSortIconData;

import java.util.ArrayList;

/**
 * 更多活动分类: 每行一个图标和名称
 */
public class MoreExerciseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExerciseSortIconData> data;

    public MoreExerciseAdapter(Context context, ArrayList<ExerciseSortIconData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so the adapter can be set on its view before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public ExerciseSortIconData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new cells are inflated; no holder is cached, so both views are looked up again
            // on every call.
            convertView = View.inflate(context, R.layout.more_exercise_item, null);
        }
        SimpleDraweeView simpleDraweeView_pic = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_pic);
        TextView textView_title = (TextView) convertView.findViewById(R.id.textView_title);
        textView_title.setText(getItem(position).getTitle());
        // The address is plain concatenation with no separator added, e.g. a base ending in a
        // slash plus "icon.png" gives that base followed directly by icon.png.
        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + getItem(position).getUrl());
        return convertView;
    }
}
