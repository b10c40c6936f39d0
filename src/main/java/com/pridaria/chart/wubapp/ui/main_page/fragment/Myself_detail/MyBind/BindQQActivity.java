/*
 * Shows the qq_bind_activity layout with a user-name and a password field, and reacts to taps: the
 * back image closes the screen and the login button opens LoginActivity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;

public class BindQQActivity extends BaseActivity {
    private EditText editText_userName, editText_password;

    @Override
    public int getContentViewId() {
        return R.layout.qq_bind_activity;
    }

    @Override
    public void beforeInitView() { }

    @Override
    public void initView() {
        // The casts require both ids to be EditText views in the layout; any other view type
        // throws ClassCastException when the screen is built.
        editText_userName = (EditText) findViewByIdNoCast(R.id.editText_userName);
        editText_password = (EditText) findViewByIdNoCast(R.id.editText_password);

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
                // The Intent carries no extras, and this activity stays on the back stack, so
                // leaving LoginActivity returns here.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
