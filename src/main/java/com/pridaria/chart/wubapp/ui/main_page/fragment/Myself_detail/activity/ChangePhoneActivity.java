/*
 * Shows the saved phone number, sends it an SMS code and checks the code the user types before
 * moving on to ChangePhoneEnsureActivity. beforeInitView reads the number from the "self"
 * preferences entry, and initData puts it in textView_phone. Both requests read the number back
 * from that view. Asking for a code hides the button behind a 60-second countdown, driven by
 * delayed handler messages with what 100. Both requests share tokenRetried, so a run of 4001
 * replies gets only one token refresh and resend.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.CheckEnsureCodeRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.EnsureCodeRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class ChangePhoneActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.change_phone_activity;
    }
    private TextView textView_phone;
    /**
     * Phone number taken from the saved profile string. It is shown as is and never edited on this
     * screen.
     */
    private String phone;

    private Button button_getYanZhengMa;
    private EditText editText_yanZhengMa;
    private TextView textView_timing;
    /**
     * Shared by both requests. It is set true only by the first 4001 reply of a run, and any other
     * reply or a failure clears it.
     */
    private boolean tokenRetried;

    @Override
    public void beforeInitView() {
        SharedPreferences sharedPreferences = getSharedPreferences("self", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("self", "");
        // The profile is one string joined with "&&&&", and index 4 holds the phone number. The
        // saved string must therefore split into at least five parts.
        String[] arr = string.split("&&&&");
        phone = arr[4];
    }

    @Override
    public void initView() {
        button_getYanZhengMa = (Button) findViewByIdNoCast(R.id.button_getYanZhengMa);
        textView_timing = (TextView) findViewByIdNoCast(R.id.textView_timing);
        textView_phone = (TextView) findViewByIdNoCast(R.id.textView_phone);
        editText_yanZhengMa = (EditText) findViewByIdNoCast(R.id.editText_yanZhengMa);
        setOnClick(new View[]{
                button_getYanZhengMa,
                findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.button_next),
        });
    }

    @Override
    public void initData() {
        // The text set here is the number both requests send later.
        textView_phone.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_getYanZhengMa:
                // Focus moves to the code field so the user can type as soon as the SMS arrives.
                editText_yanZhengMa.setFocusable(true);
                editText_yanZhengMa.requestFocus();
                editText_yanZhengMa.setFocusableInTouchMode(true);
                // The button is locked until the countdown ends, so a second request cannot start
                // while one is pending.
                button_getYanZhengMa.setClickable(false);
                time = 60;
                button_getYanZhengMa.setText("");
                button_getYanZhengMa.setVisibility(View.GONE);
                textView_timing.setVisibility(View.VISIBLE);
                // The first tick comes after one second and shows 59. Sixty ticks bring the count
                // to 0.
                handler.sendEmptyMessageDelayed(100, 1000);
                // The request is sent after the countdown starts, so a network failure can cut the
                // countdown short.
                getEnsureCode(textView_phone.getText().toString());
                break;
            case R.id.button_next:
                // No local check is made on the code, so an empty or short code is still sent to
                // the server.
                checkEnsureCode(textView_phone.getText().toString(),editText_yanZhengMa.getText().toString());
                break;
            default:
                break;
        }
    }
    /**
     * Each message 100 lowers time and shows it. While time stays above 0, the handler schedules
     * the next tick one second later. At 0 it hides the countdown and restores the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    time--;
                    textView_timing.setText(time + "");
                    if (time > 0) {
                        handler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        //计时结束
                        textView_timing.setVisibility(View.GONE);
                        button_getYanZhengMa.setVisibility(View.VISIBLE);
                        // Resets the label so the next round starts at "60".
                        textView_timing.setText("60");
                        button_getYanZhengMa.setText("获取验证码");
                        button_getYanZhengMa.setClickable(true);
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left in the countdown. It is set to 60 on each request.
     */
    private int time = 60;

    @Override
    protected void onDestroy() {
        // Clears pending ticks so the handler no longer touches views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests an SMS code for phoneNumber with reset "0". A 4001 reply fetches a new login token
     * and sends the same request again once; a further 4001 gives up. A network failure
     * ends the countdown and brings the button back; other statuses show nothing.
     */
    private void getEnsureCode(final String phoneNumber) {
        LogUtil.i("msg", "根地址:" + BaseApplication.newInstance().getApi_url());
        LogUtil.i("msg", "地址:" + UrlUitls.getApiAddress("/api/v1/user/getcode", true));
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phoneNumber));
        list.add(new OkHttpUtil.Param("reset", "0"));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/getcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "验证码:" + response.toString());
                EnsureCodeRoot ensureCodeRoot = new Gson().fromJson(response.toString(), EnsureCodeRoot.class);
                // Example: first 4001 gives retryToken true, so tokenRetried becomes true and the
                // request is resent. A second 4001 gives false, tokenRetried goes back to false
                // and nothing more happens.
                boolean retryToken = ensureCodeRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                LogUtil.i("msg", "状态码: " + ensureCodeRoot.getStatus());
                if (ensureCodeRoot.getStatus() == 200) {
                    ToastUtil.showToast("验证码已发送");
                }else if (ensureCodeRoot.getStatus() == 4006){
                    ToastUtil.showToast("手机号不正确");
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    getEnsureCode(phoneNumber);
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToast("网络错误，请重试");
                handler.removeMessages(100);
                // With time at 1, the immediate tick lowers it to 0 and takes the restore branch
                // at once, so the button comes back without waiting.
                time = 1;
                handler.sendEmptyMessage(100);
            }
        }, list);
    }

    /**
     * Checks the typed code with verify and reset "0". Status 4010 opens ChangePhoneEnsureActivity
     * and closes this screen, 4003 and 4002 show toasts, and 4001 refreshes the token and retries
     * once. Status 200 and any other status do nothing here.
     */
    private void checkEnsureCode(final String phoneNumber, final String ensure_code) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phoneNumber));
        list.add(new OkHttpUtil.Param("verify", ensure_code));
        list.add(new OkHttpUtil.Param("reset", "0"));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/checkcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "核对验证码返回:" + response.toString());
                CheckEnsureCodeRoot result = new Gson().fromJson(response.toString(), CheckEnsureCodeRoot.class);
                boolean retryToken = result.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (result.getStatus() != 200) {
                    if (result.getStatus() == 4003) {
                        ToastUtil.showToast("验证码错误");
                    } else if (result.getStatus() == 4010) {
                        startActivity(new Intent(ChangePhoneActivity.this,ChangePhoneEnsureActivity.class));
                        // Finishing here means going back from the next screen skips this one.
                        ChangePhoneActivity.this.finish();
                    } else if (result.getStatus() == 4002){
                        ToastUtil.showToast("参数错误|缺少");
                    }else if (retryToken){
                        BaseApplication.newInstance().getLoginToken();
                        // The same phone and code are resent, so the reply is handled by this same
                        // callback logic.
                        checkEnsureCode(phoneNumber,ensure_code);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToast("网络错误，请重试");
            }
        }, list);
    }


}
