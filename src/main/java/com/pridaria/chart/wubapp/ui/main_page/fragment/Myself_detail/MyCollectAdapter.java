/*
 * Feeds the my-collections list, where each row shows a collected brand's avatar, name and intro.
 * Items sit in one list that callers extend with addData, or reset through the live list returned
 * by getData, before calling notifyDataSetChanged. Each row keeps a ViewHolder in its tag, so its
 * child views are looked up once when it is inflated.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.MyCollectedData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表: 品牌头像、名称和简介
 */
public class MyCollectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 until addData is called.
     */
    private List<MyCollectedData> data = new ArrayList<>();

    public MyCollectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy. Clearing it empties the adapter, and the list widget
     * needs notifyDataSetChanged afterwards.
     */
    public List<MyCollectedData> getData() {
        return data;
    }

    /**
     * Appends without notifying. Calling it twice with the same list shows every row twice.
     */
    public void addData(List<MyCollectedData> list) {
        data.addAll(list);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MyCollectedData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart. Use the position or getItem
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCollectedData myCollectedData = data.get(position);
        ViewHolder holder;
        // A new row gets its holder stored as the tag. A recycled row hands its holder back, so
        // findViewById runs only for inflated rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_collect_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_name.setText(myCollectedData.getName());
        holder.textView_introduce.setText(myCollectedData.getIntroduce());
        // The full image address is the app's image base address followed by the avatar value,
        // joined as plain text.
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + myCollectedData.getAvatar());
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView simpleDraweeView_pic;
        TextView textView_name;
        TextView textView_introduce;

        public ViewHolder(View view) {
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
            textView_introduce = (TextView) view.findViewById(R.id.textView_introduce);
        }
    }
}
