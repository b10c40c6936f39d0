/*
 * Binds a growing list of SelfHotData rows into recycled list item views. Each row shows a nick,
 * an introduction, a city, a gender icon, an optional type tag, an avatar and a follow button.
 * Rows start empty and are added only through addData, which appends. getData returns the backing
 * list itself, so changes a caller makes to it show on the next getView. Follow taps go to an
 * OnFriendsAddListener, set through setOnFriendsAddListener, and only for rows whose is_friend is
 * "0".
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;

import java.util.ArrayList;
import java.util.List;

public class AllSelfBrandAdapter extends BaseAdapter {
    /**
     * Created empty in the constructor and never reassigned, so getData and addData always act on
     * the same list.
     */
    private List<SelfHotData> data;

    private Context context;

    /**
     * Package-private and null until set; the click handler checks it before calling.
     */
    OnFriendsAddListener onFriendsAddListener;

    public List<SelfHotData> getData() {
        return data;
    }

    /**
     * Appends after the existing rows without clearing them and without notifying the view; a null
     * argument makes addAll throw.
     */
    public void addData(List<SelfHotData> data) {
        this.data.addAll(data);
    }

    public AllSelfBrandAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SelfHotData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelfHotData selfHotData = data.get(position);
        ViewHolder viewHolder;
        // A fresh view is inflated and its child lookups are cached in a ViewHolder stored as its
        // tag. A recycled view reuses that holder, so each field below must be set on every call
        // or it keeps the previous row's value.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.self_brand_listview_item2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView_name.setText(selfHotData.getNick());
        viewHolder.textView_introduce.setText(selfHotData.getIntroduce());
        viewHolder.textView_location.setText(selfHotData.getCity_name());
        // A null sex shows the same icon as "M"; any other non-null value shows the other icon.
        if(selfHotData.getSex()==null){
            viewHolder.imageView_gender.setImageResource(R.mipmap.man);
        }else if (selfHotData.getSex().equals("M")) {
            viewHolder.imageView_gender.setImageResource(R.mipmap.man);
        } else {
            viewHolder.imageView_gender.setImageResource(R.mipmap.women);
        }
        // Only these three types show a tag. Any other type, or a null type, shows none.
        viewHolder.textView_tag.setText("");
        // Clearing the text and background first matters because a recycled convertView may still
        // show the tag of the row it last displayed.
        viewHolder.textView_tag.setBackgroundResource(0);
        if (selfHotData.getType() != null) {
            if (selfHotData.getType().equals("军人")) {
                viewHolder.textView_tag.setText(selfHotData.getType());
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (selfHotData.getType().equals("军迷")) {
                viewHolder.textView_tag.setText(selfHotData.getType());
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            } else if (selfHotData.getType().equals("军嫂")) {
                viewHolder.textView_tag.setText(selfHotData.getType());
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            }
        }
        // The URL is the image base URL from BaseApplication with the avatar path appended
        // directly, with no separator added.
        ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + selfHotData.getAvatar());
        // An is_friend of "0" gives the red outline and follow label; any other value gives the
        // grey followed state.
        if (selfHotData.getIs_friend().equals("0")) {
            viewHolder.linearLayout_add_friends.setBackgroundResource(R.drawable.four_corners_red_stroke_shape);
            viewHolder.textView_add_friend.setText("+关注");
            viewHolder.textView_add_friend.setTextColor(Color.parseColor("#f76355"));
        } else {
            viewHolder.linearLayout_add_friends.setBackgroundResource(R.drawable.four_corners_grew_stroke_no_padding_shape);
            viewHolder.textView_add_friend.setText("已关注");
            viewHolder.textView_add_friend.setTextColor(Color.parseColor("#333333"));
        }
        // A new listener replaces the view's old one on each bind. It re-reads data.get(position)
        // at click time, so the row's current is_friend decides, and taps on followed rows do
        // nothing.
        viewHolder.linearLayout_add_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getIs_friend().equals("0")) {
                    if(onFriendsAddListener!=null){
                        onFriendsAddListener.setFriendsAdd(position);
                    }
                }
            }
        });
        return convertView;
    }
    public void setOnFriendsAddListener(OnFriendsAddListener onFriendsAddListener){
        this.onFriendsAddListener = onFriendsAddListener;
    }
    /**
     * Caches the child views of self_brand_listview_item2 so findViewById runs once per inflated
     * view.
     */
    class ViewHolder {
        TextView textView_name;
        TextView textView_location;
        TextView textView_tag;
        TextView textView_introduce;
        TextView textView_add_friend;

        ImageView imageView_gender;

        SimpleDraweeView simpleDraweeView_pic;
        LinearLayout linearLayout_add_friends;

        public ViewHolder(View convertView) {
            linearLayout_add_friends = (LinearLayout) convertView.findViewById(R.id.linearLayout_add_friends);
            textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            textView_location = (TextView) convertView.findViewById(R.id.textView_location);
            textView_tag = (TextView) convertView.findViewById(R.id.textView_tag);
            textView_introduce = (TextView) convertView.findViewById(R.id.textView_introduce);

            textView_add_friend = (TextView) convertView.findViewById(R.id.textView_add_friend);

            imageView_gender = (ImageView) convertView.findViewById(R.id.imageView_gender);

            simpleDraweeView_pic = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_pic);
        }
    }
    /**
     * Called with the adapter position of a row whose follow button was tapped while not yet
     * followed.
     */
    public interface OnFriendsAddListener{
        void setFriendsAdd(int position);
    }
}
