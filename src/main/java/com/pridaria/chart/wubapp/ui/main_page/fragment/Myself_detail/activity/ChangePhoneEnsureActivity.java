/*
 * Takes a new phone number, checks with the server that it is not yet registered, sends it an SMS
 * code, verifies the code and then saves the number to the profile. The steps chain through
 * callbacks: checkPhone calls getEnsureCode on 4020, and checkEnsureCode calls updateInfo on 200.
 * updateInfo rewrites the saved profile string, posts a BindEvent, and closes this screen and
 * ChangePhoneActivity. The countdown starts once the number passes the local check, and all four
 * requests share tokenRetried for the single token-refresh retry.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.events.BindEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.CheckEnsureCodeRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.CheckPhoneRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.EnsureCodeRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneEnsureActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.change_phone_ensure_activity;
    }
    /**
     * Saved profile fields split on "&&&&". updateInfo replaces index 4 and joins the array back,
     * so the other fields are written back exactly as they were read here.
     */
    private String[] arr = null;


    private EditText editText_userName;
    private Button button_getYanZhengMa;
    private EditText editText_yanZhengMa;
    private TextView textView_timing;
    /**
     * Shared by all four requests. Only the first 4001 reply of a run sets it, and any other reply
     * or a failure clears it.
     */
    private boolean tokenRetried;

    @Override
    public void beforeInitView() {
        SharedPreferences sharedPreferences = getSharedPreferences("self", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("self", "");
        // The saved string must split into at least five parts for updateInfo to write index 4.
        arr = string.split("&&&&");
    }

    @Override
    public void initView() {
        button_getYanZhengMa = (Button) findViewByIdNoCast(R.id.button_getYanZhengMa);
        textView_timing = (TextView) findViewByIdNoCast(R.id.textView_timing);
        editText_userName = (EditText) findViewByIdNoCast(R.id.editText_userName);
        editText_yanZhengMa = (EditText) findViewByIdNoCast(R.id.editText_yanZhengMa);
        setOnClick(new View[]{
                button_getYanZhengMa,
                findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.button_next),
        });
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
            case R.id.button_getYanZhengMa:
                editText_yanZhengMa.setFocusable(true);
                editText_yanZhengMa.requestFocus();
                editText_yanZhengMa.setFocusableInTouchMode(true);
                // An empty number stops here with a field error, and no request or countdown
                // starts.
                if (TextUtils.isEmpty(editText_userName.getText().toString())){
                    editText_userName.setError("手机号码不能为空");
                    break;
                }
                // Only a number that passes NetWorkUtil.isMobileNO starts checkPhone and the
                // countdown. Any other input gets a field error.
                if (NetWorkUtil.isMobileNO(editText_userName.getText().toString())){
                    // The countdown starts whatever checkPhone replies. A 200 reply (already
                    // registered) only shows a toast and leaves the countdown running until it
                    // ends.
                    checkPhone(editText_userName.getText().toString());
                    button_getYanZhengMa.setClickable(false);
                    time = 60;
                    button_getYanZhengMa.setText("");
                    button_getYanZhengMa.setVisibility(View.GONE);
                    textView_timing.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(100, 1000);
                }else{
                    editText_userName.setError("请输入正确的手机号码");
                    break;
                }
                break;
            case R.id.button_next:
                // The code must be non-empty and exactly 6 characters. For example, "12345" is
                // rejected before any request is made.
                if (TextUtils.isEmpty(editText_yanZhengMa.getText().toString())){
                    ToastUtil.showToast("请输入验证码");
                    break;
                }
                if (editText_yanZhengMa.getText().toString().length()!=6){
                    ToastUtil.showToast("请输入正确6位验证码");
                    break;
                }
                // The number is read from the field at click time, not kept from the code request.
                checkEnsureCode(editText_userName.getText().toString(),editText_yanZhengMa.getText().toString());
                break;
            default:
                break;
        }
    }



    /**
     * Each message 100 lowers time and shows it, and schedules another tick one second later while
     * time is above 0. At 0 it hides the countdown and restores the button.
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
                        textView_timing.setText("60");
                        button_getYanZhengMa.setText("获取验证码");
                        button_getYanZhengMa.setClickable(true);
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left in the countdown. Each valid code request sets it to 60.
     */
    private int time = 60;

    @Override
    protected void onDestroy() {
        // Drops pending ticks so no countdown message reaches views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reached only from checkPhone's 4020 branch. A 200 reply shows the sent toast, 4006 shows a
     * bad-number toast, and a first 4001 refreshes the token and resends once.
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
                // Setting time to 1 makes the immediate tick reach 0 and restore the button at
                // once.
                time = 1;
                handler.sendEmptyMessage(100);
            }
        }, list);
    }


    /**
     * Unlike ChangePhoneActivity, this sends reset "oauth". Status 200 here goes on to updateInfo,
     * and 4010 is reported as the number already being registered.
     */
    private void checkEnsureCode(final String phoneNumber, final String ensure_code) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phoneNumber));
        list.add(new OkHttpUtil.Param("verify", ensure_code));
        list.add(new OkHttpUtil.Param("reset", "oauth"));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/checkcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "核对验证码返回:" + response.toString());
                CheckEnsureCodeRoot result = new Gson().fromJson(response.toString(), CheckEnsureCodeRoot.class);
                boolean retryToken = result.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (result.getStatus() == 200) {
                    updateInfo(phoneNumber);
                } else if (result.getStatus() == 4003) {
                    ToastUtil.showToast("验证码错误");
                } else if (result.getStatus() == 4010) {
                    ToastUtil.showToast("该手机被注册");
                } else if (result.getStatus() == 4002){
                    ToastUtil.showToast("参数错误|缺少");
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    // The resend reuses this callback, so a second 4001 clears tokenRetried and
                    // stops.
                    checkEnsureCode(phoneNumber,ensure_code);
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToast("网络错误，请重试");
            }
        }, list);
    }

    /**
     * Sends the logged-in uid from BaseApplication with the new number. Only a 200 reply changes
     * local state.
     */
    private void updateInfo(final String phone){
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("mobile", phone));
        LogUtil.i("msg","uid "+uid);
        LogUtil.i("msg","mobile "+phone);
        LogUtil.i("msg","修改地址:"+UrlUitls.getApiAddress("/api/v1/mine/update", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/mine/update", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "修改个人资料返回:" + response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = resetRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (resetRoot.getStatus() == 200) {
                    ToastUtil.showToast("修改绑定手机成功");
                    // Index 4 is the phone slot read in beforeInitView. Joining with the same
                    // separator keeps every other field in place for the next read.
                    arr[4] = phone;
                    // commit writes synchronously, so the new profile string is stored before the
                    // event is posted and the screens close.
                    getSharedPreferences("self", Context.MODE_PRIVATE).edit().putString("self", TextUtils.join("&&&&", arr)).commit();
                    // The event carries the phone argument that was saved.
                    EventBus.getDefault().post(new BindEvent(phone));
                    ChangePhoneEnsureActivity.this.finish();
                    // Also closes ChangePhoneActivity, which stays open under this screen, so the
                    // user goes back past both.
                    AppManager.getInstance().killActivity(ChangePhoneActivity.class);
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    // Retries with the same phone. The 200 branch then saves the number as above.
                    updateInfo(phone);
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToast("网络错误，修改绑定手机失败");
            }
        }, list);
    }
    /**
     * Asks the server whether the number is registered. Status 200 means it is and only shows a
     * toast. 4020 goes on to getEnsureCode, and a first 4001 refreshes the token and repeats the
     * check.
     */
    private void checkPhone(final String phone){
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phone));
        LogUtil.i("msg","mobile "+phone);
        LogUtil.i("msg","手机检查地址 "+UrlUitls.getApiAddress("/api/v1/oauth/mobile", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/oauth/mobile", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "检查手机返回：" + response.toString());
                CheckPhoneRoot checkPhoneRoot = new Gson().fromJson(response.toString(), CheckPhoneRoot.class);
                boolean retryToken = checkPhoneRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (checkPhoneRoot.getStatus() == 200){
                    ToastUtil.showToast("该手机已经被注册");
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    checkPhone(phone);
                }else if (checkPhoneRoot.getStatus() == 4020){
                    // the number is not registered yet, so a code can be requested
                    getEnsureCode(phone);
                }

            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToast("网络错误，请重试");
                // A failed check ends the countdown at once, as in getEnsureCode, because no code
                // will be sent.
                handler.removeMessages(100);
                time = 1;
                handler.sendEmptyMessage(100);
            }
        }, list);
    }

}
