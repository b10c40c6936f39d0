/*
 * Handles the first step of sign-up: it requests a verification code for a phone number, shows a
 * 60-second countdown, then checks the entered code and passes phone and password on to
 * FillCommonDataActivity. Countdown ticks are message 100 on a Handler that reposts itself each
 * second. The time field is shared by the Handler, the click handler and the getcode failure
 * callback, which cancels the countdown. Both requests answer status 4001 by calling getLoginToken
 * and sending the same request again, tracked per tap by ensureCodeRetried and checkCodeRetried.
 * onDestroy clears pending ticks.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    private TextView textView_timing, textView_goLogin;
    private Button button_next, button_getYanZhengMa;
    private EditText editText_userName, editText_password, editText_ensure_password, editText_yanZhengMa;
    /**
     * Seconds left; set to 60 on each get-code tap, so the ticks show 59 down to 0 and the
     * sixtieth tick restores the button.
     */
    private int time = 60;
    /**
     * Per-tap retry guards: each is cleared before a tap's request and set on the first 4001.
     * Example: 4001, retry, then 4001 again; the second reply finds the flag set, clears it and
     * shows the failure toast, so no third request goes out.
     */
    private boolean ensureCodeRetried, checkCodeRetried;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    time--;
                    textView_timing.setText(time + "");
                    if (time > 0) {
                        // Reposting from inside the handler is what keeps the count going; once
                        // the queued message is removed, the countdown stops.
                        handler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        textView_timing.setVisibility(View.GONE);
                        // The tap hid the button while counting, so it has to be shown again here
                        // along with its label and clickability.
                        button_getYanZhengMa.setVisibility(View.VISIBLE);
                        // Resets the label so the next countdown first shows 60 before its first
                        // tick.
                        textView_timing.setText("60");
                        button_getYanZhengMa.setText("获取验证码");
                        button_getYanZhengMa.setClickable(true);
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.register_activity;
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        textView_timing = (TextView) findViewByIdNoCast(R.id.textView_timing);
        button_next = (Button) findViewByIdNoCast(R.id.button_next);
        textView_goLogin = (TextView) findViewByIdNoCast(R.id.textView_goLogin);
        editText_userName = (EditText) findViewByIdNoCast(R.id.editText_userName);
        editText_password = (EditText) findViewByIdNoCast(R.id.editText_password);
        editText_ensure_password = (EditText) findViewByIdNoCast(R.id.editText_ensure_password);
        editText_yanZhengMa = (EditText) findViewByIdNoCast(R.id.editText_yanZhengMa);
        button_getYanZhengMa = (Button) findViewByIdNoCast(R.id.button_getYanZhengMa);
        setOnClick(new View[]{button_next, button_getYanZhengMa, textView_goLogin, findViewByIdNoCast(R.id.imageView_back)});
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
            case R.id.button_getYanZhengMa:
                // Focus moves to the code field before validation, so it moves even if the phone
                // check then fails.
                editText_yanZhengMa.setFocusable(true);
                editText_yanZhengMa.requestFocus();
                editText_yanZhengMa.setFocusableInTouchMode(true);

                // The phone field is checked for emptiness first, then for format with
                // NetWorkUtil.isMobileNO; either failure puts an error on the field and sends
                // nothing.
                if (StringUtil.isEmpty(editText_userName.getText().toString())) {
                    editText_userName.setError("手机号码不能为空");
                    return;
                } else {
                    if (NetWorkUtil.isMobileNO(editText_userName.getText().toString())) {
                        // The request is sent before the countdown starts; the countdown runs
                        // whatever the server answers, and only a failed request stops it.
                        ensureCodeRetried = false;
                        getEnsureCode(editText_userName.getText().toString());
                        // The button is both unclickable and hidden while counting, so a second
                        // request and a second tick chain cannot start.
                        button_getYanZhengMa.setClickable(false);
                        time = 60;
                        button_getYanZhengMa.setText("");
                        button_getYanZhengMa.setVisibility(View.GONE);
                        textView_timing.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        editText_userName.setError("请输入正确的手机号码");
                        return;
                    }
                }
                break;
            case R.id.button_next:
                String phoneNumber = editText_userName.getText().toString();
                final String ensure_code = editText_yanZhengMa.getText().toString();
                final String password = editText_password.getText().toString();
                final String password_ensure = editText_ensure_password.getText().toString();
                if (StringUtil.isEmpty(editText_userName.getText().toString())) {
                    editText_userName.setError("手机号码不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(editText_yanZhengMa.getText().toString())) {
                    editText_yanZhengMa.setError("验证码不能为空!");

                }
                // Length must be 6 to 20 inclusive: 5 characters is rejected and 20 is accepted.
                // An empty password fails here, before its own empty check further down.
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtil.showToast("密码6到12位数字字母!");
                    return;
                }


                //检查信息
                if (StringUtil.isEmpty(phoneNumber)) {
                    editText_userName.setError("手机号不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(ensure_code)) {
                    editText_yanZhengMa.setError("验证码不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    editText_password.setError("密码不能为空!");
                    return;

                }
                if (StringUtil.isEmpty(password_ensure)) {
                    editText_ensure_password.setError("请确认密码!");
                    return;

                }
                // Exact, case-sensitive comparison of the two password fields.
                if (!password.equals(password_ensure)) {
                    ToastUtil.showToast("2次密码不一致！");
                    return;
                }

                // Cleared so that this tap gets its own single retry, even if an earlier tap's
                // retry succeeded and left the flag set.
                checkCodeRetried = false;
                checkEnsureCode(phoneNumber, ensure_code, password);

                break;
            case R.id.textView_goLogin:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取验证码
     */
    private void getEnsureCode(final String phoneNumber) {
        LogUtil.i("msg", "根地址:" + BaseApplication.newInstance().getApi_url());
        LogUtil.i("msg", "地址:" + UrlUitls.getApiAddress("/api/v1/user/getcode", true));
        // Sends the phone as mobile and reset as "0"; the password-reset screen sends "reset" in
        // the same field.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phoneNumber));
        list.add(new OkHttpUtil.Param("reset", "0"));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/getcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "验证码:" + response.toString());
                EnsureCodeRoot root = new Gson().fromJson(response.toString(), EnsureCodeRoot.class);
                LogUtil.i("msg", "状态码: " + root.getStatus());
                // Only 4006 and 4001 get a response here; any other status leaves the countdown
                // running with no message.
                if (root.getStatus() == 4006) {
                    ToastUtil.showToast("手机号不正确");
                } else if (root.getStatus() == 4001) {
                    // The retry is issued right after this call returns, with the same phone
                    // number, and only once per tap.
                    if (ensureCodeRetried) {
                        ensureCodeRetried = false;
                        ToastUtil.showToast("请求失败,请稍后重试");
                        return;
                    }
                    ensureCodeRetried = true;
                    // getLoginToken is called and then the same request is sent again; the
                    // countdown keeps running through the retry.
                    BaseApplication.newInstance().getLoginToken();

                    getEnsureCode(phoneNumber);
                }
            }

            // A failed request shows a message and stops the countdown.
            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("请求失败,请稍后重试");
                // Removing message 100 cancels the queued tick and freezes the count; the lines
                // after it restore the same idle state that the zero branch sets.
                handler.removeMessages(100);
                textView_timing.setVisibility(View.GONE);
                button_getYanZhengMa.setVisibility(View.VISIBLE);
                textView_timing.setText("60");
                button_getYanZhengMa.setText("获取验证码");
                button_getYanZhengMa.setClickable(true);
            }
        }, list);
    }

    /**
     * 验证码核对
     */
    private void checkEnsureCode(final String phoneNumber, final String ensure_code, final String password) {
        // Sends the phone, the entered code and reset "0"; the password is not sent here but is
        // kept for the next screen.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", phoneNumber));
        list.add(new OkHttpUtil.Param("verify", ensure_code));
        list.add(new OkHttpUtil.Param("reset", "0"));

        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/checkcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "核对验证码返回:" + response.toString());
                CheckEnsureCodeRoot root = new Gson().fromJson(response.toString(), CheckEnsureCodeRoot.class);
                // Status 200 opens FillCommonDataActivity; this screen is not finished, so back
                // returns to it with its fields as they were.
                if (root.getStatus() == 200) {
                    Intent intent = new Intent(RegisterActivity.this, FillCommonDataActivity.class);
                    // IndustryData carries the phone and password under the extra key
                    // single_line_alter, the same key ResetPassWordEnsureActivity reads its own
                    // data from.
                    IndustryData industryData = new IndustryData(phoneNumber, password);
                    intent.putExtra("single_line_alter", industryData);
                    startActivity(intent);
                } else if (root.getStatus() == 4003) {
                    ToastUtil.showToast("验证码错误");
                } else if (root.getStatus() == 4010) {
                    ToastUtil.showToast("该手机被注册");
                } else if (root.getStatus() == 4002) {
                    ToastUtil.showToast("参数错误|缺少");
                } else if (root.getStatus() == 4001) {
                    // Same single-retry rule as getEnsureCode: a second 4001 clears the flag and
                    // shows the failure toast.
                    if (checkCodeRetried) {
                        checkCodeRetried = false;
                        ToastUtil.showToast("请求失败,请稍后重试");
                        return;
                    }
                    checkCodeRetried = true;
                    BaseApplication.newInstance().getLoginToken();

                    checkEnsureCode(phoneNumber, ensure_code, password);

                }

            }

            @Override
            public void onFailure(Exception e) {
                // A failed check only shows a toast; the countdown and the entered fields are left
                // as they are.
                ToastUtil.showToast("请求失败,请稍后重试");
            }
        }, list);
    }
}
