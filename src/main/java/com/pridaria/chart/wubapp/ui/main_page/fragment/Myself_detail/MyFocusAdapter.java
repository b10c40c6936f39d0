/*
 * Binds MyFocusData items to rows of a list, showing nickname, city, an avatar and an identity
 * tag. Rows reuse inflated views through a ViewHolder2 kept in the view tag. When an avatar path
 * is present, it is appended to the application's image base URL and loaded through ImageLoader.
 * Otherwise a built-in picture is chosen from the item's type and gender. The list only grows
 * through addData; nothing here removes items.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.MyFocusData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注适配器
 */

public class MyFocusAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty ArrayList in the constructor and is only appended to.
     */
    private List<MyFocusData> data;

    public MyFocusAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Appends in order; the list view shows the new rows only after notifyDataSetChanged. list
     * must not be null, because addAll throws on null.
     */
    public void addData(List<MyFocusData> list) {
        data.addAll(list);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MyFocusData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids carry no meaning for this list.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyFocusData selfHotData = data.get(i);
        ViewHolder2 viewHolder2;
        if (view == null) {
            view = View.inflate(context, R.layout.my_focus_item, null);
            viewHolder2 = new ViewHolder2(view);
            view.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) view.getTag();
        }
        viewHolder2.textView_name.setText(selfHotData.getNick());
        viewHolder2.textView_location.setText(selfHotData.getCity_name());
        String url = selfHotData.getAvatar();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().disPlayImage(viewHolder2.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + url);
        } else {
            //判断身份与性别
            String type = selfHotData.getType();
            String gender = selfHotData.getGender();
            // Fallback pictures: for the two types with gendered images, "M" picks the male one
            // and any other or null gender picks the female one. The third known type has a single
            // picture. Calling equals on the constant means a null type or gender never throws.
            if ("军迷".equals(type)) {
                if ("M".equals(gender)) {
                    //设置男军迷照片
                    viewHolder2.simpleDraweeView_pic.setImageResource(R.mipmap.fans_man);
                } else {
                    //女军迷
                    viewHolder2.simpleDraweeView_pic.setImageResource(R.mipmap.fans_woman);
                }
            } else if ("军人".equals(type)) {
                //军人
                if ("M".equals(gender)) {
                    viewHolder2.simpleDraweeView_pic.setImageResource(R.mipmap.soldier_man);
                } else {
                    viewHolder2.simpleDraweeView_pic.setImageResource(R.mipmap.soldier_woman);
                }
            } else if ("军嫂".equals(type)) {
                viewHolder2.simpleDraweeView_pic.setImageResource(R.mipmap.wife);
            } else {
                // An unknown type clears the image so a recycled row does not keep the previous
                // item's picture.
                viewHolder2.simpleDraweeView_pic.setImageDrawable(null);
            }
        }
        //设置身份属性标签
        String tag = selfHotData.getType();
        // The tag background and text are set for a non-empty type and cleared otherwise.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("军人")) {
                viewHolder2.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (tag.equals("军迷")) {
                viewHolder2.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            } else if (tag.equals("军嫂")) {
                viewHolder2.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            }
            viewHolder2.textView_tag.setText(tag);
        } else {
            // Clearing both background and text stops a recycled row from showing the previous
            // item's tag.
            viewHolder2.textView_tag.setBackgroundResource(0);
            viewHolder2.textView_tag.setText("");
        }

        return view;
    }

    class ViewHolder2 {
        TextView textView_name, textView_tag, textView_location;
        SimpleDraweeView simpleDraweeView_pic;
        ImageView imageView_gender;

        public ViewHolder2(View view) {
           textView_name = (TextView) view.findViewById(R.id.textView_name);
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            imageView_gender = (ImageView) view.findViewById(R.id.imageView_gender);
            textView_location= (TextView) view.findViewById(R.id.textView_location);
            textView_tag= (TextView) view.findViewById(R.id.textView_tag);
        }
    }
}
