/*
 * Shows a single-choice style list of company scales, each with a scale label and a pressed or
 * normal marker taken from its chosen flag. Items arrive through addData, and selection is changed
 * by editing the live list from getData and then refreshing the adapter. Row views are recycled
 * through a holder stored in the view tag.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyScaleData;

import java.util.ArrayList;
import java.util.List;

public class ScaleEnterprisesAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyScaleData> data;

    public ScaleEnterprisesAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getCount returns 0 until data is appended.
        data = new ArrayList<>();
    }

    /**
     * Exposes the backing list itself, so callers can clear other items' choose flags before
     * marking one and notifying.
     */
    public List<CompanyScaleData> getData() {
        return data;
    }

    /**
     * Appends only and does not notify the adapter.
     */
    public void addData(List<CompanyScaleData> data) {
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CompanyScaleData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyScaleData companyScaleData = data.get(position);
        MyHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.scale_enterprises_item, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The marker is set as the view background, not its image, and both branches set it, so
        // recycled rows always show the current state.
        if (companyScaleData.isChoose()) {
            holder.imageView.setBackgroundResource(R.mipmap.pay_pressed);
        } else {
            holder.imageView.setBackgroundResource(R.mipmap.pay_normal);
        }
        holder.textView_scale.setText(companyScaleData.getScale());
        return convertView;
    }

    class MyHolder {
        TextView textView_scale;
        ImageView imageView;

        public MyHolder(View view) {
            textView_scale = view.findViewById(R.id.textView_scale);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
