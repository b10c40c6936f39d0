/*
 * A linear layout manager with auto-measure turned on, so a RecyclerView placed in a scrolling
 * parent grows to fit all of its items.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 线性布局: 高度随全部条目展开, 用在可滚动的外层中
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
