/*
 * Shows the about screen with the version text taken from the application object, and closes when
 * the back button is tapped. Nothing is loaded from the network, so beforeInitView and initData
 * stay empty.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySetting;

import android.view.View;
import android.widget.TextView;

import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;

/**
 * 关于我们: 应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.about_us_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        TextView textView_version = findViewByIdNoCast(R.id.textView_version);
        // The version is read once while the view is built, prefixed with the Chinese word for
        // version and a space. It does not update while the screen is open.
        textView_version.setText("版本 " + BaseApplication.newInstance().getVersion());
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
