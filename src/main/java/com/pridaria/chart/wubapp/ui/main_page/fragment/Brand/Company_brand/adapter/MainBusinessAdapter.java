/*
 * Lists main-business choices, each with a name and an icon that reflects its chosen flag. Callers
 * append items with addData and can reach the live list through getData to flip flags, then
 * refresh the adapter. Rows reuse recycled views through a holder kept in the view tag, so every
 * bind sets the icon and text again.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.MainBusinessData;

import java.util.ArrayList;
import java.util.List;

public class MainBusinessAdapter extends BaseAdapter {
    private Context context;
    private List<MainBusinessData> data;


    public MainBusinessAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getCount returns 0 until addData is called.
        data = new ArrayList<>();
    }

    /**
     * Returns the live list, so toggling isChoose on its items and then notifying the adapter
     * changes the icons shown.
     */
    public List<MainBusinessData> getData() {
        return data;
    }

    /**
     * Appends only; the caller must notify the adapter for new rows to appear.
     */
    public void addData(List<MainBusinessData> data) {
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MainBusinessData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainBusinessData mainBusinessData = data.get(position);
        MyHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.main_business_item, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (mainBusinessData.isChoose()) {
            holder.imageView.setImageResource(R.mipmap.main_business_choose);
        } else {
            holder.imageView.setImageResource(R.mipmap.square);
        }
        holder.textView_main_business_name.setText(mainBusinessData.getName());
        return convertView;
    }

    class MyHolder {
        TextView textView_main_business_name;
        ImageView imageView;

        public MyHolder(View view) {
            textView_main_business_name = view.findViewById(R.id.textView_main_business_name);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
