/*
 * Lists user search results, each row showing an avatar, a nickname and a friend-status button.
 * getView reuses rows through a holder kept in the tag and loads the avatar from an absolute
 * address, or from the image base URL plus a relative path. It then styles the button by the
 * is_friend flag. Tapping the button on a row with "0" opens AddFriendsEnsureActivity with that
 * user's id.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendSearchData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.AddFriendsEnsureActivity;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;

import java.util.List;

public class FriendSearchAdapter extends BaseAdapter {

    private Context context;
    private List<FriendSearchData> data;

    public FriendSearchAdapter(Context context, List<FriendSearchData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so row data is read only from data inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendSearchData friendSearchData = data.get(position);
        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so layout_ attributes on the item's root are not applied.
            convertView = View.inflate(context, R.layout.friend_search_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String url = friendSearchData.getAvatar();
        // An empty avatar clears the image so that a recycled row does not keep the previous
        // user's picture.
        if (StringUtil.isEmpty(url)) {
            holder.simpleDraweeView_pic.setImageURI((Uri) null);
        } else if (url.contains("http://") || url.contains("https://")) {
            ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, url);
        } else {
            ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + url);
        }

        holder.textView_name.setText(friendSearchData.getNick());

        // 判断是否已经添加为好友
        if (friendSearchData.getIs_friend().equals("0")) { // 未添加
            holder.textView_add_friends.setBackgroundResource(R.drawable.four_corner_stroke_grew_shape);
            holder.textView_add_friends.setText("添加");
            holder.textView_add_friends.setTextColor(Color.parseColor("#666666"));

            // A new listener is created on each bind and captures this row's data, so a recycled
            // view sends the id of the user it currently shows.
            holder.textView_add_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转页面，添加好友--》发送好友请求
                    Intent intent = new Intent(context, AddFriendsEnsureActivity.class);
                    intent.putExtra("to_uid", friendSearchData.getId());
                    context.startActivity(intent);
                }
            });
        } else if (friendSearchData.getIs_friend().equals("1")) { // 已添加
            holder.textView_add_friends.setBackgroundResource(R.drawable.four_corners_red_stroke_shape);
            holder.textView_add_friends.setText("已添加");
            holder.textView_add_friends.setTextColor(Color.parseColor("#FF5241"));
            // Clearing the listener stops a recycled row that once showed "添加" from still opening
            // the request screen; is_friend values other than "0" and "1" leave the button as the
            // recycled view had it.
            holder.textView_add_friends.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView_add_friends, textView_name;
        SimpleDraweeView simpleDraweeView_pic;

        public ViewHolder(View view) {
            textView_add_friends = (TextView) view.findViewById(R.id.textView_add_friends);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
        }
    }
}
