/*
 * Second guide page. It inflates fragment02_layout through BaseFragment and leaves every setup
 * hook and onClick empty, so it wires no views, loads nothing and ignores clicks.
 */
package com.pridaria.chart.wubapp.ui.lead_page.fragment;

import android.view.View;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;

/**
 * 引导页第2页, 只显示布局
 */
public class GuideFragment2 extends BaseFragment {

    @Override
    protected int getResource() {
        return R.layout.fragment02_layout;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
