/*
 * A ScrollView that reports every scroll change to one optional listener, passing itself along
 * with the new and old x and y positions.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.ScrollViewListener;

/**
 * 可监听滚动的ScrollView: 每次滚动把新旧位置交给 ScrollViewListener
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops the reports.
     */
    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // sees the new position.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
