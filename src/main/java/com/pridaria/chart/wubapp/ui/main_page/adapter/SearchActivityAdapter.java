/*
 * Reuses SearchAdapter unchanged for the activity search tags; it only passes the context and list
 * through.
 */
package com.pridaria.chart.wubapp.ui.main_page.adapter;

import android.content.Context;

import com.pridaria.chart.wubapp.ui.search_page.SearchAdapter;

import java.util.List;

/**
 * 活动搜索标签的网格适配器, 与搜索页的关键字网格相同
 */
public class SearchActivityAdapter extends SearchAdapter {

    public SearchActivityAdapter(Context context, List<String> data) {
        super(context, data);
    }
}
