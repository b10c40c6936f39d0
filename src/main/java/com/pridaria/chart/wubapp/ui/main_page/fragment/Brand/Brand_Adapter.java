/*
 * Grid adapter over a list of CompanyMainData; each cell shows the item's name and an image. The
 * image address is BaseApplication's image base address followed by the item's img path. Each
 * cell's holder is stored in the view tag, so a recycled cell skips the findViewById lookups.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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

/**
 * 品牌分类的格子: 图标与名称
 */
public class Brand_Adapter extends BaseAdapter {
    private List<CompanyMainData> data;
    private Context context;

    public Brand_Adapter(List<CompanyMainData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public CompanyMainData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            // No convertView to reuse, so a cell is inflated and its holder is created and tagged
            // once.
            convertView = View.inflate(context, R.layout.brand_grid_item, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        CompanyMainData item = data.get(position);
        holder.textView_name.setText(item.getName());
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + item.getImg());
        } else {
            // Clearing the image is needed because a recycled cell would otherwise keep showing
            // the previous item's picture.
            holder.simpleDraweeView_pic.setImageURI((Uri) null);
        }
        return convertView;
    }

    class MyHolder {
        SimpleDraweeView simpleDraweeView_pic;
        TextView textView_name;

        public MyHolder(View view) {
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
        }
    }
}
