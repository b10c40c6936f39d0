/*
 * Shows the phone_bind_activity layout and reacts to taps: the back image closes the screen and
 * the login button opens LoginActivity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind;

import android.content.Intent;
import android.view.View;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;

public class BindPhoneActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.phone_bind_activity;
    }

    @Override
    public void beforeInitView() { }

    @Override
    public void initView() {
        // Hands the back image, code button and login button to setOnClick; taps then reach
        // onClick below, which dispatches on view id.
        setOnClick(findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.button_get_yanzhengma)
        , findViewByIdNoCast(R.id.button_login));
    }

    @Override
    public void initData() { }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_login:
                // This activity is not finished here, so backing out of LoginActivity returns to
                // this screen.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
