/*
 * Lets a user request an SMS verification code for a phone number, then passes the number and the
 * typed code on to ResetPassWordEnsureActivity. A tap on the get-code button checks the phone
 * field, posts the number through getEnsureCode and starts a 60-second countdown, during which the
 * button cannot be tapped. The countdown is driven by handler, which re-posts message 100 every
 * second and shares the time field with onClick and with the request's failure callback. A failed
 * request cuts the countdown short by setting time to 1 and posting a tick at once, and onDestroy
 * drops any tick still queued.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.EnsureCodeRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 重置密码
 */

public class ResetPasswordActivity extends BaseActivity {
    private Button button_get_ensure_code;
    private EditText editText_userName, editText_ensure_code;
    /**
     * Value of the "self" extra, handed on unchanged to the next screen when it is non-empty.
     */
    private String content;
    private Button button_next;
    private TextView textView_timing;
    /**
     * Seconds left on the countdown; onClick sets it to 60 before the first tick is sent, so a
     * countdown never starts from this initial 5.
     */
    int time = 5;
    private RelativeLayout relativeLayout_ensure;
    /**
     * Set when a 4001 reply has been retried with a new token; each tap allows one such retry.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.reset_password_activity;
    }

    @Override
    public void beforeInitView() {
        // Null when the extra is absent, as getStringExtra returns for a missing key.
        content = getIntent().getStringExtra("self");
    }

    @Override
    public void initView() {
        relativeLayout_ensure = findViewByIdNoCast(R.id.relativeLayout_ensure);
        textView_timing = findViewByIdNoCast(R.id.textView_timing);
        button_get_ensure_code = findViewByIdNoCast(R.id.button_get_ensure_code);
        button_next = findViewByIdNoCast(R.id.button_next);
        editText_userName = findViewByIdNoCast(R.id.editText_userName);
        editText_ensure_code = findViewByIdNoCast(R.id.editText_ensure_code);
        // Registers the back arrow and both buttons; onClick tells them apart by view id.
        setOnClick(new View[]{button_next, button_get_ensure_code, findViewByIdNoCast(R.id.imageView_back)});
        showKeyboard(editText_userName);
    }

    @Override
    public void initData() {
        // Asks for the keyboard again 200 ms after start-up, on top of the request already made in
        // initView.
        editText_userName.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText_userName);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                hideSoftInput(this);
                finish();
                break;
            case R.id.button_next:
                String phoneNumber = editText_userName.getText().toString();
                String ensure_code = editText_ensure_code.getText().toString();
                // The phone is checked first, so a tap with both fields empty marks only the phone
                // field.
                if (StringUtil.isEmpty(phoneNumber)) {
                    editText_userName.setError("手机号不能为空!");
                } else if (StringUtil.isEmpty(ensure_code)) {
                    editText_ensure_code.setError("验证码不能为空!");
                } else {
                    Intent intent = new Intent(this, ResetPassWordEnsureActivity.class);
                    if (!StringUtil.isEmpty(content)) {
                        intent.putExtra("self", content);
                    }
                    LogUtil.i("msg", "填写验证码:" + ensure_code);
                    // The code is not checked against the server here; both values travel together
                    // as one IndustryData extra under "single_line_alter".
                    intent.putExtra("single_line_alter", new IndustryData(phoneNumber, ensure_code));
                    startActivity(intent);
                }
                break;
            case R.id.button_get_ensure_code:
                //获取验证码
                editText_ensure_code.setFocusable(true);
                editText_ensure_code.requestFocus();
                if (StringUtil.isEmpty(editText_userName.getText().toString())) {
                    editText_userName.setError("手机号不能为空!");
                } else {
                    // Cleared on each accepted tap, so every new request may again retry once
                    // after a 4001 reply.
                    tokenRetried = false;
                    getEnsureCode(editText_userName.getText().toString());
                    relativeLayout_ensure.setBackgroundResource(R.mipmap.button_gray_picture);
                    // The countdown starts from 60: the first tick, one second later, shows 59,
                    // and the sixtieth tick brings time to 0 and restores the red button.
                    time = 60;
                    button_get_ensure_code.setText("");
                    // Keeps further taps from starting a second request and a second chain of
                    // ticks while one is running.
                    button_get_ensure_code.setClickable(false);
                    textView_timing.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so it handles
     * messages on that thread's Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Each tick lowers time and shows it; at 0 the chain stops and the label is
                    // reset to "60" for the next run.
                    time = time - 1;
                    textView_timing.setText(time + "");
                    if (time > 0) {
                        handler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        textView_timing.setVisibility(View.GONE);
                        textView_timing.setText("60");
                        relativeLayout_ensure.setBackgroundResource(R.mipmap.button_red_picture);
                        button_get_ensure_code.setText("获取验证码");
                        button_get_ensure_code.setClickable(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so none of them touches the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    //获取验证码
    private void getEnsureCode(final String phoneNumber) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phoneNumber));
        list.add(new OkHttpUtil.Param("reset", "reset"));
        LogUtil.i("msg", "手机:" + phoneNumber);
        LogUtil.i("msg", "手机地址:" + UrlUitls.getApiAddress("/api/v1/user/getcode", true));
        // Status 200 and 4006 each show a toast. 4001 fetches a login token and repeats the same
        // request, once. Any other status gives no feedback, and the countdown keeps running. A
        // failure shows a toast and ends the countdown.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/getcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                EnsureCodeRoot ensureCodeRoot = gson.fromJson(response.toString(), EnsureCodeRoot.class);
                LogUtil.i("msg", "状态码: " + ensureCodeRoot.getStatus());
                if (ensureCodeRoot.getStatus() == 200) {
                    ToastUtil.showToast("验证码已发送!");
                } else if (ensureCodeRoot.getStatus() == 4006) {
                    ToastUtil.showToast("手机号不正确");
                } else if (ensureCodeRoot.getStatus() == 4001 && !tokenRetried) {
                    //需要令牌
                    tokenRetried = true;
                    BaseApplication.newInstance().getLoginToken();
                    getEnsureCode(phoneNumber);//重新执行请求验证码
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("验证码获取失败,请检查网络");
                // Ends the countdown early: with pending ticks removed and time set to 1, the
                // immediate tick lowers it to 0 and takes the else branch, which hides the timer
                // and re-enables the button.
                handler.removeMessages(100);
                time = 1;
                handler.sendEmptyMessage(100);
            }
        }, list);
    }
}
