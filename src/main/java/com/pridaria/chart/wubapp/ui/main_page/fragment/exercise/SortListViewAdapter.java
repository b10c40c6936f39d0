/*
 * Supplies the rows of the ranking list below the top three, one row per entry of the list it was
 * given. getView reuses row views through a ViewHolder kept in each row's tag and numbers the rows
 * from 4 upward, because the first three entries are shown elsewhere. The isDaySort flag only
 * decides whether each row's level label is shown.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise;

import android.content.Context;
import android.net.Uri;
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
import com.pridaria.chart.wubapp.ui.main_page.entity.DaySortData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.List;

public class SortListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DaySortData> data;
    private boolean isDaySort;// 是否日榜

    /**
     * Keeps the given list itself, so getCount and getView follow any later changes to that list.
     */
    public SortListViewAdapter(Context context, List<DaySortData> data, boolean isDaySort) {
        this.context = context;
        this.data = data;
        this.isDaySort = isDaySort;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Throws IndexOutOfBoundsException if position is outside the list, so the list must not
        // shrink between getCount and getView.
        DaySortData content = data.get(position);
        LogUtil.i("msg", "排行数据:" + content.toString());
        ViewHolder holder = null;
        // A new row view is inflated only when there is none to recycle; its ViewHolder is stored
        // as the tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.img_day_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0 is labelled 4, because the three entries ahead of it fill the fixed views of
        // the fragment.
        holder.textView_num.setText(position + 4 + "");
        holder.textView_name.setText(content.getNickname());
        holder.textView_score.setText(String.valueOf(content.getPoints()));

        // Nickname and score are always written. City, avatar, gender and type are cleared when
        // empty, so a recycled row does not keep its earlier values for those fields.
        if (!TextUtils.isEmpty(content.getCity())) {
            holder.textView_location.setText(content.getCity());
        } else {
            holder.textView_location.setText("");
        }

        if (!TextUtils.isEmpty(content.getAvatar())) {
            ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic,
                    BaseApplication.newInstance().getImage_url() + content.getAvatar());
        } else {
            holder.simpleDraweeView_pic.setImageURI((Uri) null);
        }

        // "M" selects the man icon and any other non-empty value the women icon; an empty value
        // removes the background.
        if (!TextUtils.isEmpty(content.getGender())) {
            if (content.getGender().equals("M")) {
                holder.imageView_gender.setBackgroundResource(R.mipmap.man);
            } else {
                holder.imageView_gender.setBackgroundResource(R.mipmap.women);
            }
        } else {
            holder.imageView_gender.setBackgroundResource(0);
        }
        // Unknown types still get their text, but no tag background.
        if (!TextUtils.isEmpty(content.getType())) {
            if (content.getType().equals("军人")) {
                holder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (content.getType().equals("军嫂")) {
                holder.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            } else if (content.getType().equals("军迷")) {
                holder.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            } else {
                holder.textView_tag.setBackgroundResource(0);
            }

            holder.textView_tag.setText(content.getType());

        } else {
            holder.textView_tag.setBackgroundResource(0);
            holder.textView_tag.setText("");
        }
        // Set on every bind, because a recycled row may carry the other visibility.
        if (isDaySort) {
            // 日榜等级不显示
            holder.textView_level.setVisibility(View.GONE);
        } else {
            holder.textView_level.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the eight child views of one row layout; created once per inflated row and read back
     * from the row's tag afterwards.
     */
    class ViewHolder {
        private TextView textView_num;
        private TextView textView_level;
        private TextView textView_name;
        private TextView textView_location;
        private TextView textView_tag;
        private SimpleDraweeView simpleDraweeView_pic;
        private ImageView imageView_gender;
        private TextView textView_score;


        public ViewHolder(View view) {
            textView_num = (TextView) view.findViewById(R.id.textView_num);
            textView_level = (TextView) view.findViewById(R.id.textView_level);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
            textView_location = (TextView) view.findViewById(R.id.textView_location);
            textView_tag = (TextView) view.findViewById(R.id.textView_tag);
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            imageView_gender = (ImageView) view.findViewById(R.id.imageView_gender);
            textView_score = (TextView) view.findViewById(R.id.textView_score);
        }
    }
}
