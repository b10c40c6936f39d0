/*
 * Feeds a list widget with industry rows, or with province rows when built with isRegion set. Each
 * row shows the item's name, and the arrow image appears only in region mode. Callers append items
 * with addData and then have to redraw the list themselves, because addData does not notify the
 * widget.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyIndustryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表（isRegion 为 true 时是合作地区的省份列表，每行带箭头表示可选城市）
 */
public class CompanyIndustryAdapter extends BaseAdapter {
    private Context context;
    private boolean isRegion;
    /**
     * Starts empty and only grows. Nothing here removes items.
     */
    private List<CompanyIndustryData> data = new ArrayList<>();

    public CompanyIndustryAdapter(Context context, boolean isRegion) {
        this.context = context;
        this.isRegion = isRegion;
    }

    /**
     * Appends to the items already held instead of replacing them, so passing the same list twice
     * shows each row twice.
     */
    public void addData(List<CompanyIndustryData> data) {
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CompanyIndustryData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The name and the arrow visibility are set on every call,
        // so a recycled row never keeps another row's text or arrow.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.company_industry_item, null);
        }
        TextView textView_name = convertView.findViewById(R.id.textView_name);
        ImageView imageView = convertView.findViewById(R.id.imageView);
        textView_name.setText(data.get(position).getName());
        imageView.setVisibility(isRegion ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
