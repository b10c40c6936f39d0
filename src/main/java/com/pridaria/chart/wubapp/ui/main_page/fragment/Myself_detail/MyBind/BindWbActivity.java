/*
 * Shows the wb_bind_activity layout with an account and a password field, and reacts to taps: the
 * back image closes the screen and the login button opens LoginActivity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;

public class BindWbActivity extends BaseActivity {
    private EditText editText_wb_account, editText_wb_password;

    @Override
    public int getContentViewId() {
        return R.layout.wb_bind_activity;
    }

    @Override
    public void beforeInitView() { }

    @Override
    public void initView() {
        // Both lookups are cast to EditText, so the layout must define these ids as EditText views
        // or a ClassCastException ends initialisation.
        editText_wb_account = (EditText) findViewByIdNoCast(R.id.editText_wb_account);
        editText_wb_password = (EditText) findViewByIdNoCast(R.id.editText_wb_password);

        setOnClick(findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.button_login));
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
                startActivity(new Intent(this, LoginActivity.class));
                // The Intent carries no extras and this activity is not finished, so pressing back
                // in LoginActivity comes back here.
                break;
        }
    }
}
