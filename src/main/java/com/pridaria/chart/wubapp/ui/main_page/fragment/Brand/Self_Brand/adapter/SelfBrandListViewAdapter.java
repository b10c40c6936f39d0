/*
 * Fills a ListView with rows built from SelfHotData records. Each row shows the nickname,
 * introduction, city, avatar, a type badge, a gender icon and an add-friend button whose look
 * depends on whether is_friend is "0". Records build up in an internal list through addData, and
 * getView reads them back by position. Tapping the button on a not-yet-added row passes its
 * position to the registered OnFriendsAddListener, which does the real work. Tapping the avatar
 * opens BrandDetailActivity with the row's uid. Rows are recycled through a ViewHolder kept in
 * each view's tag, so each bind has to overwrite what the last record left behind.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfBrandListViewAdapter extends BaseAdapter {

    /**
     * Stays null until setOnFriendsAddListener is called; while it is null, add-friend taps do
     * nothing.
     */
    OnFriendsAddListener onFriendsAddListener;

    /**
     * Receives the adapter position of the tapped row; the listener can look the record up through
     * getItem or getData.
     */
    public interface OnFriendsAddListener{
        void setFriendsAdd(int position);
    }

    private Context context;

    /**
     * Starts with an empty list, so getCount is 0 until addData runs. The same context inflates
     * rows and starts the detail activity.
     */
    public SelfBrandListViewAdapter(Context context){
        this.context=context;
        data=new ArrayList<>();
    }

    private List<SelfHotData> data;

    /**
     * Appends after the existing records in order and keeps duplicates; a null list throws from
     * ArrayList.addAll. The list view is not redrawn here.
     */
    public void addData(List<SelfHotData> list){
        data.addAll(list);
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show in the next
     * getView.
     */
    public List<SelfHotData> getData(){
        return  data;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The record is captured once per bind. The avatar click below uses this captured object,
        // while the add-friend click re-reads data.get(position) when tapped.
        final SelfHotData selfHotData=data.get(position);

        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag spares repeated findViewById lookups.
        if(convertView==null){
            convertView=View.inflate(context,R.layout.self_brand_listview_item2,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        //设置用户名
        holder.textView_name.setText(selfHotData.getNick());
        //设置自我介绍
        holder.textView_introduce.setText(selfHotData.getIntroduce());
        //地点
        holder.textView_location.setText(selfHotData.getCity_name());
        //图片
        String url=selfHotData.getAvatar();
        if (!TextUtils.isEmpty(url)){
            // The avatar path is joined to the application's image base URL by plain
            // concatenation, with no separator added between them.
            ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url()+url);
        }else {
            // Clearing is needed because a recycled row would otherwise keep showing the previous
            // record's avatar.
            holder.simpleDraweeView_pic.setImageURI((Uri) null);
        }

        //设置类型
        String tag=selfHotData.getType();
        // Background and text are reset first so a recycled row keeps no old badge when this
        // record has no type.
        holder.textView_tag.setBackgroundResource(0);
        holder.textView_tag.setText("");
        // Three exact type strings each pick their own badge background; any other non-empty type
        // shows its text with no background.
        if (!TextUtils.isEmpty(tag)){
            if (tag.equals("军人")){
                holder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            }else if (tag.equals("军迷")){
                holder.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            }else if (tag.equals("军嫂")){
                holder.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            }
            holder.textView_tag.setText(tag);
        }

        //列表中是否已经添加该好友
        if (selfHotData.getIs_friend().equals("0")){//没有添加过
            // Only the exact string "0" counts as not added; any other value takes the added
            // styling below.
            holder.linearLayout_add_friends.setBackgroundResource(R.drawable.four_corners_red_stroke_shape);
            holder.textView_add_friend.setText("+加好友");
            holder.textView_add_friend.setTextColor(Color.parseColor("#f76355"));
        }else {//已经添加了好友
            holder.linearLayout_add_friends.setBackgroundResource(R.drawable.four_corners_grew_stroke_no_padding_shape);
            holder.textView_add_friend.setText("已添加");
            holder.textView_add_friend.setTextColor(Color.parseColor("#333333"));
        }


        //加好友的点击事件
        holder.linearLayout_add_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current list entry, not the captured record, so a row already marked
                // added ignores taps. The position passed on is the one captured at bind time.
                if (data.get(position).getIs_friend().equals("0")){//点击的时候是没有添加过的
                    //调用加好友接口
                    if (onFriendsAddListener!=null){
                        onFriendsAddListener.setFriendsAdd(position);
                    }
                }
            }
        });

        //判断性别
        if (selfHotData.getGender()==null){

            // A missing gender falls back to the male icon, the same as "M".
            holder.imageView_gender.setImageResource(R.mipmap.man);
        }else if (selfHotData.getGender().equals("M")){
            holder.imageView_gender.setImageResource(R.mipmap.man);
        }else if (selfHotData.getGender().equals("F")){
            holder.imageView_gender.setImageResource(R.mipmap.women);
        }

        //头像的点击
        holder.simpleDraweeView_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads uid from the record captured at bind time and sends it as the "uid" string
                // extra.
                String uid=selfHotData.getUid();
                Intent intent=new Intent(context, BrandDetailActivity.class);
                LogUtil.i("msg","uid "+uid);
                intent.putExtra("uid",uid);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns add-friend taps into no-ops.
     */
    public void setOnFriendsAddListener(OnFriendsAddListener onFriendsAddListener) {
        this.onFriendsAddListener = onFriendsAddListener;
    }

    /**
     * Caches a row's child views once per inflated row. It relies on self_brand_listview_item2
     * holding views with these ids and types, or the casts throw.
     */
    class ViewHolder{
        TextView textView_introduce;
        TextView textView_name;
        LinearLayout linearLayout_add_friends;
        TextView textView_add_friend;
        SimpleDraweeView simpleDraweeView_pic;
        ImageView imageView_gender;
        TextView textView_location;
        TextView textView_tag;

        public ViewHolder(View view){
            textView_introduce= (TextView) view.findViewById(R.id.textView_introduce);
            textView_name= (TextView) view.findViewById(R.id.textView_name);
            linearLayout_add_friends= (LinearLayout) view.findViewById(R.id.linearLayout_add_friends);
            textView_add_friend= (TextView) view.findViewById(R.id.textView_add_friend);
            simpleDraweeView_pic= (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            imageView_gender= (ImageView) view.findViewById(R.id.imageView_gender);
            textView_location= (TextView) view.findViewById(R.id.textView_location);
            textView_tag= (TextView) view.findViewById(R.id.textView_tag);
        }
    }
}
