/*
 * A RecyclerView that measures to the full height of its items, so all images show when it sits
 * inside a list row.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在列表行中的RecyclerView: 显示全部图片
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height becomes AT_MOST with the largest size a MeasureSpec can hold (Integer.MAX_VALUE
        // >> 2, since the two top bits hold the mode). The view therefore takes the height its
        // content needs.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
