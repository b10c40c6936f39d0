/*
 * Callback that receives an ObservableScrollView's new and previous x and y scroll offsets.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
