/*
 * Shows which third-party accounts (QQ, Weibo, WeChat) are linked to the signed-in user, and lets
 * the user link or unlink each one. On load it fetches the linked list from the server, marks each
 * linked label "已绑定" and keeps each returned id for unlinking. Tapping a linked row opens a
 * confirmation popup whose left button posts an unlink. Tapping an unlinked row starts Umeng
 * authorization, whose callback posts an oauth check and, on status 4020, an oauth bind with the
 * stored mobile. A successful check or bind rewrites the saved uid, profile and brand prefs,
 * reloads the links and clears the Umeng authorization, with the `platform` field (set by each row
 * click) tying the popup and that final step to the right platform.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.events.BindEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.LoginRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity.ChangePhoneActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.BindInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.BindInfoRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定第三方账号
 */

public class MyBindActivity extends BaseActivity {

    /**
     * The popup's backdrop layout, replaced each time showPopUpWindow runs; its click reaches
     * onClick, which dismisses the popup.
     */
    private LinearLayout linearLayout;
    /**
     * Stays null until the first popup is built; the popup-only cases in onClick use it, and they
     * can only fire while a popup from showPopUpWindow is showing.
     */
    PopupWindow popupWindow = null;

    //    区分平台标示
    private String platform;

    /**
     * These ids are filled only by getBindInfo from the server's list and are sent back as the
     * "id" param on unlink; a platform absent from that list leaves its id null.
     */
    private String qq_id;//QQid
    private String wb_id;//微博id
    private String wx_id;//微信id

    //  第三方授权(友盟)后信息
    private String access_token;

    //  字段
    private String[] self_info;

    //   状态
    private TextView textView_phone_bind_state, textView_qq_bind_state, textView_wb_bind_state, textView_wx_bind_state;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean bindInfoTokenRetried, unBindTokenRetried, loginCheckTokenRetried, authTokenRetried;


    @Override
    public int getContentViewId() {
        return R.layout.mybind_activity;
    }

    @Override
    public void beforeInitView() {
        // Registered here and unregistered in onDestroy, so BindEvent messages reach
        // onMessageEvent for the whole life of the screen.
        EventBus.getDefault().register(this);

//        self //0头像地址 1等级   2性别   3昵称   4电话
        SharedPreferences sharedPreferences_self = getSharedPreferences("self", 0);
        String self = sharedPreferences_self.getString("self", "");
        // The stored string is LoginActivity's seventeen fields joined by "&&&&", in the order
        // saveInfoToLocal writes them: 0 avatar, 1 level, 2 sex, 3 name, 4 mobile, then the brand,
        // type, city, chat account, invite code, join time and inviter fields. Index
        // 4 is read on this screen, so that order must not change. self_info is read once here,
        // and later saves do not update it.
        self_info = self.split("&&&&");
    }

