/*
 * Binds a third-party social login to a phone number through a chain of server calls. Tapping the
 * code button checks the phone format, starts a 60-second countdown on the handler and calls
 * checkPhone. Its reply marks the number as an existing account (200, uid kept) or a new one
 * (4020, password fields shown), and both cases then request an SMS code. Tapping next sends the
 * code to checkEnsureCode. A new user then gets the prepared newUserIntent. An existing user goes
 * through auth, and saveInfoToLocal stores the login and closes this screen and LoginActivity. The
 * fields newUser, uid and tokenRetried carry state between these asynchronous callbacks.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.login_page.entity.CheckEnsureCodeRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.CheckPhoneRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.EnsureCodeRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.LoginRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class BindingAccountActivity extends BaseActivity {


    @Override
    public int getContentViewId() {
        return R.layout.binding_account;
    }

    /**
     * Shows the seconds left, in place of the code button, while the countdown runs.
     */
    private TextView textView_timing;
    private Button button_next;
    /**
     * Background behind the code button: gray from the moment a code is asked for, red again when
     * the countdown reaches 0.
     */
    private RelativeLayout relativeLayout_ensure;
    private EditText editText_userName;
    /**
     * Holds the password and confirm fields, which stay hidden until checkPhone reports a new
     * number with status 4020.
     */
    private LinearLayout linearLayout_password;
    private EditText editText_yanZhengMa;
    private Button button_getYanZhengMa;
    private EditText editText_password;
    private EditText editText_ensure_password;
    /**
     * checkPhone's reply sets this: 4020 to true, 200 to false. It decides which path "next" takes.
     */
    private boolean newUser = false;
    /**
     * Set when a 4001 reply has been retried with a new token; each tap allows one such retry.
     */
    private boolean tokenRetried;
    /**
     * Seconds left on the countdown. It is set to 60 on each accepted code request and lowered by
     * one per handler message 100, so the label reads 59 after the first second.
     */
    private int time = 60;

    /**
     * Copies the social-login extras from the launching intent. getStringExtra gives null for any
     * missing extra, and auth and the new-user intent pass these values on unchanged.
     */
    @Override
    public void beforeInitView() {
        platform = getIntent().getStringExtra("platform");
        unionid = getIntent().getStringExtra("unionid");
        name = getIntent().getStringExtra("name");
        gender = getIntent().getStringExtra("gender");
        iconurl = getIntent().getStringExtra("icon");
        access_token = getIntent().getStringExtra("access_token");
    }

    @Override
    public void initView() {
        textView_timing = (TextView) findViewByIdNoCast(R.id.textView_timing);
        button_next = (Button) findViewByIdNoCast(R.id.button_next);
        relativeLayout_ensure = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_ensure);
        editText_userName = (EditText) findViewByIdNoCast(R.id.editText_userName);
        linearLayout_password = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_password);
        editText_yanZhengMa = (EditText) findViewByIdNoCast(R.id.editText_yanZhengMa);
        button_getYanZhengMa = (Button) findViewByIdNoCast(R.id.button_getYanZhengMa);
        editText_password = (EditText) findViewByIdNoCast(R.id.editText_password);
        editText_ensure_password = (EditText) findViewByIdNoCast(R.id.editText_ensure_password);
        // The back arrow is looked up only to register its click; it has no field of its own.
        setOnClick(button_getYanZhengMa, button_next, findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so the handler stops rescheduling itself and stops
        // touching this activity's views once it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Dispatches by view id to back, code request or next; clicks on any other view fall through
     * the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.imageView_back:
                this.finish();
                break;
            //获取验证码
            case R.id.button_getYanZhengMa:
                // The gray background and the focus on the code field are applied before
                // validation, so both happen even when the phone check below only shows a toast.
                relativeLayout_ensure.setBackgroundResource(R.mipmap.button_gray_picture);
                editText_yanZhengMa.setFocusable(true);
                editText_yanZhengMa.requestFocus();
                if (StringUtil.isEmpty(editText_userName.getText().toString())) {
                    ToastUtil.showToast("请输入手机号码");
                } else if (!NetWorkUtil.isMobileNO(editText_userName.getText().toString())) {
                    ToastUtil.showToast("请输入正确的11位手机号码");
                } else {
                    relativeLayout_ensure.setBackgroundResource(R.mipmap.button_gray_picture);
                    // The code button is hidden and made unclickable for the countdown; the
                    // handler restores text, visibility and clickability when time reaches 0.
                    button_getYanZhengMa.setClickable(false);
                    time = 60;
                    button_getYanZhengMa.setText("");
                    button_getYanZhengMa.setVisibility(View.GONE);
                    textView_timing.setVisibility(View.VISIBLE);
                    // Schedules the first tick one second out; handleMessage then keeps
                    // rescheduling itself until time hits 0.
                    handler.sendEmptyMessageDelayed(100, 1000);
                    // Clearing the flag here gives this tap's checkPhone and the getEnsureCode it
                    // leads to a single shared 4001 retry, because both read and set the same
                    // field.
                    tokenRetried = false;
                    checkPhone(editText_userName.getText().toString());
                }

                break;

            //点击下一步
            case R.id.button_next:
                LogUtil.i("msg", "新用户:" + newUser);
                if (TextUtils.isEmpty(editText_userName.getText().toString())) {
                    ToastUtil.showToast("请输入手机号码");
                } else if (!NetWorkUtil.isMobileNO(editText_userName.getText().toString())) {
                    ToastUtil.showToast("请输入正确的11位手机号码");
                } else if (TextUtils.isEmpty(editText_yanZhengMa.getText().toString())) {
                    ToastUtil.showToast("请输入6位验证码");
                } else {
                    // New users: once the server accepts the code, phone and password go on to
                    // FillCommonDataActivity together with the social-login fields, flagged isBinding.
                    if (newUser) {
                        // Password checks run only when checkPhone marked the number new. equals
                        // compares the two texts exactly, so "abc" and "abc " count as different.
                        if (TextUtils.isEmpty(editText_password.getText().toString())) {
                            ToastUtil.showToast("请输入密码");
                        } else if (TextUtils.isEmpty(editText_ensure_password.getText().toString())) {
                            ToastUtil.showToast("请再次输入密码");
                        } else if (!editText_password.getText().toString().equals(editText_ensure_password.getText().toString())) {
                            ToastUtil.showToast("两次密码输入不一致");
                        } else {
                            Intent intent = new Intent(BindingAccountActivity.this, FillCommonDataActivity.class);
                            // Phone and password travel together in one IndustryData under the key
                            // single_line_alter, so the receiving screen must read that key.
                            IndustryData industryData = new IndustryData(editText_userName.getText().toString(), editText_password.getText().toString());
                            intent.putExtra("single_line_alter", industryData);
                            intent.putExtra("name", name);
                            intent.putExtra("icon", iconurl);
                            intent.putExtra("gender", gender);
                            intent.putExtra("platform", platform);
                            intent.putExtra("unionid", unionid);
                            intent.putExtra("isBinding", true);
                            // The intent is stored rather than started; checkEnsureCode's callback
                            // starts it only on a 200 reply.
                            newUserIntent = intent;
                            checkEnsureCode(editText_userName.getText().toString(), editText_yanZhengMa.getText().toString());
                        }
                    } else {
                        // Existing accounts skip the password fields. Resetting the flag lets
                        // auth, which a 200 from checkEnsureCode leads to, use its one 4001 retry.
                        tokenRetried = false;
                        checkEnsureCode(editText_userName.getText().toString(), editText_yanZhengMa.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Countdown driver. Each message 100 lowers time, shows it, and reschedules while time is
     * above 0. At 0 it swaps the label back for the code button, restores the red background and
     * resets the label text to 60. Starting from 60, the label reads 0 after sixty ticks, which is
     * when the button returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    time--;
                    textView_timing.setText("" + time);
                    if (time > 0) {
                        handler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        textView_timing.setVisibility(View.GONE);
                        button_getYanZhengMa.setVisibility(View.VISIBLE);
                        relativeLayout_ensure.setBackgroundResource(R.mipmap.button_red_picture);
                        textView_timing.setText("60");
                        button_getYanZhengMa.setText("获取验证码");
                        button_getYanZhengMa.setClickable(true);
                    }
                    break;
            }
        }
    };
    private String platform;
    private String unionid;
    /**
     * Filled only from a 200 checkPhone reply and sent by auth as its uid parameter.
     */
    private String uid;
    private String name;
    private String gender;
    private String iconurl;
    private String access_token;
    // The new user's next screen, opened once the server accepts the code.
    private Intent newUserIntent;

    /**
     * Posts the phone to the oauth mobile endpoint and parses the reply with Gson. Replies other
     * than 200, 4020 or a first 4001 are dropped without a message, and a transport failure only
     * shows a toast.
     */
    private void checkPhone(final String phone) {
        List<OkHttpUtil.Param> params = new ArrayList<OkHttpUtil.Param>();
        params.add(new OkHttpUtil.Param("mobile", phone));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/oauth/mobile", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("msg", "检查手机返回：" + result.toString());
                //拿到网络返回的状态码
                CheckPhoneRoot root = new Gson().fromJson(result.toString(), CheckPhoneRoot.class);
                // 200 means the number already has an account: its uid is kept for auth, newUser
                // is cleared and the SMS code is requested.
                if (root.getStatus() == 200) {
                    uid = String.valueOf(root.getData().getUid());
                    newUser = false;
                    getEnsureCode(phone);
                } else if (root.getStatus() == 4001 && !tokenRetried) {
                    // 4001: fetch a fresh login token, then send the same request again, once.
                    tokenRetried = true;
                    // getLoginToken is called first, and the repeated request is sent as soon as
                    // that call returns.
                    BaseApplication.newInstance().getLoginToken();
                    checkPhone(phone);
                } else if (root.getStatus() == 4020) {
                    // Revealing the password fields lets the next tap collect and confirm a
                    // password for the new account.
                    linearLayout_password.setVisibility(View.VISIBLE);
                    getEnsureCode(phone);
                    newUser = true;
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        }, params);
    }

    /**
     * Links the social account to the phone by posting platform, unionid, mobile, uid and
     * access_token. A 200 hands the reply to saveInfoToLocal, while 4010, 4002 and 5000 are only
     * logged and leave the user on this screen.
     */
    private void auth(final String phone) {
        List<OkHttpUtil.Param> params = new ArrayList<OkHttpUtil.Param>();
        params.add(new OkHttpUtil.Param("platform", platform));
        params.add(new OkHttpUtil.Param("unionid", unionid));
        params.add(new OkHttpUtil.Param("mobile", phone));
        params.add(new OkHttpUtil.Param("uid", uid));
        params.add(new OkHttpUtil.Param("access_token", access_token));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/oauth/oauth", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("msg", "授权成功返回:" + result.toString());
                //拿到网络返回的状态码
                LoginRoot root = new Gson().fromJson(result.toString(), LoginRoot.class);
                if (root.getStatus() == 200) {
                    saveInfoToLocal(root);
                } else if (root.getStatus() == 4001 && !tokenRetried) {
                    tokenRetried = true;
                    BaseApplication.newInstance().getLoginToken();
                    auth(phone);
                } else if (root.getStatus() == 4010) {
                    LogUtil.i("msg", "重复授权");
                } else if (root.getStatus() == 4002) {
                    LogUtil.i("msg", "参数不全");
                } else if (root.getStatus() == 5000) {
                    LogUtil.i("msg", "无数据");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        }, params);
    }

    /**
     * Asks the server to text a code to the number, with reset sent as 0. 200 and 4006 show
     * toasts, a first 4001 resends the request, and other statuses are ignored.
     */
    private void getEnsureCode(final String phoneNumber) {
        LogUtil.i("msg", "根地址:" + BaseApplication.newInstance().getApi_url());
        LogUtil.i("msg", "地址:" + UrlUitls.getApiAddress("/api/v1/user/getcode", true));
        List<OkHttpUtil.Param> params = new ArrayList<OkHttpUtil.Param>();
        params.add(new OkHttpUtil.Param("mobile", phoneNumber));
        params.add(new OkHttpUtil.Param("reset", "0"));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/getcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("msg", "验证码:" + result.toString());
                //拿到网络返回的状态码
                EnsureCodeRoot root = new Gson().fromJson(result.toString(), EnsureCodeRoot.class);
                LogUtil.i("msg", "状态码: " + root.getStatus());
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("验证码短信已发送");
                } else if (root.getStatus() == 4006) {
                    ToastUtil.showToast("手机号不正确");
                } else if (root.getStatus() == 4001 && !tokenRetried) {
                    tokenRetried = true;
                    BaseApplication.newInstance().getLoginToken();
                    getEnsureCode(phoneNumber);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        }, params);
    }

    /**
     * 核对验证码
     */
    private void checkEnsureCode(final String phoneNumber, final String ensure_code) {

        List<OkHttpUtil.Param> params = new ArrayList<OkHttpUtil.Param>();
        params.add(new OkHttpUtil.Param("mobile", phoneNumber));
        params.add(new OkHttpUtil.Param("verify", ensure_code));
        params.add(new OkHttpUtil.Param("reset", "oauth"));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/checkcode", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("msg", "核对验证码返回:" + result.toString());
                //拿到网络返回的状态码
                CheckEnsureCodeRoot root = new Gson().fromJson(result.toString(), CheckEnsureCodeRoot.class);
                //获取返回码
                if (root.getStatus() == 200 && newUser) {
                    // newUser is read when the reply arrives, so a 200 opens the saved intent if
                    // checkPhone last answered 4020. This activity is not finished here and stays
                    // beneath the new screen.
                    startActivity(newUserIntent);
                } else if (root.getStatus() == 200) {
                    // An existing account goes on to auth with the same phone number that was just
                    // verified.
                    auth(phoneNumber);
                } else if (root.getStatus() == 4003) {
                    ToastUtil.showToast("验证码错误");
                } else if (root.getStatus() == 4010) {
                    //不做处理
                } else if (root.getStatus() == 4002) {
                    ToastUtil.showToast("参数错误|缺少");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        }, params);
    }

    /**
     * Persists a successful auth reply. It stores the uid in the uid preferences and in the
     * application, sets result 2000 for the caller, and writes the profile string and the brand
     * summary. It then logs into IM and closes LoginActivity and this screen. commit writes each
     * preference synchronously before the next step.
     */
    private void saveInfoToLocal(LoginRoot root) {
        //存储Uid
        SharedPreferences preferences = getSharedPreferences("uid", MODE_PRIVATE);
        preferences.edit().putString("uid", root.getData().getUid() + "").commit();
        BaseApplication.newInstance().setUid(root.getData().getUid() + "");
        //回调
        setResult(2000);
        //存储其他自定义信息
        StringBuilder selfInfo = new StringBuilder();
        // LoginActivity's 17 fields joined by "&&&&" in a fixed order: avatar, level, sex, name, mobile,
        // brand authentication, brand id, brand type, brand percent, type, city name, then im uid,
        // im password, invite code, create time, invite name, invite uid ("00" when empty).
        // Anything that splits this string must use the same order.
        selfInfo.append(root.getData().getAvatar() + "&&&&" + root.getData().getLevel() + "&&&&" + root.getData().getSex() + "&&&&" + root.getData().getName() + "&&&&" + root.getData().getMobile() + "&&&&" + root.getData().getBrand().getAuthentication() + "&&&&"+root.getData().getBrand().getId()+"&&&&"+root.getData().getBrand().getType()+"&&&&"+root.getData().getBrand().getPercent()+"&&&&"+root.getData().getType()+"&&&&"+root.getData().getCity_name());
        // Each empty value becomes 00, so every slot between separators still holds text. An empty
        // invite code, for example, is stored as 00 in its position.
        for (String field : new String[]{root.getData().getIm_uid(), root.getData().getIm_password(), root.getData().getCode(), root.getData().getCreate_time(), root.getData().getInvite_name(), root.getData().getInvite_uid()}) {
            selfInfo.append("&&&&").append(StringUtil.isEmpty(field) ? "00" : field);
        }
        SharedPreferences preferences1 = getSharedPreferences("self", MODE_PRIVATE);
        preferences1.edit().putString("self", selfInfo.toString()).commit();
        //存储品牌完成度
        StringBuilder builder = new StringBuilder();
        // Brand summary joined by colons as percent:id:type:authentication; values 80, 12, 1 and 0
        // give "80:12:1:0".
        builder.append(root.getData().getBrand().getPercent()+":"+root.getData().getBrand().getId()+":"+root.getData().getBrand().getType()+":"+root.getData().getBrand().getAuthentication());
        SharedPreferences percents = getSharedPreferences("brand_percent", MODE_PRIVATE);
        percents.edit().putString("brand_percent",builder.toString()).commit();
        // The IM login gets the raw im uid and password from the reply, not the 00 placeholders
        // written into the profile string.
        BaseApplication.newInstance().loginIM(root.getData().getIm_uid(), root.getData().getIm_password());
        //杀死登录页面
        AppManager.getInstance().killActivity(LoginActivity.class);
        finish();
    }
}
