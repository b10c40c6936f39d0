/*
 * ListView subclass that overrides layoutChildren only to widen it to public, delegating straight
 * to the ListView implementation.
 */
package com.pridaria.chart.wubapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SortListView extends ListView {

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }
}
