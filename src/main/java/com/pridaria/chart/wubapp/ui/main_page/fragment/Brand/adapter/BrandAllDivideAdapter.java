/*
 * Shows CompanyMainData rows in a list, each with an image, a name and a count followed by a unit
 * suffix. The list is the one passed to the constructor, and getData returns that same reference.
 * Changes made through either are seen on the next getView, and the adapter has no add or clear
 * methods of its own.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainData;

import java.util.List;

public class BrandAllDivideAdapter extends BaseAdapter {
    private List<CompanyMainData> data;

    private Context context;

    public List<CompanyMainData> getData() {
        return data;
    }

    /**
     * The list is stored as given, not copied; a null list makes getCount throw.
     */
    public BrandAllDivideAdapter(Context context, List<CompanyMainData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CompanyMainData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        // New views get a MyHolder tag and recycled views take it back; all three child views are
        // then overwritten for the current row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.brand_all_divide_item, null);
            myHolder = new MyHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        CompanyMainData itemData = data.get(position);
        // The image URL is the image base URL with the row's img path concatenated directly.
        ImageLoader.getInstance().disPlayImage(myHolder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + itemData.getImg());
        myHolder.textView_industry_name.setText(itemData.getName());
        // The count is concatenated with the suffix, so a count of 12 gives "12条".
        myHolder.textView_company_numbers.setText(itemData.getCounts() + "条");
        return convertView;
    }

    class MyHolder {
        SimpleDraweeView simpleDraweeView_pic;
        TextView textView_industry_name;
        TextView textView_company_numbers;
        public MyHolder(View itemView) {
            simpleDraweeView_pic = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_pic);
            textView_industry_name = (TextView) itemView.findViewById(R.id.textView_industry_name);
            textView_company_numbers = (TextView) itemView.findViewById(R.id.textView_company_numbers);
        }
    }
}
