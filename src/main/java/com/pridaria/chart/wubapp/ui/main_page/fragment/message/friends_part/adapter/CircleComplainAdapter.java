/*
 * Binds a list of report reasons to rows that show the reason text and a selected or unselected
 * icon. The adapter stores a reference to the caller's list, so after setChoose is called on an
 * item, notifyDataSetChanged redraws its icon.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.CircleComplainNotice;

import java.util.List;

/**
 * 举报理由列表: 每行显示理由和是否选中
 */
public class CircleComplainAdapter extends BaseAdapter {

    private List<CircleComplainNotice> list;
    private Context context;

    public CircleComplainAdapter(List<CircleComplainNotice> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Returns the held list, so a caller can read which reasons are chosen or toggle them.
     */
    public List<CircleComplainNotice> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CircleComplainNotice getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. Both the text and the icon are set on every
        // bind, so a reused row keeps no stale reason or icon.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.message_choose_item, null);
        }
        CircleComplainNotice notice = list.get(position);
        ((TextView) convertView.findViewById(R.id.textView_name)).setText(notice.getNotice());
        ((ImageView) convertView.findViewById(R.id.imageView_choose))
                .setImageResource(notice.isChoose() ? R.mipmap.friends_select : R.mipmap.friends_unselect);
        return convertView;
    }
}
