/*
 * Binds keyword strings to grid cells, one TextView per keyword. The cell count and the text are
 * read from the stored list on each call.
 */
package com.pridaria.chart.wubapp.ui.search_page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;

import java.util.List;

/**
 * 搜索关键字(热门搜索、搜索历史)的网格适配器, 每格一个关键字
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public SearchAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 返回适配器持有的列表本身, 修改后调用 notifyDataSetChanged 刷新
     */
    public List<String> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception, so getItem and getView are
        // never asked for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused; its text is set on every bind, so no old keyword remains.
            convertView = View.inflate(context, R.layout.search_item, null);
        }
        ((TextView) convertView.findViewById(R.id.textView_keyword)).setText(data.get(position));
        return convertView;
    }
}
