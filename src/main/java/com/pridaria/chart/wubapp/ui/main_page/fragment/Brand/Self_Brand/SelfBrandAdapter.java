/*
 * Feeds a ListView of personal brands built from one list of SelfHotData that mixes two kinds of
 * row. An entry with a title becomes a one-line section heading. An entry without a title becomes
 * a profile row with avatar, name, city, introduction, tag badge, gender icon and an add-friend
 * button. getItemViewType picks the kind for each position, and getView uses that same value to
 * inflate or reuse the matching layout and holder. Taps on an add-friend button reach the owner
 * through OnFriendsAddListener, which the owner registers after construction.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;

import java.util.List;

public class SelfBrandAdapter extends BaseAdapter{
    private Context context;
    /**
     * The caller's list is kept by reference, not copied. The owner appends to it and calls
     * notifyDataSetChanged, so each count and lookup reads its current contents.
     */
    private List<SelfHotData> data;
    /**
     * Compared against each row's getId to hide the add-friend button on the row whose id matches.
     */
    private String id;

    public SelfBrandAdapter(Context context, List<SelfHotData> data) {
        this.context = context;
        this.data = data;
        SharedPreferences preferences=context.getSharedPreferences("brand_percent",Context.MODE_PRIVATE);

        // Takes the second ':'-separated field of the stored brand_percent value, so that value
        // must already be saved with at least one ':' before the adapter is built; for "a:b", id
        // becomes "b".
        id=preferences.getString("brand_percent","").split(":")[1];
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the ListView recycles heading rows and profile rows in separate pools,
        // so getView only receives a convertView of the same kind.
        return 2;
    }



    @Override
    public int getItemViewType(int position) {
        // A null title marks a profile row (type 1); any title, even an empty one, makes a heading
        // row (type 0).
        if (data.get(position).getTitle()==null){
            return 1;
        }else {
            return 0;
        }

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data==null?0:data.size();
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
        ViewHolder1 holder1=null;
        ViewHolder2 holder2=null;
        final SelfHotData selfHotData=data.get(position);
        int type=getItemViewType(position);
        // Each call sets only the holder that matches type; the other stays null and is not used
        // below.
        if (convertView==null){
            if (type==0){
                convertView=View.inflate(context,R.layout.brand_listview_item1,null);
                holder1=new ViewHolder1(convertView);
                convertView.setTag(holder1);
            }else if (type==1){
                convertView=View.inflate(context,R.layout.self_brand_listview_item2,null);
                holder2=new ViewHolder2(convertView);
                convertView.setTag(holder2);
            }

        }else {
            if (type==0){
                holder1=(ViewHolder1) convertView.getTag();
            }else {
                holder2=(ViewHolder2)convertView.getTag();
            }

        }
        if (type==0){
            holder1.textView_title.setText(selfHotData.getTitle());
        }else if (type==1){
            holder2.textView_name.setText(selfHotData.getNick());
            holder2.textView_introduce.setText(selfHotData.getIntroduce());
            holder2.textView_location.setText(selfHotData.getCity_name());
            String url=selfHotData.getAvatar();
            // An empty avatar clears the picture, so a recycled row does not keep an earlier
            // avatar. Otherwise the stored path is appended to the application's image base URL.
            if (!TextUtils.isEmpty(url)){
                ImageLoader.getInstance().disPlayImage(holder2.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url()+url);

            }else {
                holder2.simpleDraweeView_pic.setImageURI((Uri) null);
            }
            String tag=selfHotData.getType();
            // Cleared first because a recycled row may still carry its previous entry's badge. A
            // non-empty tag other than the three listed ones then shows its text with no
            // background.
            holder2.textView_tag.setBackgroundResource(0);
            if (!TextUtils.isEmpty(tag)){
                if (tag.equals("军人")){
                    holder2.textView_tag.setBackgroundResource(R.mipmap.soldier);
                }else if (tag.equals("军迷")){
                    holder2.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
                }else if (tag.equals("军嫂")){
                    holder2.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
                }
                holder2.textView_tag.setText(tag);
            }else {
                holder2.textView_tag.setText("");
            }
            //判断是否是我的品牌信息
            if (id.equals(selfHotData.getId())){
                holder2.linearLayout_add_friends.setVisibility(View.GONE);
            }else {
                holder2.linearLayout_add_friends.setVisibility(View.VISIBLE);
            }

            // An Is_friend of "0" shows the red-outlined "+加好友" button; any other value shows the
            // grey "已添加" state. Profile rows must carry a non-null value here.
            if (selfHotData.getIs_friend().equals("0")){
                holder2.linearLayout_add_friends.setBackgroundResource(R.drawable.four_corners_red_stroke_shape);
                holder2.textView_add_friend.setText("+加好友");
                holder2.textView_add_friend.setTextColor(Color.parseColor("#f76355"));
            }else {
                holder2.linearLayout_add_friends.setBackgroundResource(R.drawable.four_corners_grew_stroke_no_padding_shape);
                holder2.textView_add_friend.setText("已添加");
                holder2.textView_add_friend.setTextColor(Color.parseColor("#333333"));
            }
            // A new listener is set on every bind because recycled rows change position. At click
            // time it re-reads the flag from data, so only a row still marked "0" reaches the
            // listener, and nothing happens while none is registered.
            holder2.linearLayout_add_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).getIs_friend().equals("0")){
                        if (onFriendsAddListener!=null){
                            onFriendsAddListener.setFriendsAdd(position);
                        }
                    }

                }
            });

            // A missing sex shows the male icon, as "M" does; "F" shows the female icon.
            if (selfHotData.getSex()==null){
                holder2.imageView_gender.setImageResource(R.mipmap.man);
            }else if (selfHotData.getSex().equals("M")){
                holder2.imageView_gender.setImageResource(R.mipmap.man);
            }else if (selfHotData.getSex().equals("F")){
                holder2.imageView_gender.setImageResource(R.mipmap.women);
            }
        }
        return convertView;
    }
     /**
      * Holds the heading row's title view, found once at inflation, so binds skip the layout
      * search.
      */
     class ViewHolder1{
        TextView textView_title;

         public ViewHolder1(View view) {
             textView_title =(TextView)view.findViewById(R.id.textView_title);
         }
     }

    /**
     * Holds the profile row's views, looked up once when the row layout is inflated and reused on
     * every later bind of that view.
     */
    class ViewHolder2{
     SimpleDraweeView simpleDraweeView_pic;
     TextView textView_name;
     ImageView imageView_gender;
     TextView textView_tag;
     TextView textView_location;
     TextView textView_introduce;
     LinearLayout linearLayout_add_friends;
     TextView textView_add_friend;

        public ViewHolder2(View view) {
            textView_introduce=(TextView)view.findViewById(R.id.textView_introduce);
            textView_name=(TextView)view.findViewById(R.id.textView_name);
            linearLayout_add_friends=(LinearLayout)view.findViewById(R.id.linearLayout_add_friends);
            textView_add_friend=(TextView)view.findViewById(R.id.textView_add_friend);
            simpleDraweeView_pic=(SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_pic);
            imageView_gender=(ImageView)view.findViewById(R.id.imageView_gender);
            textView_location=(TextView)view.findViewById(R.id.textView_location);
            textView_tag=(TextView)view.findViewById(R.id.textView_tag);
        }
    }

    //添加好友接口的回调
    public interface OnFriendsAddListener{
        /**
         * Receives the adapter position of a row whose add-friend button was tapped while it was
         * still marked "0".
         */
        public void setFriendsAdd(int position);
    }
    /**
     * Null until setOnFriendsAddListener is called; taps before then are ignored.
     */
    OnFriendsAddListener onFriendsAddListener;

    public void setOnFriendsAddListener(OnFriendsAddListener onFriendsAddListener) {
        this.onFriendsAddListener = onFriendsAddListener;
    }
}
