/*
 * Signs a user in either with a mobile number and password or through QQ, Weibo or WeChat
 * authorisation via UMShareAPI, then logs into the IM service with credentials the server returns.
 * Both paths post to the server, parse the reply as a LoginRoot with Gson and, on status 200, hand
 * it to Login, whose IM success callback calls saveInfoToLocal to store the profile in
 * SharedPreferences and close the login screens. The tokenRetried flag is shared by both paths and
 * reset at the start of each attempt, so a 4001 reply gets one token refresh and resend. For
 * third-party login, onClick records loginPlatform, and umAuthListener fills the uid, name,
 * gender, iconurl and access_token fields that otherLoginCheck and the account-binding screen
 * read, then revokes the authorisation.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.open_im.LoginSampleHelper;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.login_page.entity.LoginRoot;
import com.pridaria.chart.wubapp.ui.main_page.SignIn.SignInActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    /**
     * Together with button_login this is the busy indicator: a password login clears the button
     * text and shows the bar, and every validation failure, IM error, network failure, 4005 reply
     * and successful save hides the bar and puts "登 录" back.
     */
    private ProgressBar progressBar;
    private Button button_login;
    private EditText editText_userName;
    private EditText editText_password;
    private TextView editText_register;
    private LinearLayout linearLayout_qq_login, linearLayout_wx_login, linearLayout_wb_login;
    private TextView textViewForgetPassword;
    /**
     * Filled from the "single_line_alter" extra; when present, initData copies its company tag
     * into the user name box and its company content into the password box.
     */
    private IndustryData industryData;
    /**
     * Read from the "multiply_alter" extra; only the value "sign_in" changes behaviour, sending a
     * successful login on to SignInActivity instead of killing the login screens.
     */
    private String content;

    /**
     * Assigned only in the QQ branch of umAuthListener and never cleared, so for Weibo or WeChat
     * the binding intent carries the value from any earlier QQ authorisation in this activity, or
     * null; otherLoginCheck sends it to the server only for qq.
     */
    private String access_token;

    //从哪个界面跳转过来的标识,后面好做处理
    private String tag;
    /**
     * Set when a 4001 reply has been retried with a new token; each login allows one such retry.
     */
    private boolean tokenRetried;


    /**
     * 设置Activity要显示的View
     *
     * @return
     */
    @Override
    public int getContentViewId() {
        return R.layout.login_activity;
    }

    /**
     * 在初始化View之前要做的事放在这里，如接收Intent传值，获取SharedPreferences里面存的数据等
     */
    @Override
    public void beforeInitView() {
        industryData = (IndustryData) getIntent().getSerializableExtra("single_line_alter");
        content = getIntent().getStringExtra("multiply_alter");
        // The value "offline" is what the IM disconnect listener below puts in when it relaunches
        // this screen, and it decides whether closing opens MainActivity.
        tag = getIntent().getStringExtra("tag");
    }

    /**
     * 初始化要显示的View，如findViewById，设置监听器等
     */
    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewByIdNoCast(R.id.progressBar);
        editText_userName = (EditText) findViewByIdNoCast(R.id.editText_userName);
        editText_password = (EditText) findViewByIdNoCast(R.id.editText_password);
        button_login = (Button) findViewByIdNoCast(R.id.button_login);
        linearLayout_qq_login = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_qq_login);
        linearLayout_wx_login = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_wx_login);
        linearLayout_wb_login = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_wb_login);
        editText_register = (TextView) findViewByIdNoCast(R.id.editText_register);
        textViewForgetPassword = (TextView)findViewByIdNoCast(R.id.textViewForgetPassword);
        // The close image is looked up inline rather than kept in a field; all seven views go to
        // onClick, which switches on the view id.
        setOnClick(button_login, linearLayout_qq_login, linearLayout_wx_login, linearLayout_wb_login, editText_register,textViewForgetPassword, findViewByIdNoCast(R.id.imageView_close));
    }

    /**
     * 初始化要显示的数据
     */
    @Override
    public void initData() {
        // Without the extra, both boxes keep whatever the layout gives them.
        if (industryData != null) {
            editText_userName.setText(industryData.getCompany_tag());
            editText_password.setText(industryData.getGetCompany_content());
        }
    }

    /**
     * Button的监听事件写在这里
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewForgetPassword:
                // Request codes 3000 and 1000 are not examined in onActivityResult, which only
                // forwards results to UMShareAPI.
                startActivityForResult(new Intent(this,ResetPasswordActivity.class),3000);
                break;
            case R.id.editText_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1000);
                LogUtil.i("msg","设备id:"+ UrlUitls.getTokenAndDeviceId());
                break;
            case R.id.button_login:
                // The busy state is set before validation, so each early break below has to undo
                // it itself. The checks run in order: empty mobile, mobile format, empty password,
                // length. The first failure wins, so a valid number with password "12345" fails
                // only the length check, since 5 < 6.
                button_login.setText("");
                progressBar.setVisibility(View.VISIBLE);
                LogUtil.i("msg", "点击了登录!");
                hideSoftInput(this);
                String mobile = editText_userName.getText().toString();
                String password = editText_password.getText().toString();
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.showToast("用户名不能为空!");
                    progressBar.setVisibility(View.GONE);
                    button_login.setText("登 录");
                    break;
                }
                if (!NetWorkUtil.isMobileNO(editText_userName.getText().toString())) {
                    ToastUtil.showToast("请输入正确的11位手机号码!");
                    progressBar.setVisibility(View.GONE);
                    button_login.setText("登 录");
                    break;
                }
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.showToast("密码不能为空!");
                    progressBar.setVisibility(View.GONE);
                    button_login.setText("登 录");
                    break;
                }
                if (password.length() < 6) {
                    ToastUtil.showToast("密码位数至少6位");
                    progressBar.setVisibility(View.GONE);
                    button_login.setText("登 录");
                    break;
                }

                // Cleared on each tap so every new attempt gets its own single 4001 retry;
                // otherwise a retry spent earlier would make the next 4001 fail at once.
                tokenRetried = false;
                LoginOnline(mobile, password);
                break;
            case R.id.linearLayout_wx_login:
                // loginPlatform is set beside the request and read later by deleteOauth to revoke
                // the same platform; its strings match the platform names otherLoginCheck sends.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                loginPlatform = "wechat";
                break;
            case R.id.linearLayout_wb_login:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                loginPlatform = "weibo";
                break;
            case R.id.linearLayout_qq_login:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                loginPlatform = "qq";
                break;
            case R.id.imageView_close:
                hideSoftInput(this);
                // finish runs first, then MainActivity is started only when the screen came from
                // the kicked-offline relaunch, where killAllActivity left this as the only
                // activity.
                finish();
                if (tag != null) {
                    LogUtil.i("msg", "在线状态 " + tag);
                    if (tag.equals("offline")) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // UMShareAPI needs the activity result to complete authorisations that return through it;
        // without this line, umAuthListener would not hear back from those platforms.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();

            // Kept in fields because the 4020 branch of otherLoginCheck later copies name, iconurl
            // and gender into the binding intent from inside its callback.
            uid = data.get("uid");
            name = data.get("name");
            gender = data.get("gender");
            iconurl = data.get("iconurl");
            // Reset so the third-party check also gets one 4001 retry for each authorisation.
            tokenRetried = false;

            LogUtil.i("msg", "平台:" + platform.toString());
            LogUtil.i("msg", "唯一标示:" + uid);
            LogUtil.i("msg", "昵称:" + name);
            LogUtil.i("msg", "性别:" + gender);
            LogUtil.i("msg", "头像:" + iconurl);

            LogUtil.i("msg","手机版本:"+ BaseApplication.newInstance().getVersion());
            // Each SHARE_MEDIA value maps to the name the server expects: QQ to qq, SINA to weibo,
            // WEIXIN to wechat.
            if (platform.toString().equals("QQ")){
                String version = BaseApplication.newInstance().getVersion();
                // Assumes a version string whose first and third characters are single digits. For
                // example, "6.4.1" gives 6 and 4, which counts as newer than 6.2, so the token is
                // read from the "accessToken" key. "5.9.0" falls to the else branch and reads
                // "access_token". Exactly 6.2 also reads the "accessToken" key.
                int firstVersion = Integer.valueOf((version.substring(0,1)));
                int endVersion = Integer.valueOf(version.substring(2,3));
                if (firstVersion>=6 && (firstVersion!=6||endVersion>=2)){
                    if (firstVersion>6 || (firstVersion==6&&endVersion>=2)){
                        access_token = data.get("accessToken");
                    }
                }else {
                    access_token = data.get("access_token");
                }
                LogUtil.i("msg","access_token "+(access_token != null ? "***" : null));
                otherLoginCheck("qq", uid);//接口里面可以选择是登陆还是绑定账号
            } else if (platform.toString().equals("SINA")) {
                otherLoginCheck("weibo", uid);
            } else if (platform.toString().equals("WEIXIN")) {
                otherLoginCheck("wechat", uid);
            }
            // Called after the check request is issued, whichever platform answered; the request
            // already holds the uid and token it needs.
            deleteOauth();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel only show a toast: no server request is made and loginPlatform
            // keeps its value.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * These four fields are overwritten by each completed authorisation and read by
     * otherLoginCheck when it opens the binding screen.
     */
    String uid = null;
    String name = null;
    String gender = null;
    String iconurl = null;
    private String loginPlatform;//登录的平台

    //登录系统
    public void Login(LoginRoot root) {
        // The IM kit is keyed by the IM uid returned from the server. LoginSampleHelper makes it
        // with its push and contact listeners and stores it on the application before
        // getLoginService is read.
        LoginSampleHelper.getInstance().initIMKit(root.getData().getIm_uid(), LoginSampleHelper.APP_KEY);
        // Read only after initIMKit, because the login service comes from the kit that call has
        // just stored on the application.
        final IYWLoginService loginService = BaseApplication.newInstance().getmIMKit().getLoginService();
        // The IM credentials come from the server reply, not from what the user typed.
        final YWLoginParam loginParam = YWLoginParam.createLoginParam(root.getData().getIm_uid(), root.getData().getIm_password());

        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                ToastUtil.showToast("登录成功!");
                // The profile is saved and the screens are closed only after the IM login
                // succeeds; an IM failure stores nothing, even though the server accepted the
                // password.
                saveInfoToLocal(root);
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int errCode, String description) {
                //如果登录失败，errCode为错误码,description是错误的具体描述信息
                Log.i("msg", "登录失败" + description);
                ToastUtil.showToast("聊天服务器登录失败");
                progressBar.setVisibility(View.GONE);
                button_login.setText("登 录");
            }
        });
    }

    //自己的登录
    private void LoginOnline(final String userName, final String password) {
        // The mobile number and password go to /api/v1/user/login as two form parameters, in that
        // order.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("mobile", userName));
        list.add(new OkHttpUtil.Param("password", password));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/login", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "登录返回" + response.toString());
                // Every reply is parsed as a LoginRoot whatever its status, so the same type
                // covers success and error replies; getData() is reached only through the 200
                // branch.
                LoginRoot root = new Gson().fromJson(response.toString(), LoginRoot.class);
                LogUtil.i("msg", "解析登录返回:" + root.toString());
                if (root.getStatus() == 200) {
                    Login(root);
                } else if (root.getStatus() == 4001 && !tokenRetried) {
                    // Status 4001 refreshes the login token and then sends the same mobile and
                    // password again, once; a second 4001 ends as a failed request does. Any
                    // other status that is not 200 or 4005 is ignored and leaves the progress bar
                    // showing.
                    tokenRetried = true;
                    BaseApplication.newInstance().getLoginToken();
                    LoginOnline(userName, password);
                } else if (root.getStatus() == 4001) {
                    // Passing null to onFailure reuses the network-error toast and restores the
                    // button; onFailure never reads its argument.
                    onFailure(null);
                } else if (root.getStatus() == 4005) {
                    ToastUtil.showToast("用户名或密码错误!");
                    progressBar.setVisibility(View.GONE);
                    button_login.setText("登 录");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Reached for transport failures reported by OkHttpUtil and for a second 4001.
                ToastUtil.showToastLong("网络错误，请检查网络");
                progressBar.setVisibility(View.GONE);
                button_login.setText("登 录");
            }
        }, list);
    }

    /**
     * 第三方登录授权检查
     *
     * @param platform 授权类型。wechat|qq|weibo
     * @param unionid  第三方平台的用户唯一标识
     */
    private void otherLoginCheck(final String platform, final String unionid) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("platform", platform));
        list.add(new OkHttpUtil.Param("unionid", unionid));
        // Only a qq check sends the access token; weibo and wechat checks send platform and
        // unionid alone.
        if (platform.equals("qq")){
            list.add(new OkHttpUtil.Param("access_token",access_token));
        }
        LogUtil.i("msg", "platform" + platform);
        LogUtil.i("msg", "unionid" + unionid);
        LogUtil.i("msg", "授权检查地址:" + UrlUitls.getApiAddress("/api/v1/oauth/check", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/oauth/check", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "授权检查返回:" + response);
                LoginRoot root = new Gson().fromJson(response.toString(), LoginRoot.class);
                LogUtil.i("msg", "解析登录返回:" + root.toString());
                // 200 and a first 4001 are handled as in LoginOnline, but this path has no 4005 or
                // second-4001 branch, and its onFailure only shows a toast; the progress bar was
                // never shown for a third-party login.
                if (root.getStatus() == 200) {
                    Login(root);
                } else if (root.getStatus() == 4001 && !tokenRetried) {
                    tokenRetried = true;
                    BaseApplication.newInstance().getLoginToken();
                    otherLoginCheck(platform, unionid);
                }else if (root.getStatus()==4020){//未查询到授权信息

                    // Rather than logging in, the platform identity, the profile fields from the
                    // authorisation and the token are handed to BindingAccountActivity.
                    Intent bindingIntent = new Intent(LoginActivity.this,BindingAccountActivity.class);
                    bindingIntent.putExtra("platform",platform);
                    bindingIntent.putExtra("unionid",unionid);
                    bindingIntent.putExtra("name",name);
                    bindingIntent.putExtra("icon",iconurl);
                    bindingIntent.putExtra("gender",gender);
                    bindingIntent.putExtra("access_token",access_token);
                    startActivity(bindingIntent);
                }


            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * 保存登录的个人信息到本地
     */
    private void saveInfoToLocal(LoginRoot root) {
        // The numeric uid is turned into text and stored twice: in the "uid" preferences file and
        // on the application object.
        getSharedPreferences("uid", MODE_PRIVATE).edit().putString("uid", root.getData().getUid() + "").commit();
        BaseApplication.newInstance().setUid(root.getData().getUid() + "");


        // Result code 2000 tells a caller that started this screen for a result that login
        // succeeded.
        setResult(2000);
        StringBuilder sBuilder = new StringBuilder();
        // "00" replaces absent fields so the joined record keeps all 17 positions. The first ten
        // lines test for null; those from city_name on test with StringUtil.isEmpty.
        String img = root.getData().getAvatar() == null ? "00" : root.getData().getAvatar();
        String level = root.getData().getLevel() == null ? "00" : root.getData().getLevel();
        String sex = root.getData().getSex() == null ? "00" : root.getData().getSex();
        String name = root.getData().getName() == null ? "00" : root.getData().getName();
        String mobile = root.getData().getMobile() == null ? "00" : root.getData().getMobile();
        String autState = root.getData().getBrand().getAuthentication() == null ? "00" : root.getData().getBrand().getAuthentication();
        String brand_id = root.getData().getBrand().getId() == null ? "00" : root.getData().getBrand().getId();
        String brand_type = root.getData().getBrand().getType() == null ? "00" : root.getData().getBrand().getType();
        String brand_percent = root.getData().getBrand().getPercent() == null ? "00" : root.getData().getBrand().getPercent();
        String user_type = root.getData().getType() == null ? "00" : root.getData().getType();
        String city_name = StringUtil.isEmpty(root.getData().getCity_name()) ? "00" : root.getData().getCity_name();
        String im_uid = StringUtil.isEmpty(root.getData().getIm_uid()) ? "00" : root.getData().getIm_uid();
        String im_password = StringUtil.isEmpty(root.getData().getIm_password()) ? "00" : root.getData().getIm_password();
        String user_code = StringUtil.isEmpty(root.getData().getCode()) ? "00" : root.getData().getCode();
        String time = StringUtil.isEmpty(root.getData().getCreate_time()) ? "00" : root.getData().getCreate_time();
        String invite_name = StringUtil.isEmpty(root.getData().getInvite_name()) ? "00" : root.getData().getInvite_name();
        // This local uid hides the field of the same name and holds the inviter's uid, the last of
        // the 17 values.
        String uid = StringUtil.isEmpty(root.getData().getInvite_uid()) ? "00" : root.getData().getInvite_uid();

        // The 17 values are joined with "&&&&" in a fixed order. Position is the only thing that
        // names a field, so adding, removing or reordering one changes the meaning of every later
        // position.
        sBuilder.append(img).append("&&&&").
                append(level).append("&&&&").
                append(sex).append("&&&&").
                append(name).append("&&&&").
                append(mobile).append("&&&&").
                append(autState).append("&&&&").
                append(brand_id).append("&&&&").
                append(brand_type).append("&&&&").
                append(brand_percent).append("&&&&").
                append(user_type).append("&&&&").
                append(city_name).append("&&&&").
                append(im_uid).append("&&&&").
                append(im_password).append("&&&&").
                append(user_code).append("&&&&").
                append(time).append("&&&&").
                append(invite_name).append("&&&&").
                append(uid);
        // The IM password is masked in the log copy only; the stored record keeps it.
        LogUtil.i("msg", "保存的个人信息：" + sBuilder.toString().replace(im_password, "***"));
        // commit writes synchronously, so the record is on disk before the screens are closed
        // below.
        getSharedPreferences("self", MODE_PRIVATE).edit().putString("self", sBuilder.toString()).commit();
        //品牌信息保存到本地,百分比，id,类型,认证状态
        StringBuilder percentBuilder = new StringBuilder();
        // No "00" defaulting here: a null brand value is written as the text "null", because
        // StringBuilder.append of a null String appends "null". For example, percent "80", id "5",
        // type null and authentication "1" give "80:5:null:1".
        percentBuilder.append(root.getData().getBrand().getPercent())
                .append(":")
                .append(root.getData().getBrand().getId())
                .append(":")
                .append(root.getData().getBrand().getType())
                .append(":")
                .append(root.getData().getBrand().getAuthentication());
        getSharedPreferences("brand_percent", MODE_PRIVATE).edit().putString("brand_percent", percentBuilder.toString()).commit();

        // A "sign_in" entry opens SignInActivity and closes only this screen; any other value ends
        // the whole login flow through AppManager.
        if (!StringUtil.isEmpty(content) && content.equals("sign_in")) {//跳转到报名界面

            startActivity(new Intent(this, SignInActivity.class));
            finish();
        } else {//正常登录
            // Asks AppManager to kill RegisterActivity, FillCommonDataActivity and this
            // LoginActivity in one call.
            AppManager.getInstance().killActivity(RegisterActivity.class, FillCommonDataActivity.class, LoginActivity.class);
        }


        // Restored here even on success, so the button is usable if this activity remains on
        // screen.
        progressBar.setVisibility(View.GONE);
        button_login.setText("登 录");


    }

    /**
     * 让客户端上游的授权失效 选择第三方平台微信，QQ，微博等 不需要传递参数过去 因为指定了这三个平台
     */
    private void deleteOauth() {
        LogUtil.i("msg", "平台 " + loginPlatform);

        UMAuthListener authListener = new UMAuthListener() {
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
        // The platform to revoke is chosen from loginPlatform, not from the callback's argument;
        // authListener is empty, so the outcome of the revocation is ignored.
        if (loginPlatform.equals("qq")) {
            UMShareAPI.get(this).deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
        } else if (loginPlatform.equals("weibo")) {
            UMShareAPI.get(this).deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
        } else if (loginPlatform.equals("wechat")) {
            UMShareAPI.get(this).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        }

    }

    /**
     * Holds the listener that addConnectionListener registers on the IM core.
     */
    private IYWConnectionListener mConnectionListener;

    private void addConnectionListener() {
        mConnectionListener = new IYWConnectionListener() {
            @Override
            public void onReConnecting() {
                //正在重连
            }

            @Override
            public void onReConnected() {
                //重连成功
            }

            @Override
            public void onDisconnect(int error, String message) {
                //账号异地登录,被踢下线
                if (error == -3) {
                    Toast.makeText(BaseApplication.newInstance().getAppContext(), "被踢下线", Toast.LENGTH_LONG).show();
                    LogUtil.i("LoginSampleHelper", "被踢下线");

                    // All activities are killed first, so the new LoginActivity is started from
                    // the application context and carries tag "offline" for the close button.
                    AppManager.getInstance().killAllActivity();
                    Intent intent = new Intent(BaseApplication.newInstance().getAppContext(), LoginActivity.class);
                    intent.putExtra("tag", "offline");
                    BaseApplication.newInstance().getAppContext().startActivity(intent);
                }

            }
        };
        // Registers on the IM core of the kit stored on BaseApplication, so it can only run after
        // initIMKit has set that kit.
        BaseApplication.newInstance().getmIMKit().getIMCore().addConnectionListener(mConnectionListener);
    }

    private void addPushListener() {
        BaseApplication.newInstance().getmIMKit().getIMCore().getConversationService().addPushListener(new IYWPushListener() {
            @Override
            public void onPushMessage(IYWContact iywContact, YWMessage ywMessage) {
                /**
                 * 根据userID得到会话
                 */
                YWConversation conversation = BaseApplication.newInstance().getmIMKit().getIMCore().getConversationService().getConversationByUserId(iywContact.getUserId());
                /**
                 * 获得会话的最后一条消息
                 */
                YWMessage ywLastMessage = conversation.getLastestMessage();
                String message = ywLastMessage.getContent();
                LogUtil.i("msg", "消息内容 " + message);

            }

            @Override
            public void onPushMessage(YWTribe ywTribe, YWMessage ywMessage) {

            }
        });
    }
}
