/*
 * Shows the service agreement layout and closes when the back button is tapped. It loads nothing,
 * so beforeInitView and initData stay empty.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.view.View;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;

/**
 * 服务协议: 显示协议全文, 后退关闭
 */
public class ServiceAgreementActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.service_agreement_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Clicks from any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