    @Override
    public void initView() {
//        手机状态
        textView_phone_bind_state = (TextView) findViewByIdNoCast(R.id.textView_phone_bind_state);

//        第三方状态
        textView_qq_bind_state = (TextView) findViewByIdNoCast(R.id.textView_qq_bind_state);
        textView_wb_bind_state = (TextView) findViewByIdNoCast(R.id.textView_wb_bind_state);
        textView_wx_bind_state = (TextView) findViewByIdNoCast(R.id.textView_wx_bind_state);

        // Each of these views routes its click to onClick below.
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.relativeLayout_bind_phone),
                findViewByIdNoCast(R.id.relativeLayout_bind_QQ),
                findViewByIdNoCast(R.id.relativeLayout_bind_wb),
                findViewByIdNoCast(R.id.relativeLayout_bind_wx));

        // Index 4 of the saved profile is the mobile number, shown as the phone row's state;
        // onMessageEvent replaces it later.
        textView_phone_bind_state.setText(self_info[4]);
    }

    @Override
    public void initData() {
        // The only request made at startup; the QQ, Weibo and WeChat labels keep their layout text
        // until its response marks the linked ones.
        getBindInfo();
    }

    @Override
    public void onClick(View v) {
        // Row clicks and popup clicks share this handler: each row case records `platform` before
        // opening the popup, and the popup's left button reads it to choose which stored id to
        // unlink.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;

            // R.id.linearLayout is the popup backdrop registered in showPopUpWindow, so a tap
            // outside the buttons closes the popup.
            case R.id.linearLayout:
                popupWindow.dismiss();
                break;

            case R.id.relativeLayout_bind_phone://手机状态
                //                调转到更换手机页面
                Intent intent_changePhoneActivity = new Intent(this, ChangePhoneActivity.class);
                startActivity(intent_changePhoneActivity);
                break;

            case R.id.relativeLayout_bind_QQ://qq点击
                platform = "qq";

                LogUtil.i("msg", "qq绑定状态:" + textView_qq_bind_state.getText().toString());
                // Linked state is read from the label text itself, which getBindInfo and
                // unBindAccount set from server replies; any other text starts authorization
                // instead.
                if (textView_qq_bind_state.getText().equals("已绑定")) {
                    showPopUpWindow("qq");
                } else {
                    // The result arrives in umAuthListener.onComplete, which relies on
                    // onActivityResult forwarding to UMShareAPI.
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                }
                break;

            case R.id.relativeLayout_bind_wb://微博点击
                // "weibo" matches the platform string used by getBindInfo and unBindAccount, and
                // deleteOauth maps it back to SHARE_MEDIA.SINA.
                platform = "weibo";

                LogUtil.i("msg", "微博绑定状态:" + textView_wb_bind_state.getText().toString());
                if (textView_wb_bind_state.getText().equals("已绑定")) {
                    showPopUpWindow("微博");
                } else {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                }
                break;

            case R.id.relativeLayout_bind_wx://微信点击
                platform = "wechat";

                LogUtil.i("msg", "微信绑定状态:" + textView_wx_bind_state.getText().toString());
                if (textView_wx_bind_state.getText().equals("已绑定")) {
                    showPopUpWindow("微信");
                } else {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
            // The left button in the confirmation popup. For example, after a tap on the QQ row
            // platform is "qq", so qq_id from getBindInfo is sent; the popup is dismissed at once,
            // before the reply arrives.
            case R.id.textView_left://解绑
                if (platform.equals("qq")) {
                    unBindAccount(platform, qq_id);
                } else if (platform.equals("wechat")) {
                    unBindAccount(platform, wx_id);
                } else if (platform.equals("weibo")) {
                    unBindAccount(platform, wb_id);
                }

                popupWindow.dismiss();
                break;
            // The right button only closes the popup; the dismiss listener then restores the
            // window alpha.
            case R.id.textView_right:
                popupWindow.dismiss();
                break;

        }
    }

    /**
     * 第三方绑定信息
     */
    private void getBindInfo() {
        // This is the app's own account id, appended as a path segment, not the platform user id
        // kept in the field of the same name.
        String uid = BaseApplication.newInstance().getUid();
        LogUtil.i("msg", "第三方绑定请求地址:" + UrlUitls.getApiAddress("/api/v1/mine/oauth", true) + "/uid/" + uid);
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/mine/oauth", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "绑定信息:" + response.toString());

                BindInfoRoot bindInfoRoot = new Gson().fromJson(response.toString(), BindInfoRoot.class);
                // For example, a first 4001 with the flag false gives retryToken true and sets the
                // flag, so the request goes out once more; a second 4001 then gives false, clears
                // the flag and stops. Any other status also clears it.
                boolean retryToken = bindInfoRoot.getStatus() == 4001 && !bindInfoTokenRetried;
                bindInfoTokenRetried = retryToken;
                if (bindInfoRoot.getStatus() == 200) {
                    List<BindInfoData> data = bindInfoRoot.getData();
                    // Only entries with a known platform string update a label. Labels are only
                    // ever set to linked here, so a platform missing from the list keeps its
                    // current text.
                    for (BindInfoData bindInfoData : data) {
                        if (bindInfoData.getPlatform().equals("qq")) {
                            textView_qq_bind_state.setText("已绑定");
                            qq_id = bindInfoData.getId();
                        } else if (bindInfoData.getPlatform().equals("weibo")) {
                            textView_wb_bind_state.setText("已绑定");
                            wb_id = bindInfoData.getId();
                        } else if (bindInfoData.getPlatform().equals("wechat")) {
                            textView_wx_bind_state.setText("已绑定");
                            wx_id = bindInfoData.getId();
                        }
                    }
                } else if (retryToken) {
                    // 4001 refreshes the login token and sends the same request again, once; a
                    // repeated 4001 is not sent again. Every request in this class follows this
                    // pattern.
                    BaseApplication.newInstance().getLoginToken();
                    getBindInfo();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 解绑
     */
    private void unBindAccount(final String platform, final String id) {

        String uid = BaseApplication.newInstance().getUid();

        // The server identifies the link by account uid, platform name and the platform id stored
        // by getBindInfo.
        List<OkHttpUtil.Param> paramList = new ArrayList<>();
        paramList.add(new OkHttpUtil.Param("uid", uid));
        paramList.add(new OkHttpUtil.Param("platform", platform));
        paramList.add(new OkHttpUtil.Param("id", id));

        LogUtil.i("msg", "uid " + uid);
        LogUtil.i("msg", "platform " + platform);
        LogUtil.i("msg", "id " + id);
        LogUtil.i("msg", "解绑地址 " + UrlUitls.getApiAddress("/api/v1/mine/bind", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/mine/bind", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "解绑返回:" + response.toString());

                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = resetRoot.getStatus() == 4001 && !unBindTokenRetried;
                unBindTokenRetried = retryToken;
                // On 200 only the matching label switches to "未绑定", so the next tap on that row
                // starts authorization; the stored id field is left as it was.
                if (resetRoot.getStatus() == 200) {
                    ToastUtil.showToast("解绑成功");
                    if (platform.equals("qq")) {
                        textView_qq_bind_state.setText("未绑定");
                    } else if (platform.equals("weibo")) {
                        textView_wb_bind_state.setText("未绑定");
                    } else if (platform.equals("wechat")) {
                        textView_wx_bind_state.setText("未绑定");
                    }
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    unBindAccount(platform, id);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, paramList);

    }

    //   选择popupwindow
    private void showPopUpWindow(String str) {
        // A new view and PopupWindow are built on every call, and linearLayout and popupWindow are
        // overwritten to point at the latest ones.
        final View popUpWindowView = View.inflate(this, R.layout.unbind_account_popupwindow, null);
        TextView textView_title = (TextView) popUpWindowView.findViewById(R.id.textView_title);
        TextView textView_left = (TextView) popUpWindowView.findViewById(R.id.textView_left);
        TextView textView_right = (TextView) popUpWindowView.findViewById(R.id.textView_right);
        linearLayout = (LinearLayout) popUpWindowView.findViewById(R.id.linearLayout);

        linearLayout.setOnClickListener(this);

        textView_title.setText("是否解除" + str + "绑定");
        textView_left.setOnClickListener(this);
        textView_right.setOnClickListener(this);

        // Sized with the width and height from DisplayUtil, so the backdrop layout spans that area
        // and catches taps outside the dialog.
        popupWindow = new PopupWindow(popUpWindowView,
                DisplayUtil.getDensity_Width(this), DisplayUtil.getDensity_Height(this));
        // A focusable popup takes key input, so the back key closes it and fires the dismiss
        // listener.
        popupWindow.setFocusable(true);// 取得焦点

        // Centered over the activity's root layout with no offset.
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.linearLayout_root), Gravity.CENTER, 0, 0);

        //设置背景半透明
        backgroundAlpha(0.3f);
        //添加弹窗消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当弹窗被消失时显示背景 恢复原样
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Filled by umAuthListener.onComplete from the Umeng result map. uid here is the platform's
     * user id, sent as "unionid" by otherLoginCheck and auth; name, gender and iconurl are only
     * logged.
     */
    String uid = null;
    String name = null;
    String gender = null;
    String iconurl = null;

    /**
     * 三方授权回调函数
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         *
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // Keys missing from the map give null.
            uid = data.get("uid");
            name = data.get("name");
            gender = data.get("gender");
            iconurl = data.get("iconurl");

            LogUtil.i("msg", "平台:" + platform.toString());
            LogUtil.i("msg", "唯一标示:" + uid);
            LogUtil.i("msg", "昵称:" + name);
            LogUtil.i("msg", "性别:" + gender);
            LogUtil.i("msg", "头像:" + iconurl);

            LogUtil.i("msg", "手机版本:" + BaseApplication.newInstance().getVersion());

            // SHARE_MEDIA names are compared as strings and mapped to the server's platform names,
            // which tag keeps for auth.
            if (platform.toString().equals("QQ")) {
                tag = "qq";

                String version = BaseApplication.newInstance().getVersion();
                // The app version is read by character position: "6.4.1" gives num1 6 and num2 4.
                int num1 = Integer.valueOf(version.substring(0, 1));
                int num2 = Integer.valueOf(version.substring(2, 3));

                // For "6.4.1" both tests pass, so the token comes from the "accessToken" key; for
                // "5.9.0" the outer test fails and it comes from "access_token". Only the QQ
                // branch sets access_token, and only QQ requests send it.
                if (num1 >= 6 && (num1 != 6 || num2 >= 2)) {
                    if ((num1 > 6) || (num1 == 6 && num2 > 2)) {
                        String str1 = data.get("accessToken");
                        access_token = str1;
                    }
                } else {
                    String str = data.get("access_token");
                    access_token = str;
                }
                // Weibo and WeChat go to the check with no access token.
                otherLoginCheck(tag, uid);
            } else if (platform.toString().equals("SINA")) {
                tag = "weibo";
                otherLoginCheck(tag, uid);
            } else if (platform.toString().equals("WEIXIN")) {
                tag = "wechat";
                otherLoginCheck(tag, uid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * onActivityResult 不要忘记
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the authorization result back to UMShareAPI so it can call umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方授权登录检查
     */
    private void otherLoginCheck(String tag, String uid) {
        // The parameter uid here is the platform user id, which shadows the field of the same
        // name.
        List<OkHttpUtil.Param> paramList = new ArrayList<>();
        paramList.add(new OkHttpUtil.Param("platform", tag));
        paramList.add(new OkHttpUtil.Param("unionid", uid));

        if (tag.equals("qq")) {
            paramList.add(new OkHttpUtil.Param("access_token", access_token));
            LogUtil.i("msg", "platform" + tag);
        }
        LogUtil.i("msg", "unionid" + uid);
        LogUtil.i("msg", "授权检查地址:" + UrlUitls.getApiAddress("/api/v1/oauth/check", true));

        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/oauth/check", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "授权检查返回:" + response);
                LoginRoot loginRoot = new Gson().fromJson(response.toString(), LoginRoot.class);
                boolean retryToken = loginRoot.getStatus() == 4001 && !loginCheckTokenRetried;
                loginCheckTokenRetried = retryToken;
                // On 200 the returned account data is saved. On 4020 auth is called with the
                // mobile at self_info[4], which onMessageEvent keeps current.
                if (loginRoot.getStatus() == 200) {
                    //                    更换昵称 头像
                    saveInfoToLocal(loginRoot);
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    otherLoginCheck(tag, uid);
                } else if (loginRoot.getStatus() == 4020) {
                    auth(self_info[4]);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, paramList);
    }

    /**
     * 保存相关信息到本地
     */
    private void saveInfoToLocal(LoginRoot loginRoot) {

        // The uid from the response replaces both the saved "uid" pref and the in-memory one in
        // BaseApplication, so later requests here, including the getBindInfo below, use it.
        SharedPreferences sharedPreferences = getSharedPreferences("uid", 0);
        sharedPreferences.edit().putString("uid", loginRoot.getData().getUid() + "").commit();
        BaseApplication.newInstance().setUid(loginRoot.getData().getUid() + "");
        // Result code 2000 goes back to the calling activity when this screen finishes.
        setResult(2000);

        SharedPreferences sharedPreferences_self = getSharedPreferences("self", 0);

//        保存昵称 等级 类型 头像 电话
        StringBuilder stringBuilder_self = new StringBuilder();
        // Index order of the joined string: 0 avatar, 1 level, 2 sex, 3 name, 4 mobile, 5 brand
        // authentication, 6 brand id, 7 brand type, 8 brand percent, 9 type, 10 city name, 11 im
        // uid, 12 im password, 13 code, 14 create time, 15 invite name, 16 invite uid.
        // beforeInitView splits on "&&&&" and reads by these indexes.
        stringBuilder_self.append(loginRoot.getData().getAvatar()).append("&&&&")
                .append(loginRoot.getData().getLevel()).append("&&&&")
                .append(loginRoot.getData().getSex()).append("&&&&")
                .append(loginRoot.getData().getName()).append("&&&&")
                .append(loginRoot.getData().getMobile()).append("&&&&")
                .append(loginRoot.getData().getBrand().getAuthentication()).append("&&&&")
                .append(loginRoot.getData().getBrand().getId()).append("&&&&")
                .append(loginRoot.getData().getBrand().getType()).append("&&&&")
                .append(loginRoot.getData().getBrand().getPercent()).append("&&&&")
                .append(loginRoot.getData().getType()).append("&&&&")
                .append(loginRoot.getData().getCity_name()).append("&&&&")
                .append(loginRoot.getData().getIm_uid()).append("&&&&")
                .append(loginRoot.getData().getIm_password()).append("&&&&")
                .append(loginRoot.getData().getCode()).append("&&&&")
                .append(loginRoot.getData().getCreate_time()).append("&&&&")
                .append(loginRoot.getData().getInvite_name()).append("&&&&")
                .append(loginRoot.getData().getInvite_uid());

        // commit writes synchronously, so the prefs are stored before the steps below run.
        sharedPreferences_self.edit().putString("self", stringBuilder_self.toString()).commit();


//        保存 品牌百分比
        StringBuilder brand_percent = new StringBuilder();
        // Stored as percent:id:type:authentication, the same brand values as fields 5 to 8 above
        // in a different order.
        brand_percent.append(loginRoot.getData().getBrand().getPercent()).append(":")
                .append(loginRoot.getData().getBrand().getId()).append(":")
                .append(loginRoot.getData().getBrand().getType()).append(":")
                .append(loginRoot.getData().getBrand().getAuthentication());

        SharedPreferences sharedPreferences_brand_percent = getSharedPreferences("brand_percent", 0);
        sharedPreferences_brand_percent.edit().putString("brand_percent", brand_percent.toString()).commit();


        // Refreshes the labels and ids now that the new link exists.
        getBindInfo();//获取绑定信息

        LogUtil.i("msg", "删除授权");
        // Clears the local Umeng authorization for the row last tapped, named by `platform`.
        deleteOauth();
    }

    /**
     * 设置屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.3 dims the screen under the popup and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Delivered on the main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindEvent event) {
        String msg = event.getMsg();
        LogUtil.i("msg", "内容：" + msg);
        textView_phone_bind_state.setText(msg);
        // Updating self_info[4] makes a later auth call send the new mobile number.
        self_info[4] = msg;

        Toast.makeText(this, "BrandFragment收到了:" + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in beforeInitView, so the bus holds no reference to this screen
        // after destroy.
        EventBus.getDefault().unregister(this);
    }


    //  授权
    private String tag;

    /**
     * Reads fields set by umAuthListener.onComplete: tag for the platform, uid for the platform
     * user id and access_token for QQ; the account uid comes from BaseApplication.
     */
    private void auth(String phone_number) {
        List<OkHttpUtil.Param> paramList = new ArrayList<>();
        paramList.add(new OkHttpUtil.Param("platform", tag));
        paramList.add(new OkHttpUtil.Param("unionid", uid));
        paramList.add(new OkHttpUtil.Param("mobile", phone_number));
        paramList.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));

        LogUtil.i("msg", "platform " + tag);
        LogUtil.i("msg", "unionid " + uid);
        LogUtil.i("msg", "mobile " + phone_number);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        if (tag.equals("qq")) {
            paramList.add(new OkHttpUtil.Param("access_token", access_token));
        }
        String url = UrlUitls.getApiAddress("/api/v1/oauth/oauth", true);
        LogUtil.i("msg", "授权地址 " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "授权成功返回:" + response.toString());
                LoginRoot loginRoot = new Gson().fromJson(response.toString(), LoginRoot.class);
                boolean retryToken = loginRoot.getStatus() == 4001 && !authTokenRetried;
                authTokenRetried = retryToken;
                // On 200 the same save path as a successful check runs; 4010, 4002 and 5000 are
                // only logged, and any other status is ignored.
                if (loginRoot.getStatus() == 200) {
                    saveInfoToLocal(loginRoot);
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    auth(phone_number);
                } else if (loginRoot.getStatus() == 4010) {
                    LogUtil.i("msg", "重复授权");
                } else if (loginRoot.getStatus() == 4002) {
                    LogUtil.i("msg", "参数不全");
                } else if (loginRoot.getStatus() == 5000) {
                    LogUtil.i("msg", "无数据");
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, paramList);
    }

    /**
     * 删除授权
     */
    private void deleteOauth() {
        LogUtil.i("msg", "平台 " + platform);
        // Every callback is empty, so the deauthorization result is not acted on.
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        // The platform comes from the `platform` field set by the last row click, not from tag.
        if (platform.equals("qq")) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umAuthListener);
        } else if (platform.equals("weibo")) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, umAuthListener);
        } else if (platform.equals("wechat")) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }
}
