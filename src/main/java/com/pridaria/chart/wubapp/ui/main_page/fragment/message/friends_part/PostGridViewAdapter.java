/*
 * Backs a grid of picture file paths followed by one extra "add picture" cell. getView decodes
 * each path straight from disk into its cell and shows a delete icon. Tapping that icon only
 * passes the cell's position to the OnUpdateData listener; the adapter never removes a path
 * itself.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.List;

public class PostGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    /**
     * Returns the list the adapter was built with, not a copy.
     */
    public List<String> getData() {
        return data;
    }

    public PostGridViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    // One extra cell for the "add picture" button
    @Override
    public int getCount() {
        // Example: three paths give four cells, with positions 0–2 showing pictures and position 3
        // the add button.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; callers use getData instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.i("bug", "position:" + position);
        LogUtil.i("bug", "\u6570\u636e\u6e90\u5927\u5c0f:" + getCount());
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.post_gridview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Last cell (or empty list) shows the add button
        if (position == data.size() || data.size() == 0) {
            // A recycled cell may still hold an earlier picture, so the bitmap is cleared before
            // the add icon is shown.
            holder.imageView_pic.setImageBitmap(null);
            holder.imageView_pic.setBackgroundResource(R.mipmap.add_pic);
            holder.imageView_delete.setVisibility(View.GONE);
        } else {
            String url = data.get(position);
            LogUtil.i("bug", "url:" + url);
            holder.imageView_delete.setVisibility(View.VISIBLE);
            // decodeFile loads the full-size image on the UI thread; for a path it cannot decode
            // it returns null and the cell stays blank.
            holder.imageView_pic.setImageBitmap(BitmapFactory.decodeFile(url));

            // Set again on every bind so the listener sees this cell's current position, not the
            // one it had when the view was created.
            holder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUpdateData != null) {
                        onUpdateData.delete(position);
                    }
                }
            });
        }


        return convertView;
    }


    class ViewHolder {
        ImageView imageView_pic;
        ImageView imageView_delete;

        public ViewHolder(View view) {
            imageView_pic = (ImageView) view.findViewById(R.id.imageView_pic);
            imageView_delete = (ImageView) view.findViewById(R.id.imageView_delete);
        }
    }


    public interface OnUpdateData {
        void delete(int position);
    }

    /**
     * Left null until setOnUpdateData is called; delete taps are ignored until then.
     */
    OnUpdateData onUpdateData;

    public void setOnUpdateData(OnUpdateData onUpdateData) {
        this.onUpdateData = onUpdateData;
    }


}
