/*
 * A grid layout manager with auto-measure turned on, so a RecyclerView inside a scrolling parent
 * sizes itself to all of its rows instead of a fixed window.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局: 高度随全部行展开, 用在可滚动的外层中
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
