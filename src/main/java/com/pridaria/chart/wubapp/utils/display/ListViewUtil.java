/*
 * Computes the full height of a ListView from its adapter's rows and sets it as the list's layout
 * height, so that every row shows.
 */
package com.pridaria.chart.wubapp.utils.display;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 计算Listview真实的高度(放在ScrollView中时)
 */
public class ListViewUtil {

    public static int measureListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Passing the count as the position measures every row.
        int height = getMeasureListViewHeight(listView, adapter.getCount());
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The gaps between rows are added: count − 1 dividers. For example, 3 rows of 50px with a
        // 2px divider give 150 + 4 = 154. An empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        return params.height;
    }

    /**
     * position之前各行的高度之和
     */
    public static int getMeasureListViewHeight(ListView listView, int position) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        // The loop stops at position or at the adapter's count, whichever comes first. A null
        // adapter gives 0.
        for (int i = 0; adapter != null && i < position && i < adapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view, and measured at its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        return height;
    }
}
