/*
 * Feeds an AdapterView with one tile per circle member followed by a single "+" tile, with at most
 * ten tiles in all. getCount and getItemViewType together decide which positions are member tiles
 * and which one is the add tile. getView then inflates and binds the matching layout, reusing
 * recycled views per type through a holder stored in the view's tag. An avatar with an absolute
 * http or https address loads directly; any other value is prefixed with the application's image
 * base URL.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.Member;

import java.util.List;

public class CircleMembersAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Member> data;
    /**
     * list中最后添加一个元素，显示一个添加的图片
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_PHOTO = 1;

    /**
     * 控制行数，最多9张图片
     */
    public static final int MAX = 10;

    public CircleMembersAdapter(Context context, List<Member> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // The add tile sits right after the last member, or at position 9 once the list is full.
        // Example: 3 members give photos at 0–2 and the add tile at 3; 12 members give a count of
        // 10, photos at 0–8 and the add tile at 9.
        if (position == data.size() || position == 9) { // add image type
            result = TYPE_ADD;
        } else {
            result = TYPE_PHOTO;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle add tiles and photo tiles separately, so the tag
        // cast in getView finds the holder class that matches the type.
        return 2;
    }

    @Override
    public int getCount() {
        // One extra slot is kept for the add tile; with 9 or more members the total stays at MAX,
        // so at most 9 members appear.
        int count = data.size() + 1;
        // 超过MAX则返回MAX，否则返回size+添加图片
        if (count > MAX) {
            count = MAX;
        }
        return count;
    }

    @Override
    public Member getItem(int position) {
        // Only member tile positions map to an element of data; the add tile has no member behind
        // it.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        ViewHolder1 holder1 = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == TYPE_ADD) {
                convertView = inflater.inflate(R.layout.item_add, parent, false);
                holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            } else if (type == TYPE_PHOTO) { // 加载显示图片的条目布局
                convertView = inflater.inflate(R.layout.circle_detail_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

        } else {
            // Because views are recycled per view type, an add-type convertView carries a
            // ViewHolder1 and a photo-type one carries a ViewHolder.
            if (type == TYPE_ADD) {
                holder1 = (ViewHolder1) convertView.getTag();
            } else if (type == TYPE_PHOTO) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        if (type == TYPE_PHOTO) {
            Member member = data.get(position);

            String url = member.getAvatar();

            if (url.contains("http://") || url.contains("https://")) {
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, url);
            } else {
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + url);
            }

            holder.textView_name.setText(member.getNick());
        } else if (type == TYPE_ADD) {
            // The add tile's label is set on every bind, whether the view is new or recycled.
            holder1.textView.setText("+");
        }
        return convertView;
    }

    class ViewHolder1 {
        TextView textView;

        public ViewHolder1(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }

    class ViewHolder {
        SimpleDraweeView simpleDraweeView_pic;
        TextView textView_name;

        public ViewHolder(View view) {
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
        }
    }
}
