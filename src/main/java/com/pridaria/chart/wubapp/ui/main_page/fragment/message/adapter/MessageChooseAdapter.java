/*
 * Shows each ScaleEnterpriseData as a row with its tag text and an icon picked by isChoose:
 * friends_select when true, friends_unselect otherwise. The caller's list is held by reference, so
 * changing an item's choose state and calling notifyDataSetChanged updates its row.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ScaleEnterpriseData;

import java.util.List;

/**
 * 消息筛选条件列表: 每行显示条件和是否选中
 */
public class MessageChooseAdapter extends BaseAdapter {

    private Context context;
    private List<ScaleEnterpriseData> data;

    public MessageChooseAdapter(Context context, List<ScaleEnterpriseData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ScaleEnterpriseData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; both child views are looked up and set on every bind, so
            // a recycled row never keeps the previous item's text or icon.
            convertView = View.inflate(context, R.layout.message_choose_item, null);
        }
        ScaleEnterpriseData item = data.get(position);
        ((TextView) convertView.findViewById(R.id.textView_name)).setText(item.getTag());
        ((ImageView) convertView.findViewById(R.id.imageView_choose))
                .setImageResource(item.isChoose() ? R.mipmap.friends_select : R.mipmap.friends_unselect);
        return convertView;
    }
}
