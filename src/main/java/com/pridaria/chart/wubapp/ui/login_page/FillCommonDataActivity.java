/*
 * Collects the last profile details (nickname, sex, user category and avatar) and then either
 * registers a new account or completes a third-party authorization, depending on the isBinding
 * intent extra. beforeInitView reads the incoming extras, initView wires every clickable view to
 * onClick, and initData pre-fills name, sex and avatar from those extras. onClick keeps the sex
 * and type fields in step with the highlighted selectors and redraws a default avatar through
 * showPic. register, auth and UpLoadPicture each post to the server and, on status 4001, fetch a
 * login token and resend, all guarded by the shared tokenRetried flag. A successful auth hands the
 * reply to saveInfoToLocal, which persists the profile and closes the login screens.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.login_page.entity.FillCommonRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.LoginRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.ServiceAgreementActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class FillCommonDataActivity extends BaseActivity {


    /**
     * Selector images for the category group and the sex group; each click handler sets the tapped
     * image to pay_pressed and its siblings to pay_normal, so the backgrounds mirror the type and
     * sex fields.
     */
    private ImageView imageView_choose_soldier, imageView_choose_soldier_wife, imageView_choose_soldier_fans, imageView_choose_man, imageView_choose_woman;

    /**
     * Default category and sex code sent by register and auth and read by showPic; they change
     * only through onClick, or through initData when the gender extra is recognised.
     */
    private String type = "军人";
    private String sex = "M";

    private SimpleDraweeView simpleDraweeView_picture;
    private TextView textView_signIn, textView_agreement, textView_name;
    private CheckBox checkBox;
    private ProgressBar progressBar;


    /**
     * Read once from the intent; when true the register button calls auth instead of register and
     * skips the nickname and agreement checks.
     */
    private boolean isBinding;
    /**
     * Set when a 4001 reply has been retried with a new token; each tap or picture allows one.
     */
    private boolean tokenRetried;
    /**
     * Carries the mobile (getCompany_tag) and password (getGetCompany_content) from the previous
     * screen; both register and auth read it without a null check, so the extra must be supplied
     * on either path.
     */
    private IndustryData industryData;
    /**
     * username can later be replaced by the nickname editor's result, while gender, iconurl,
     * platform and unionid come only from the launching intent.
     */
    private String username, gender, iconurl, platform, unionid;


    @Override
    public int getContentViewId() {
        return R.layout.fill_comon_data_activity;
    }

    @Override
    public void beforeInitView() {
        industryData = (IndustryData) getIntent().getSerializableExtra("single_line_alter");
        // Defaults to false when the extra is absent, which selects the plain registration path.
        isBinding = getIntent().getBooleanExtra("isBinding", false);
        username = getIntent().getStringExtra("name");
        gender = getIntent().getStringExtra("gender");
        iconurl = getIntent().getStringExtra("icon");
        platform = getIntent().getStringExtra("platform");
        unionid = getIntent().getStringExtra("unionid");

        LogUtil.i("msg", "昵称:" + username);
        LogUtil.i("msg", "性别:" + gender);
        LogUtil.i("msg", "头像:" + iconurl);
    }

    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewByIdNoCast(R.id.progressBar);
        checkBox = (CheckBox) findViewByIdNoCast(R.id.checkBox);
        textView_name = (TextView) findViewByIdNoCast(R.id.textView_name);
        simpleDraweeView_picture = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_picture);

        imageView_choose_man = (ImageView) findViewByIdNoCast(R.id.imageView_choose_man);
        imageView_choose_woman = (ImageView) findViewByIdNoCast(R.id.imageView_choose_woman);

        imageView_choose_soldier = (ImageView) findViewByIdNoCast(R.id.imageView_choose_soldier);
        imageView_choose_soldier_fans = (ImageView) findViewByIdNoCast(R.id.imageView_choose_soldier_fans);
        imageView_choose_soldier_wife = (ImageView) findViewByIdNoCast(R.id.imageView_choose_soldier_wife);


        textView_agreement = (TextView) findViewByIdNoCast(R.id.textView_agreement);
        textView_signIn = (TextView) findViewByIdNoCast(R.id.textView_signIn);
        setOnClick(
                textView_signIn,
                findViewByIdNoCast(R.id.button_register),
                textView_agreement,
                imageView_choose_man,
                imageView_choose_woman,
                imageView_choose_soldier,
                imageView_choose_soldier_fans,
                imageView_choose_soldier_wife,
                findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.relativeLayout_name),
                simpleDraweeView_picture
        );

    }

    /**
     * Runs after initView, so the views filled here are already bound.
     */
    @Override
    public void initData() {
        // The agreement string holds HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        String content = getResources().getString(R.string.agreement_text);
        textView_agreement.setText(Html.fromHtml(content));

        // With no name extra the field keeps its layout text, and register will refuse to send
        // until a nickname is entered.
        if (!TextUtils.isEmpty(username)) {
            textView_name.setText(username);
        }


        // Only the two recognised gender values change sex and the selector images; any other
        // value keeps the default "M" without highlighting either choice.
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("男")) {
                imageView_choose_man.setBackgroundResource(R.mipmap.pay_pressed);
                imageView_choose_woman.setBackgroundResource(R.mipmap.pay_normal);
                sex = "M";
            } else if (gender.equals("女")) {
                imageView_choose_man.setBackgroundResource(R.mipmap.pay_normal);
                imageView_choose_woman.setBackgroundResource(R.mipmap.pay_pressed);
                sex = "F";
            }
        }


        // Shows the third-party avatar; iconurl is also what auth sends as "images", so a picture
        // picked later changes only the displayed image, not that parameter.
        if (!TextUtils.isEmpty(iconurl)) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, iconurl );
        }


    }

    /**
     * Every view passed to setOnClick in initView is dispatched here by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Request code 2 is the one onActivityResult checks before treating the reply as a
            // picked image.
            case R.id.simpleDraweeView_picture:
                Intent intent2 = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent2, 2);
                break;
            case R.id.textView_signIn:
                startActivity(new Intent(FillCommonDataActivity.this, LoginActivity.class));
                break;
            // The editor is started with request code 100, but its reply is recognised by result
            // code 300 alone.
            case R.id.relativeLayout_name:
                Intent intent = new Intent(FillCommonDataActivity.this, SingleLineAlterActivity.class);
                intent.putExtra("single_line_alter", "昵称");
                startActivityForResult(intent, 100);
                break;
            // Each sex or category tap ends in showPic, which replaces whatever avatar is
            // displayed, including an uploaded or third-party one.
            case R.id.imageView_choose_man:
                //男
                imageView_choose_man.setBackgroundResource(R.mipmap.pay_pressed);
                imageView_choose_woman.setBackgroundResource(R.mipmap.pay_normal);
                sex = "M";
                showPic(sex, type);
                break;
            case R.id.imageView_choose_woman:
                //女
                imageView_choose_man.setBackgroundResource(R.mipmap.pay_normal);
                imageView_choose_woman.setBackgroundResource(R.mipmap.pay_pressed);
                sex = "F";
                showPic(sex, type);
                break;
            case R.id.imageView_choose_soldier:
                //军人
                imageView_choose_soldier.setBackgroundResource(R.mipmap.pay_pressed);
                imageView_choose_soldier_fans.setBackgroundResource(R.mipmap.pay_normal);
                imageView_choose_soldier_wife.setBackgroundResource(R.mipmap.pay_normal);
                type = "军人";

                showPic(sex, type);
                break;
            case R.id.imageView_choose_soldier_fans:
                //军迷
                imageView_choose_soldier_fans.setBackgroundResource(R.mipmap.pay_pressed);
                imageView_choose_soldier_wife.setBackgroundResource(R.mipmap.pay_normal);
                imageView_choose_soldier.setBackgroundResource(R.mipmap.pay_normal);
                type = "军迷";

                showPic(sex, type);
                break;
            // This category forces the sex code to "F" and updates both sex selectors before
            // showPic, so the default avatar is looked up as "F" with this type.
            case R.id.imageView_choose_soldier_wife:
                //军嫂
                if (sex.equals("M")) {
                    //男
                    imageView_choose_man.setBackgroundResource(R.mipmap.pay_normal);
                    imageView_choose_woman.setBackgroundResource(R.mipmap.pay_pressed);
                    sex = "F";
                }

                imageView_choose_soldier_wife.setBackgroundResource(R.mipmap.pay_pressed);
                imageView_choose_soldier_fans.setBackgroundResource(R.mipmap.pay_normal);
                imageView_choose_soldier.setBackgroundResource(R.mipmap.pay_normal);

                type = "军嫂";

                showPic(sex, type);
                break;
            // Clearing the flag here lets each new tap earn one token retry; without it a retry
            // from an earlier tap would block later ones.
            case R.id.button_register:
                tokenRetried = false;
                if (!isBinding) {
                    if (TextUtils.isEmpty(username)) {
                        ToastUtil.showToast("昵称不能为空!");
                        return;
                    }
                    if (!checkBox.isChecked()) {
                        ToastUtil.showToast("未同意伍兵服务协议!");
                        return;
                    }
                    register();
                } else {
                    auth();
                }
                break;
            case R.id.textView_agreement:
                startActivity(new Intent(FillCommonDataActivity.this, ServiceAgreementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Handles two replies: the nickname editor (result 300) and the gallery picker (request 2 with
     * RESULT_OK).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 300 carries the edited nickname under "single_line_alter"; it becomes the
        // username used by both register and auth.
        if (resultCode == 300) {
            username = data.getStringExtra("single_line_alter");
            textView_name.setText(username);
        }

        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            c.moveToFirst();

            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            tokenRetried = false;
            UpLoadPicture(picturePath);
        }
    }

    /**
     * Posts the registration form built from industryData plus the current type, sex and username.
     * Status 200 opens LoginActivity with industryData attached and closes this screen; 500, 4010
     * and 4002 show a toast; a first 4001 fetches a token and resends the whole form. A second
     * 4001, or any other status, matches no branch, so the user sees nothing.
     */
    private void register() {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("mobile", industryData.getCompany_tag()));

        params.add(new OkHttpUtil.Param("password", industryData.getGetCompany_content()));

        params.add(new OkHttpUtil.Param("type", type));

        params.add(new OkHttpUtil.Param("sex", sex));

        params.add(new OkHttpUtil.Param("username", username));

        // onFailure covers transport errors only; server-side errors arrive through onSuccess and
        // are told apart by status.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/user/register", true),
                new OkHttpUtil.ResultCallback() {
                       @Override
                    public void onSuccess(Object response) {
                        FillCommonRoot fillCommonRoot = new Gson().fromJson(response.toString(), FillCommonRoot.class);
                        if (fillCommonRoot.getStatus() == 200) {
                            // 注册成功,
                            ToastUtil.showToast("注册成功!");
                            Intent intent = new Intent(FillCommonDataActivity.this, LoginActivity.class);
                            intent.putExtra("single_line_alter", industryData);
                            startActivity(intent);
                            finish();
                        } else if (fillCommonRoot.getStatus() == 500) {
                            // 注册失败
                            ToastUtil.showToast("服务器异常");
                        } else if (fillCommonRoot.getStatus() == 4010) {
                            ToastUtil.showToast("该手机已经被注册");
                        } else if (fillCommonRoot.getStatus() == 4002) {
                            ToastUtil.showToast("参数错误|缺少");
                        } else if (fillCommonRoot.getStatus() == 4001 && !tokenRetried) {
                            // Status 4001 fetches a login token first and then sends the whole
                            // registration again with the same parameters, once. The same pattern
                            // is used for the avatar upload and for auth.
                            tokenRetried = true;
                            BaseApplication.newInstance().getLoginToken();
                            register();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.showToast(e.toString());
                    }
                }, params);

    }

    private void showImage(String picturePath) {
        // 显示头像
        ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, picturePath);
        ToastUtil.showToast("获取图片成功");
    }

    /**
     * Shows the progress bar until a reply arrives; onFailure and every onSuccess hide it again,
     * and the 4001 retry calls this method anew, so the bar is shown again for the resend.
     */
    private void UpLoadPicture(final String path) {
        LogUtil.i("msg", "原图片地址:" + path);
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("image", path));

        progressBar.setVisibility(View.VISIBLE);

        String url = UrlUitls.getApiAddress("/api/v1/user/avatar", true);
        // The file path travels as a normal parameter named "image"; OkHttpUtil.uploadImage
        // decides how it is sent.
        OkHttpUtil.uploadImage(url,
                new OkHttpUtil.ResultCallback() {
                   @Override
                    public void onSuccess(Object response) {
                        LogUtil.i("msg", "上传头像返回" + response.toString());
                        progressBar.setVisibility(View.GONE);
                        UpLoadPictureRoot upLoadPictureRoot = new Gson().fromJson(response.toString(), UpLoadPictureRoot.class);
                        // On 200 the local file, not any URL from the reply, is what gets
                        // displayed, so the avatar appears without another download.
                        if (upLoadPictureRoot.getStatus() == 200) {
                            LogUtil.i("msg", upLoadPictureRoot.toString());
                            // 成功
                            showImage(("file://" + path));
                            progressBar.setVisibility(View.GONE);
                        } else if (upLoadPictureRoot.getStatus() == 4001 && !tokenRetried) {
                            tokenRetried = true;
                            BaseApplication.newInstance().getLoginToken();
                            UpLoadPicture(path);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast("获取数据失败!");
                    }
                }, params);
    }

    /**
     * Sends the third-party identity (platform, unionid) with the same account fields as register
     * plus iconurl as "images". Status 200 goes to saveInfoToLocal; a first 4001 fetches a token
     * and resends; 4010, 4002 and 5000 are only logged, so the user gets no message and stays on
     * this screen.
     */
    private void auth() {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("platform", platform));

        params.add(new OkHttpUtil.Param("unionid", unionid));

        params.add(new OkHttpUtil.Param("mobile", industryData.getCompany_tag()));

        params.add(new OkHttpUtil.Param("password", industryData.getGetCompany_content()));

        params.add(new OkHttpUtil.Param("type", type));

        params.add(new OkHttpUtil.Param("username", username));

        params.add(new OkHttpUtil.Param("sex", sex));

        params.add(new OkHttpUtil.Param("images", iconurl));

        LogUtil.i("msg", "平台" + platform);
        LogUtil.i("msg", "唯一标示" + unionid);
        LogUtil.i("msg", "手机" + industryData.getCompany_tag());
        LogUtil.i("msg", "用户类型" + type);
        LogUtil.i("msg", "昵称" + username);
        LogUtil.i("msg", "性别" + sex);
        LogUtil.i("msg", "头像" + iconurl);
        LogUtil.i("msg", "请求地址:" + UrlUitls.getApiAddress("/api/v1/oauth/oauth", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/oauth/oauth", true),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.i("msg", "授权成功返回:" + response.toString());
                        // The reply is parsed as LoginRoot, the same shape saveInfoToLocal reads
                        // from, so its data and brand parts must be present on status 200.
                        LoginRoot loginRoot = new Gson().fromJson(response.toString(), LoginRoot.class);
                        if (loginRoot.getStatus() == 200) {
                            saveInfoToLocal(loginRoot);
                        } else if (loginRoot.getStatus() == 4001 && !tokenRetried) {
                            tokenRetried = true;
                            BaseApplication.newInstance().getLoginToken();
                            auth();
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
                        ToastUtil.showToast(e.toString());
                    }
                }, params);
    }

    /**
     * 保存到本地
     */
    private void saveInfoToLocal(LoginRoot loginRoot) {
        // The uid is written both to the "uid" preferences file and to BaseApplication; appending
        // "" turns whatever type getUid returns into a String.
        SharedPreferences preferences = getSharedPreferences("uid", MODE_PRIVATE);
        preferences.edit().putString("uid", loginRoot.getData().getUid() + "").commit();//存储uid
        BaseApplication.newInstance().setUid(loginRoot.getData().getUid() + "");//存到内存

        // Result code 2000 is set before finish so the activity that started this one can tell
        // authorization succeeded.
        setResult(2000);

        //存储用户信息
        //头像＆＆＆＆等级 ＆＆＆＆ 性别 ＆＆＆＆用户名字＆＆＆＆ 手机号＆＆＆＆品牌权限＆＆＆＆品牌id＆＆＆＆品牌类型＆＆＆＆品牌完成度专用＆＆＆＆类型（前台）＆＆＆＆城市＆＆＆＆聊天账号＆＆＆＆聊天密码＆＆＆＆邀请码＆＆＆＆注册时间＆＆＆＆邀请人＆＆＆＆邀请人id
        StringBuilder self = new StringBuilder();
        // Builds one record joined by "&&&&" in a fixed slot order; the first eleven values are
        // appended exactly as returned, so a null or empty one leaves its slot reading "null" or
        // empty.
        self.append(loginRoot.getData().getAvatar())
                .append("&&&&")
                .append(loginRoot.getData().getLevel())
                .append("&&&&")
                .append(loginRoot.getData().getSex())
                .append("&&&&")
                .append(loginRoot.getData().getName())
                .append("&&&&")
                .append(loginRoot.getData().getMobile())
                .append("&&&&")
                .append(loginRoot.getData().getBrand().getAuthentication())
                .append("&&&&")
                .append(loginRoot.getData().getBrand().getId())
                .append("&&&&")
                .append(loginRoot.getData().getBrand().getType())
                .append("&&&&")
                .append(loginRoot.getData().getBrand().getPercent())
                .append("&&&&")
                .append(loginRoot.getData().getType())
                .append("&&&&")
                .append(loginRoot.getData().getCity_name());
        // The last six slots are each replaced by "00" when empty or null; for example an empty
        // invite code gives "...&&&&00&&&&..." so that slot still has text. With the eleven
        // earlier values the record always holds seventeen slots.
        for (String field : new String[]{loginRoot.getData().getIm_uid(), loginRoot.getData().getIm_password(), loginRoot.getData().getCode(), loginRoot.getData().getCreate_time(), loginRoot.getData().getInvite_name(), loginRoot.getData().getInvite_uid()}) {
            self.append("&&&&").append(TextUtils.isEmpty(field) ? "00" : field);
        }
        // commit writes synchronously, so the record is stored before the IM login and before
        // finish.
        getSharedPreferences("self", MODE_PRIVATE).edit().putString("self", self.toString()).commit();//存储self


        // Brand progress is stored separately as percent:id:type:authentication; for example
        // percent 60, id 12, type 1 and authentication 0 give "60:12:1:0".
        StringBuilder brand_percent = new StringBuilder();
        brand_percent
                .append(loginRoot.getData().getBrand().getPercent())
                .append(":")
                .append(loginRoot.getData().getBrand().getId())
                .append(":")
                .append(loginRoot.getData().getBrand().getType())
                .append(":")
                .append(loginRoot.getData().getBrand().getAuthentication());


        getSharedPreferences("brand_percent", MODE_PRIVATE).edit().putString(
                "brand_percent", brand_percent.toString()).commit();
        // Logs in to IM with the same im_uid and im_password that were just stored in the self
        // record.
        BaseApplication.newInstance().loginIM(loginRoot.getData().getIm_uid(), loginRoot.getData().getIm_password());

        finish();

        // Passes LoginActivity and BindingAccountActivity to AppManager.killActivity after this
        // screen finishes.
        AppManager.getInstance().killActivity(LoginActivity.class, BindingAccountActivity.class);

    }

    /**
     * 显示默认头像
     *
     * @param sex
     * @param type
     */
    private void showPic(String sex, String type) {
        if (sex.equals("M") && type.equals("军人")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, "res://com.pridaria.chart.wubapp/2130903196");
        }

        if (sex.equals("M") && type.equals("军迷")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, "res://com.pridaria.chart.wubapp/2130903110");
        }

        if (sex.equals("F") && type.equals("军人")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, "res://com.pridaria.chart.wubapp/2130903199");
        }

        if (sex.equals("F") && type.equals("军迷")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, "res://com.pridaria.chart.wubapp/2130903111");
        }

        if (sex.equals("F") && type.equals("军嫂")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_picture, "res://com.pridaria.chart.wubapp/2130903198");
        }
    }

}
