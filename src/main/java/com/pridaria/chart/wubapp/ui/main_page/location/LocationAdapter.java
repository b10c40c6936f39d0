/*
 * Shows the city list in a ListView. The list must already be sorted by sortLetters, so that the
 * cities of each letter sit together. For every row, getView looks up the first position with that
 * row's letter and shows the letter header only when that position is the row itself.
 * getPositionForSection is that lookup, exposed by letter.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.SortModel;

import java.util.List;

/**
 * 城市列表适配器: 按首字母排好序的城市, 每组第一行上方显示字母
 */
public class LocationAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel> list;

    public LocationAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.location_item, null);
        }
        SortModel sortModel = list.get(position);
        TextView textView_letter = (TextView) convertView.findViewById(R.id.textView_letter);
        // 该组第一行显示字母
        if (position == getPositionForSection(sortModel.getSortLetters().charAt(0))) {
            textView_letter.setVisibility(View.VISIBLE);
            textView_letter.setText(sortModel.getSortLetters());
        } else {
            textView_letter.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.textView_city)).setText(sortModel.getName());
        return convertView;
    }

    /**
     * 首字母为 section 的第一个城市的位置, 没有则返回 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // The stored letter is upper-cased before the comparison, so section should be an
            // upper-case character code, such as 'A' (65).
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // Returns -1 when no city has this letter. No row has position -1, so getView would hide
        // the header in that case.
        return -1;
    }
}
