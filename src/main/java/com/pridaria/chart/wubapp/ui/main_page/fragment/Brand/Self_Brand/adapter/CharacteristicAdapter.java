/*
 * Fills a grid with trait tags from a list of MainBusinessData. Each cell shows the tag name, with
 * a red border and red text when its choose flag is set and a grey border with dark text
 * otherwise. The list is held by reference, so callers flip choose on the items and call
 * notifyDataSetChanged to restyle the cells.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.MainBusinessData;

import java.util.List;

/**
 * 个人特点标签的格子; 选中的标签红框红字
 */
public class CharacteristicAdapter extends BaseAdapter {
    /**
     * Shared with the caller, not copied. Changes made to the items outside the adapter show on
     * the next redraw.
     */
    private List<MainBusinessData> data;
    private Context context;

    public CharacteristicAdapter(List<MainBusinessData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing. getItem and
        // getView still expect a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public MainBusinessData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.characteristic_item, null);
        }
        TextView textView_characteristic = (TextView) convertView.findViewById(R.id.textView_characteristic);
        MainBusinessData item = data.get(position);
        textView_characteristic.setText(item.getName());
        // Both branches set the background and the text color, because a recycled cell may still
        // carry the other state.
        if (item.isChoose()) {
            textView_characteristic.setBackgroundResource(R.drawable.four_corners_red_stroke_shape);
            textView_characteristic.setTextColor(Color.parseColor("#D32F2F"));
        } else {
            textView_characteristic.setBackgroundResource(R.drawable.four_corner_stroke_grew_shape);
            textView_characteristic.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
