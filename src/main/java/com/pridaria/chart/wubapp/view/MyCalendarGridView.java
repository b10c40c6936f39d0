/*
 * GridView that reports the full height of all its cells, so an outer scroller shows every row.
 */
package com.pridaria.chart.wubapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 签到日历: 显示全部格子
 */
public class MyCalendarGridView extends GridView {

    public MyCalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets the grid grow to all rows. Shifting by 2 keeps the
        // size clear of the two bits MeasureSpec uses for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
