/*
 * Completes a password reset: it takes an IndustryData and an optional self string from the
 * starting intent, checks that the two new-password fields match, and posts phone, new password
 * and verification code to the reset endpoint. On status 200 it opens LoginActivity with the phone
 * and the new password and finishes itself. When self was "setting", it also passes
 * ResetPasswordActivity to AppManager.killActivity. A failed request shows a toast.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置新密码界面
 */

public class ResetPassWordEnsureActivity extends BaseActivity {
    private EditText editText_new_password, editText_ensure_password;
    private Button button_ensure;
    /**
     * Supplies the request: getCompany_tag is sent as the phone and getGetCompany_content as the
     * verification code.
     */
    private IndustryData industryData;
    /**
     * Compared with "setting" after a successful reset to decide whether ResetPasswordActivity is
     * also closed.
     */
    private String content;
    /**
     * Set when a 4001 reply has been retried with a new token; each tap allows one such retry.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.reset_password_ensure_activity;
    }

    @Override
    public void beforeInitView() {
        industryData = (IndustryData) getIntent().getSerializableExtra("single_line_alter");
        content = getIntent().getStringExtra("self");
        // Dereferences industryData, so the screen needs a single_line_alter extra; without it,
        // this line throws NullPointerException.
        LogUtil.i("msg", "确认验证码:" + industryData.getGetCompany_content());
    }

    @Override
    public void initView() {
        button_ensure = (Button) findViewByIdNoCast(R.id.button_ensure);
        editText_new_password = (EditText) findViewByIdNoCast(R.id.editText_new_password);
        editText_ensure_password = (EditText) findViewByIdNoCast(R.id.editText_ensure_password);
        setOnClick(new View[]{button_ensure, findViewByIdNoCast(R.id.imageView_back)});
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                hideSoftInput(this);
                finish();
                break;
            case R.id.button_ensure:
                String new_password = editText_new_password.getText().toString();
                String ensure_password = editText_ensure_password.getText().toString();
                // Only emptiness and equality are checked; unlike registration, no length range
                // applies.
                if (StringUtil.isEmpty(new_password)) {
                    editText_new_password.setError("密码不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(ensure_password)) {
                    editText_ensure_password.setError("密码不能为空!");
                    return;
                }
                if (!new_password.equals(ensure_password)) {
                    ToastUtil.showToast("两次密码不一致!");
                    return;
                }
                //post
                tokenRetried = false;
                resetPassword(industryData, new_password);
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword(final IndustryData industryData, final String password) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        // The reset field is "reset" here, where the registration requests send "0". Phone and
        // code come from the intent; only the password comes from this screen.
        list.add(new OkHttpUtil.Param("mobile", industryData.getCompany_tag()));
        list.add(new OkHttpUtil.Param("password", password));
        list.add(new OkHttpUtil.Param("verify", industryData.getGetCompany_content()));
        list.add(new OkHttpUtil.Param("reset", "reset"));
        LogUtil.i("msg", "手机:" + industryData.getCompany_tag() + " 验证码:" + industryData.getGetCompany_content());
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/reset", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The reply is parsed with Gson into ResetRoot, and only its status decides the
                // outcome.
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                LogUtil.i("msg", root.toString());
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("修改密码成功");
                    Intent intent = new Intent(ResetPassWordEnsureActivity.this, LoginActivity.class);
                    // A fresh IndustryData carries the phone and the new password to LoginActivity
                    // under the same single_line_alter key.
                    IndustryData in = new IndustryData(industryData.getCompany_tag(), password);
                    intent.putExtra("single_line_alter", in);
                    startActivity(intent);
                    // Finishing after starting LoginActivity keeps back navigation from returning
                    // to this screen.
                    finish();
                    // The kill step runs only when the intent's self extra was "setting".
                    if (!StringUtil.isEmpty(content) && content.equals("setting")) {
                        AppManager.getInstance().killActivity(ResetPasswordActivity.class);
                    }
                } else if (root.getStatus() == 4001 && !tokenRetried) {

                    // Status 4001 refreshes the token and repeats the request with the same
                    // arguments, once; other statuses give no feedback.
                    tokenRetried = true;
                    BaseApplication.newInstance().getLoginToken();
                    resetPassword(industryData, password);

                }
            }

            @Override
            public void onFailure(Exception e) {
                // Only a toast is shown; tokenRetried keeps its value until the next tap clears
                // it.
                ToastUtil.showToast("修改密码失败,请检查网络后重试");
            }
        }, list);
    }
}
