/*
 * Horizontal scroll view subclass that adds no behaviour of its own; its two constructors cover
 * inflation from XML with attributes and creation from code.
 */
package com.pridaria.chart.wubapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class CourseHscrollView extends HorizontalScrollView {

    private LinearLayout layout;

    public CourseHscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseHscrollView(Context context) {
        super(context);
    }
}
