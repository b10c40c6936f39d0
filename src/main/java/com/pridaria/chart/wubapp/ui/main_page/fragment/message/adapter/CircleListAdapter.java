/*
 * Shows circles in two row styles. Entries whose type is "0" get the name-only circle_list1
 * layout, and all others get circle_list2, which adds up to four pictures loaded with Glide from
 * the application's image base URL. getViewTypeCount and getItemViewType make the ListView recycle
 * rows only within the same style, which lets getView cast a reused view's tag to the matching
 * holder. The picture slots and their visibility depend on how many picture paths the entry has.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleAllData;

import java.util.List;

public class CircleListAdapter extends BaseAdapter {

    List<CircleAllData> data;

    Context context;

    public CircleListAdapter(List<CircleAllData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Returns the live list rather than a copy, so a caller can change it and then call
     * notifyDataSetChanged.
     */
    public List<CircleAllData> getData() {
        return data;
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with getItemViewType, whose results have to lie in the range 0 to 1 for the
        // ListView's recycling to work.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" selects the simple layout; any other value, such as "1",
        // selects the picture layout.
        if (data.get(position).getType().equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CircleAllData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleAllData circleAllData = data.get(position);
        ViewHolder2 viewHolder2 = null;
        ViewHolder1 viewHolder1 = null;
        // Computed once so that the layout inflated, the holder cast and the binding below all use
        // the same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(context, R.layout.circle_list1, null);
                viewHolder1 = new ViewHolder1(convertView);
                convertView.setTag(viewHolder1);
            } else if (type == 1) {
                convertView = View.inflate(context, R.layout.circle_list2, null);
                viewHolder2 = new ViewHolder2(convertView);
                convertView.setTag(viewHolder2);
            }
        } else {
            // The cast holds only because recycled views come from rows of the same type, as the
            // declared type count ensures.
            if (type == 0) {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
        }


        if (type == 0) {
            viewHolder1.textView_name.setText(circleAllData.getName());
        } else {
            viewHolder2.textView_circle_name.setText(circleAllData.getName());

            // Two pictures hide linearLayout and fill imageView3 and imageView4. Three show
            // linearLayout, hide imageView2 and fill imageView1, 3 and 4; four show and fill all
            // four. The 3 and 4 branches make linearLayout visible again because a reused row may
            // have had it hidden by the 2 branch. Any other count changes no view.
            List<String> list = circleAllData.getPicture();
            if (list.size() == 2) {
                viewHolder2.linearLayout.setVisibility(View.GONE);
                // Each path is appended to the base URL with no separator, e.g. base "B" and
                // "p.jpg" load "Bp.jpg".
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(0)).into(viewHolder2.imageView3);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(1)).into(viewHolder2.imageView4);
            } else if (list.size() == 3) {
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(0)).into(viewHolder2.imageView1);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(1)).into(viewHolder2.imageView3);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(2)).into(viewHolder2.imageView4);
                viewHolder2.linearLayout.setVisibility(View.VISIBLE);
                viewHolder2.imageView2.setVisibility(View.GONE);
            } else if (list.size() == 4) {
                viewHolder2.imageView2.setVisibility(View.VISIBLE);
                viewHolder2.linearLayout.setVisibility(View.VISIBLE);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(0)).into(viewHolder2.imageView1);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(1)).into(viewHolder2.imageView2);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(2)).into(viewHolder2.imageView3);
                Glide.with(context).load(BaseApplication.newInstance().getImage_url() + list.get(3)).into(viewHolder2.imageView4);
            }
        }

        return convertView;
    }


    /**
     * Holder for the name-only layout.
     */
    class ViewHolder1 {

        TextView textView_name;

        public ViewHolder1(View view) {
            textView_name = (TextView) view.findViewById(R.id.textView_name);
        }
    }

    /**
     * Holder for the picture layout, with the image views found once per inflated row.
     */
    class ViewHolder2 {
        LinearLayout linearLayout;

        ImageView imageView1, imageView2, imageView3, imageView4;

        TextView textView_circle_name;

        public ViewHolder2(View view) {
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);

            textView_circle_name = (TextView) view.findViewById(R.id.textView_circle_name);
        }
    }

}
