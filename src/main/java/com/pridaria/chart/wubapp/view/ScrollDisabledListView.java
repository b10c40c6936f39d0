/*
 * ListView that shows all its rows and ignores move events, so only an outer container scrolls.
 */
package com.pridaria.chart.wubapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 不滚动的ListView: 显示全部行, 由外层滚动
 */
public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Huge AT_MOST height, so every row is measured and shown.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are dropped and report false. Down and up still pass, so row taps keep
        // working.
        return ev.getAction() != MotionEvent.ACTION_MOVE && super.dispatchTouchEvent(ev);
    }
}
