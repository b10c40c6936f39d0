/*
 * Shows the user's own profile card and a QR code, and lets the user share or save an image of
 * that card and enter an inviter's code. beforeInitView splits the profile string stored under
 * "self" in SharedPreferences into fields. initView and initData read those fields, so
 * beforeInitView must run first. initData fills the on-screen card and also a detached copy of the
 * share layout, then renders that copy once into the bitmap used for both the Umeng share and the
 * file save. The invite button opens SingleLineAlterActivity for a result, posts the returned code
 * to the server, and on success writes the inviter back into the stored string and locks the
 * button.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyTwo_dimensionCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.CheckInviteCodeRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的二维码界面
 */
public class MyTwo_dimensionCodeActivity extends BaseActivity {
    //    自己的信息
    private String create_time, name, sex, avatar, level, tag, code, invite_name, invite_uid, city, user_type;
    private ImageView imageView_back;
    //    主题的根布局
    private LinearLayout linearLayout_root;
    private Button button_share;
    private Button button_code;
    private TextView textView_friend_location, textView_code;
    private TextView textView_friend_name;
    //    自己的头像
    private SimpleDraweeView simpleDraweeView_pic;
    private TextView textView_friend_profession;
    private ImageView imageView;
    //    要分享的有头像和昵称的二维码图片
    private ImageView imageView_two_dimensionCode, imageView_share;
    /**
     * Stays null until openPop2 runs. The popup-row cases in onClick and savePicToLocal dismiss
     * it, and those rows only exist inside the layout that openPop2 inflates.
     */
    PopupWindow popupWindow = null;
    /**
     * Piece positions as read below: 0 avatar, 1 level, 2 sex, 3 name, 9 tag and user_type, 10
     * city, 13 invite code, 14 registration time, 15 inviter name, 16 inviter uid. The stored
     * string therefore needs at least 17 pieces.
     */
    private String[] user_array;
    /**
     * Limits a 4001 reply to one resend. The first 4001 sets this true and resends, a second 4001
     * computes false and stops, and any other status or a network failure resets it to false.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.my_two_dimension_code_activity;
    }

    @Override
    public void beforeInitView() {
        //        读取本地保存的用户信息
        SharedPreferences self = getSharedPreferences("self",
                Context.MODE_PRIVATE);
        // Defaults to "" when nothing is stored, which splits into a single piece. The index reads
        // below then throw ArrayIndexOutOfBoundsException, so a complete profile string must
        // already be saved.
        String msg = self.getString("self", "");
        //        按照分隔符拆分
        user_array = msg.split("&&&&");
        sex = user_array[2];
        avatar = user_array[0];
        level = user_array[1];
        name = user_array[3];
        tag = user_array[9];
        code = user_array[13];
        create_time = user_array[14];
        invite_name = user_array[15];
        invite_uid = user_array[16];
        city = user_array[10];
        // Reads piece 9, the same piece as tag, so tag and user_type always hold the same value.
        user_type = user_array[9];
    }

    @Override
    public void initView() {
        textView_friend_location = (TextView) findViewByIdNoCast(R.id.textView_friend_location);
        button_share = (Button) findViewByIdNoCast(R.id.button_share);
        button_code = (Button) findViewByIdNoCast(R.id.button_code);
        textView_code = (TextView) findViewByIdNoCast(R.id.textView_code);
        textView_friend_name = (TextView) findViewByIdNoCast(R.id.textView_friend_name);
        textView_friend_profession = (TextView) findViewByIdNoCast(R.id.textView_friend_profession);
        imageView = (ImageView) findViewByIdNoCast(R.id.imageView);
        simpleDraweeView_pic = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic);
        imageView_two_dimensionCode = (ImageView) findViewByIdNoCast(R.id.imageView_two_dimensionCode);
        imageView_back = (ImageView) findViewByIdNoCast(R.id.imageView_back);
        linearLayout_root = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_root);
        setOnClick(new View[]{imageView_back, button_code, button_share});
        // create_time is Unix seconds, and 604800 is 7 × 24 × 3600. For example, create_time
        // 1000000 gives dead_line 1604800. A non-numeric value throws NumberFormatException here.
        int dead_line = Integer.valueOf(create_time) + 604800;//注册时间+一周时间
        // Current time is truncated to int seconds so it compares in the same unit as dead_line.
        int current_minute = (int) (System.currentTimeMillis() / 1000);//获取毫秒数 除于1000变为秒
        LogUtil.i("msg", "到期时间 " + dead_line);
        LogUtil.i("msg", "当前时间 " + current_minute);
        // Only "0" within the first week leaves the button clickable for entering a code. Every
        // other case greys the button out and disables it; an inviter is named whenever there is one.
        if (invite_uid.equals("0") && dead_line >= current_minute) {
            button_code.setText("我是新用户，填写邀请码");
        } else {
            // "00" never qualifies as a new user. Only "0" inside the week does, so both "0" after
            // the week and "00" at any time show the over-7-days text.
            if (invite_uid.equals("0") || invite_uid.equals("00")) {
                button_code.setText("注册已超过7天");
            } else {
                button_code.setText("邀请人：" + invite_name);
            }
            button_code.setBackgroundResource(R.drawable.four_corners_solid_grew);
            button_code.setTextColor(Color.parseColor("#ffffff"));
            button_code.setClickable(false);
        }
    }

    @Override
    public void initData() {
        // Fills the visible card first. The same setUserInfo and setTwo_dimensionCode calls are
        // repeated below for the detached share layout.
        setUserInfo(simpleDraweeView_pic, textView_friend_name, imageView, textView_friend_location, textView_friend_profession, textView_code);
        setTwo_dimensionCode(imageView_two_dimensionCode);
        //    获取要分享的view
        View view = View.inflate(this, R.layout.my_two_demmsion_share, null);
        SimpleDraweeView simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
        ImageView imageView_two_dimensionCode = (ImageView) view.findViewById(R.id.imageView_two_dimensionCode);
        TextView textView_code = (TextView) view.findViewById(R.id.textView_code);
        TextView textView_friend_location = (TextView) view.findViewById(R.id.textView_friend_location);
        TextView textView_friend_profession = (TextView) view.findViewById(R.id.textView_friend_profession);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView_friend_name = (TextView) view.findViewById(R.id.textView_friend_name);
        setTwo_dimensionCode(imageView_two_dimensionCode);
        setUserInfo(simpleDraweeView_pic, textView_friend_name, imageView, textView_friend_location, textView_friend_profession, textView_code);
        //把view转化成bitmap    view 需展示的布局
        bitmap = convertViewToBitmap(view);
        //        分享的图
        image = new UMImage(this, bitmap);
    }

    @Override
    public void onClick(View v) {
        // Handles the three activity views registered in initView and the popup rows registered in
        // openPop2 through the same listener.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_code:
                Intent intent = new Intent(this, SingleLineAlterActivity.class);
                intent.putExtra("single_line_alter", "填写邀请码");
                // Request code 200 is matched in onActivityResult, where the code returned by
                // SingleLineAlterActivity is checked.
                startActivityForResult(intent, 200);
                break;
            case R.id.button_share:
                openPop2();
                break;
            //            点击了分享弹出框的区域
            case R.id.linearLayout_root_popUpWindow:
                popupWindow.dismiss();
                break;
            //            QQ分享
            case R.id.linearLayout_qq_share:
                // Starts the share with the pre-rendered image. The outcome arrives later through
                // umShareListener, and the popup closes right away without waiting for it.
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).
                        withMedia(image).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            //            微信
            case R.id.linearLayout_wx_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                        withMedia(image).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            //            微博
            case R.id.linearLayout_wb_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).
                        withMedia(image).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            //            朋友圈分享
            case R.id.linearLayout_friend_circle_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        withMedia(image).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            //            保存图片
            case R.id.linearLayout_copy_address:
                // The popup is not dismissed here. savePicToLocal dismisses it only when saving
                // succeeds, so on failure it stays open.
                savePicToLocal();
                break;
        }
    }

    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_IMAGE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Only result code 300 carries a code to check. For any other result, data is not
            // read.
            if (resultCode == 300) {
                String code = data.getStringExtra("single_line_alter");
                checkCode(code);
            }
        }
    }

    public void openPop2() {
        View popView = LayoutInflater.from(this).inflate(R.layout.share_two_dimension_code_view, null);
        //        参数   width       height
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //        获取整个圆角布局
        LinearLayout linearLayout_root_popUpWindow = (LinearLayout) popView.findViewById(R.id.linearLayout_root_popUpWindow);
        linearLayout_root_popUpWindow.setOnClickListener(this);
        LinearLayout linearLayout_qq_share = (LinearLayout) popView.findViewById(R.id.linearLayout_qq_share);
        LinearLayout linearLayout_wx_share = (LinearLayout) popView.findViewById(R.id.linearLayout_wx_share);
        LinearLayout linearLayout_wb_share = (LinearLayout) popView.findViewById(R.id.linearLayout_wb_share);
        LinearLayout linearLayout_friend_circle_share = (LinearLayout) popView.findViewById(R.id.linearLayout_friend_circle_share);
        LinearLayout linearLayout_copy_address = (LinearLayout) popView.findViewById(R.id.linearLayout_copy_address);
        TextView textView_save = (TextView) popView.findViewById(R.id.textView_save);
        ImageView imageView_save = (ImageView) popView.findViewById(R.id.imageView_save);
        imageView_save.setImageResource(R.mipmap.save);
        textView_save.setText("保存图片");
        //        响应点击事件
        linearLayout_qq_share.setOnClickListener(this);
        linearLayout_wx_share.setOnClickListener(this);
        linearLayout_wb_share.setOnClickListener(this);
        //        朋友圈分享
        linearLayout_friend_circle_share.setOnClickListener(this);
        //        保存图片
        linearLayout_copy_address.setOnClickListener(this);
        //        设置PopupWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.AnimationFadeBottom);
        //        设置透明色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //        可获取焦点，点击外部可消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //        设置从左下角弹出
        popupWindow.showAtLocation(linearLayout_root, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    //    获取要分享的二维码
    public void setTwo_dimensionCode(ImageView imageView) {
        //        拿到自己的Id
        String uid = BaseApplication.newInstance().getUid();
        //        增加一个type,传值userInfo
        StringBuilder builder = new StringBuilder();
        // Gives "uid=<uid>&type=userInfo&app=Pridaria". For example, uid 42 gives
        // "uid=42&type=userInfo&app=Pridaria", which is appended after "?". The uid is not
        // URL-encoded.
        builder
                .append("uid")
                .append("=")
                .append(uid)
                .append("&")
                .append("type")
                .append("=")
                .append("userInfo")
                .append("&")
                .append("app")
                .append("=")
                .append("Pridaria");
        //        设置二维码颜色
        CodeUtils.setBmpOneColor(Color.BLACK);
        //        生成二维码
        String content = "http://qrcode.example/download?" + builder.toString();
        // A 200×200-pixel code with a null logo, so nothing is drawn in its centre.
        Bitmap bmp = CodeUtils.createImage(content, 200, 200, null);
        imageView.setImageBitmap(bmp);
        LogUtil.i("msg", "二维码信息:" + content);
    }

    /**
     * 验证是否为真在邀请码
     *
     * @param code 邀请码
     */
    private void checkCode(final String code) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        //        用户Id
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        //        邀请码
        list.add(new OkHttpUtil.Param("code", code));
        String url = UrlUitls.getApiAddress("/api/v1/mine/invited", true);
        LogUtil.i("msg", "url " + url);
        LogUtil.i("msg", "uid " + invite_uid);
        LogUtil.i("msg", "code " + code);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "验证邀请码 " + response.toString());
                // Parses the raw response with Gson. Status 200 means the code was accepted, and
                // 4001 triggers a token refresh and a single resend.
                CheckInviteCodeRoot checkInviteCodeRoot = new Gson().fromJson(response.toString(), CheckInviteCodeRoot.class);
                // Example: a first reply of 4001 with tokenRetried false gives true, so it
                // resends. If that resend also returns 4001, the result is false and the chain
                // stops.
                boolean retryToken = checkInviteCodeRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (checkInviteCodeRoot.getStatus() == 200) {
                    // Writes the inviter into the stored profile and updates the button. The
                    // activity's own invite_name and invite_uid fields are not reassigned here.
                    saveSelfInfo(checkInviteCodeRoot.getData().getInvite_name(), checkInviteCodeRoot.getData().getInvite_uid());
                } else if (retryToken) {
                    //重新获取新的登录Token保存
                    BaseApplication.newInstance().getLoginToken();
                    //再次执行重发逻辑
                    checkCode(code);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Clearing the flag lets a later attempt get its own single resend again.
                tokenRetried = false;
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        }, list);

    }

    private void saveSelfInfo(String invite_name, String invite_id) {
        // Reads the current stored string again instead of user_array, so the rewrite starts from
        // what is saved now.
        String msg = getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "").toString();
        String[] self_info = msg.split("&&&&");
        StringBuilder builder = new StringBuilder();
        // Copies pieces 0–14 unchanged and puts the new inviter name and id in pieces 15 and 16.
        // Pieces past 16 are not copied, and the old string needs at least 15 pieces. For example,
        // "…&&&&1600000000&&&&old&&&&0" becomes "…&&&&1600000000&&&&Li&&&&57".
        builder.append(self_info[0])
                .append("&&&&")//头像
                .append(self_info[1])
                .append("&&&&")//级别
                .append(self_info[2])
                .append("&&&&")//性别
                .append(self_info[3])
                .append("&&&&")//昵称
                .append(self_info[4])
                .append("&&&&")
                .append(self_info[5])
                .append("&&&&")
                .append(self_info[6])
                .append("&&&&")
                .append(self_info[7])
                .append("&&&&")
                .append(self_info[8])
                .append("&&&&")
                .append(self_info[9])//职业类型
                .append("&&&&")
                .append(self_info[10])//位置
                .append("&&&&")
                .append(self_info[11])
                .append("&&&&")
                .append(self_info[12])
                .append("&&&&")
                .append(self_info[13])//邀请码
                .append("&&&&")
                .append(self_info[14])//create_time 注册时间
                .append("&&&&")
                .append(invite_name)//邀请人的名字
                .append("&&&&")
                .append(invite_id);//邀请人的id
        LogUtil.i("msg", "保存的个人信息：" + builder.toString());
        // commit writes synchronously and returns a success flag, which is not checked.
        getSharedPreferences("self", Context.MODE_PRIVATE).edit().putString("self", builder.toString()).commit();
        ToastUtil.showToast("成功填写邀请");
        button_code.setText("邀请人：" + invite_name);
        button_code.setBackgroundResource(R.drawable.four_corner_stroke_grew_shape);
        button_code.setClickable(false);
    }

    /**
     * @param simpleDraweeView_pic    头像
     * @param textView_ultimate_level 昵称
     * @param imageView               性别 图片
     * @param textView_friend_city    城市
     * @param textView_friend_tag     职业类型
     * @param textView_code           邀请码
     */
    private void setUserInfo(SimpleDraweeView simpleDraweeView_pic, TextView textView_ultimate_level, ImageView imageView,
                             TextView textView_friend_city, TextView textView_friend_tag, TextView textView_code) {
        // Any avatar containing "http" anywhere is used as a full URL. Otherwise it is treated as
        // a relative path, so "img/a.png" becomes the application's image base URL plus
        // "img/a.png".
        if (avatar.contains("http")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, avatar);
        } else {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, BaseApplication.newInstance().getImage_url()
                    + avatar);
        }
        textView_ultimate_level.setText(name);
        // The sex block further down runs afterwards and decides the final icon. "F" shows the
        // women icon, and anything else shows man, including "M", empty and "00". For example, "X"
        // is first set to women here and then to man there.
        if (sex.equals("M")) {
            imageView.setImageResource(R.mipmap.man);
        } else {
            imageView.setImageResource(R.mipmap.women);
        }
        // tag and user_type come from the same piece, so the user_type block below overrides this
        // one. Empty or "00" shows the soldier badge, the three known values show their own badge,
        // and any other value leaves the view as the layout defined it.
        if (tag.equals("军人")) {//军人
            textView_friend_tag.setText(tag);
            textView_friend_tag.setBackgroundResource(R.mipmap.soldier);
        } else if (tag.equals("军迷")) {//军迷
            textView_friend_tag.setBackgroundResource(R.mipmap.soldier_fans);
            textView_friend_tag.setText(tag);
        } else if (tag.equals("军嫂")) {//军嫂
            textView_friend_tag.setBackgroundResource(R.mipmap.soldier_wife);
            textView_friend_tag.setText(tag);
        }
        // When the code is empty, the view keeps whatever text the layout gave it.
        if (!StringUtil.isEmpty(code)) {//邀请码
            textView_code.setText("邀请码：" + code);
        }
        // Empty or "00" both display as unknown.
        if (StringUtil.isEmpty(city) || city.equals("00")) {//位置
            textView_friend_city.setText("未知");
        } else {
            textView_friend_city.setText(city);
        }
        if (StringUtil.isEmpty(sex) || sex.equals("00")) {//性别
            imageView.setImageResource(R.mipmap.man);
        } else {
            if (sex.equals("F")) {
                imageView.setImageResource(R.mipmap.women);
            } else {
                imageView.setImageResource(R.mipmap.man);
            }
        }
        if (StringUtil.isEmpty(user_type) || user_type.equals("00")) {
            textView_friend_tag.setText("军人");
            textView_friend_tag.setBackgroundResource(R.mipmap.soldier);
        } else {
            if (user_type.equals("军人")) {
                textView_friend_tag.setText("军人");
                textView_friend_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (user_type.equals("军迷")) {
                textView_friend_tag.setText("军迷");
                textView_friend_tag.setBackgroundResource(R.mipmap.soldier_fans);
            } else if (user_type.equals("军嫂")) {
                textView_friend_tag.setText("军嫂");
                textView_friend_tag.setBackgroundResource(R.mipmap.soldier_wife);
            }
        }
    }

    //    要分享出去的
    private UMImage image;
    //    保存图片用到的
    private Bitmap bitmap;

    //    将view转换为Bitmap
    public Bitmap convertViewToBitmap(View view) {
        //        清除旧的绘图缓存
        view.destroyDrawingCache();
        //        不限定宽高进行测量
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //        布局
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //        启用缓存
        view.setDrawingCacheEnabled(true);
        // Returns the view's own drawing-cache bitmap, which initData keeps in bitmap for sharing
        // and saving.
        return view.getDrawingCache(true);
    }

    // 分享监听
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //    分享开始
        }

        @Override
        public void onResult(final SHARE_MEDIA platform) {
            // Log here is the share library's Log utility imported above, not android.util.Log.
            Log.d("plat", "platform" + platform);
            Toast.makeText(MyTwo_dimensionCodeActivity.this, platform + " 分享成功啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyTwo_dimensionCodeActivity.this, platform + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();
            // The throwable is checked for null before its message is read.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyTwo_dimensionCodeActivity.this, platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API state held for this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * 保存图片到本地
     */
    private void savePicToLocal() {
        try {
            //            1.检测是否有SDCard(如果没有SDCard直接退出)
            boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!isHasSDCard)
                throw new Exception("创建文件失败!");
            //            2.获取SDCard的根路径
            File sdRoot = Environment.getExternalStorageDirectory();
            //            3.创建文件
            File file = new File(sdRoot, "test.PNG");
            //            4.向文件中写入数据
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            ToastUtil.showToast("保存图片成功");
            // Reached only when the write completed, so the popup closes on success and stays open
            // on failure.
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("保存图片失败");
        }
    }
}
