/*
 * Binds a list of Member objects to all_group_item rows showing avatar, gender icon, city,
 * nickname and a user-type tag. Each row's child views are found once at inflation and cached in a
 * ViewHolder kept as the view's tag, so reused rows are only rebound. Avatars go through the
 * shared ImageLoader, with relative paths resolved against the application's image base URL. The
 * gender icon and the tag background are picked by exact string matches.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.Member;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;

import java.util.List;

public class AllGroupMembersAdapter extends BaseAdapter {
    private List<Member> list;
    private Context context;

    public AllGroupMembersAdapter(List<Member> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since it is read here without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so click handling must read
        // the list by position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Member member = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.all_group_item, null);


            viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            viewHolder.imageView_gender = (ImageView) convertView.findViewById(R.id.imageView_gender);
            viewHolder.textView_tag = (TextView) convertView.findViewById(R.id.textView_tag);
            viewHolder.text_location = (TextView) convertView.findViewById(R.id.text_location);
            viewHolder.imageView_friends_choose = (ImageView) convertView.findViewById(R.id.imageView_friends_choose);
            viewHolder.simpleDraweeView_picture = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView_picture);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String url = member.getAvatar();
        if (StringUtil.isEmpty(url)) {
            viewHolder.simpleDraweeView_picture.setImageURI((Uri) null);
        } else if (url.contains("http://") || url.contains("https://")){
            ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_picture,url);
        }else {
            ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_picture, BaseApplication.newInstance().getImage_url() + url);
        }
        String gender = member.getGender();
        // Only "M" and "F" set an icon; for any other value the image view is left as it was.
        if (gender.equals("M")) {
            viewHolder.imageView_gender.setImageResource(R.mipmap.man);
        } else if (gender.equals("F")) {
            viewHolder.imageView_gender.setImageResource(R.mipmap.women);
        }
        viewHolder.text_location.setText(member.getCity_name());
        viewHolder.textView_name.setText(member.getNick());

        // The tag text is the user type itself, and its background is set only for the three exact
        // values matched below, otherwise left as it was.
        viewHolder.textView_tag.setText(member.getUser_type());
        if (member.getUser_type().equals("军人")) {
            viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier);
        } else if (member.getUser_type().equals("军迷")) {
            viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
        } else if (member.getUser_type().equals("军嫂")) {
            viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
        }
        return convertView;
    }

    /**
     * Plain holder whose fields getView fills one by one when a row is first inflated.
     */
    class ViewHolder {
        TextView text_location;
        TextView textView_name;
        ImageView imageView_gender;
        TextView textView_tag;
        ImageView imageView_friends_choose;
        SimpleDraweeView simpleDraweeView_picture;
    }
}
