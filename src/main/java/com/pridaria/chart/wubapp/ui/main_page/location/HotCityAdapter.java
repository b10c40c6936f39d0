/*
 * Fills a RecyclerView grid with hot city names, one TextView per city. Each bind sets the text,
 * the tag and the listener on that view together, so a recycled view never keeps the previous
 * city's SortModel as its tag.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.SortModel;

import java.util.List;

/**
 * 热门城市网格适配器。点击交给 listener, 被点的 TextView(R.id.textView_hot_city) 的 tag 是该城市的 SortModel
 */
public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {
    private Context context;
    private List<SortModel> list;
    private View.OnClickListener listener;

    public HotCityAdapter(Context context, List<SortModel> list, View.OnClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply the layout_ attributes on the
        // item layout's root.
        return new ViewHolder(View.inflate(context, R.layout.hot_city_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SortModel sortModel = list.get(position);
        holder.textView_hot_city.setText(sortModel.getName());
        holder.textView_hot_city.setTag(sortModel);
        holder.textView_hot_city.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can exist before the city data has
        // arrived.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_hot_city;

        ViewHolder(View view) {
            super(view);
            textView_hot_city = (TextView) view.findViewById(R.id.textView_hot_city);
        }
    }
}
