/*
 * Lets the user type feedback and send it with their uid by POST to the feedback endpoint. Tapping
 * send checks that the text is not empty, resets tokenRetried and calls sendSuggesstion. A 200
 * response hides the keyboard and closes the screen, and a 4001 refreshes the login token and
 * resends once. Back closes the screen without sending.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 */

public class MySuggestionActivity extends BaseActivity {

    private EditText editText_suggestion;
    /**
     * Limits resends after a 4001 to one per tap of send; onClick clears it before each new send.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.my_suggestion_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        editText_suggestion= (EditText) findViewByIdNoCast(R.id.editText_suggestion);
        setOnClick(
                findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.button_send));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_send:
                // Only an empty string is rejected; text made of spaces passes and is sent as
                // typed.
                if(TextUtils.isEmpty(editText_suggestion.getText().toString())){
                    ToastUtil.showToast("请输入您的宝贵建议!");
                }else{
                    //发送建议
                    tokenRetried = false;
                    sendSuggesstion();
                }
                break;
        }
    }

    /**
     * 发送建议
     */
    private void sendSuggesstion() {
        // The text is read again on each call, so the resend after a 4001 sends whatever the field
        // holds at that moment.
        String suggesstion=editText_suggestion.getText().toString();
        String uid=BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params=new ArrayList<>();
        // Sent as the parameters uid and body to a URL built with the token flag set.
        params.add(new OkHttpUtil.Param("uid",uid));
        params.add(new OkHttpUtil.Param("body",suggesstion));
        String url = UrlUitls.getApiAddress("/api/v1/mine/feedback", true);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg",response.toString());
                ResetRoot errorRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                if (errorRoot.getStatus() == 200) {
                    ToastUtil.showToast("发送成功");
                    hideSoftInput(MySuggestionActivity.this);
                    finish();
                } else if (errorRoot.getStatus() == 4001) {
                    //重新获取token与deviceID
                    BaseApplication.newInstance().getLoginToken();
                    // Token expired: it fetches the login token again, then sends the same
                    // feedback again, once per tap of send.
                    if (!tokenRetried) {
                        tokenRetried = true;
                        sendSuggesstion();
                    } else {
                        ToastUtil.showToast("发送失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure leaves tokenRetried alone; the next tap of send resets it
                // anyway.
                ToastUtil.showToast("发送失败，请重试");
            }
        },params);
    }
}
