/*
 * Edits one single-line value named by the "single_line_alter" extra, which sets the title, the
 * hint and the keyboard type. On ensure, empty text is refused, an age must parse to 1 to 200, and
 * the three phone tags must pass NetWorkUtil.isMobileNO. A tribe name is posted to the server
 * together with the "tribe_id" extra. Every other accepted value goes back to the caller with
 * result code 300 under "single_line_alter". The name upload resends once after a 4001 status.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class SingleLineAlterActivity extends BaseActivity {
    private TextView textView_title;
    private EditText editText_alter;
    /**
     * Null when the extra is absent. In that case no hint, input type or title is set, and none of
     * the tag-specific checks run.
     */
    private String tag;
    private String tribe_id;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.single_line_alter_activity;
    }

    @Override
    public void beforeInitView() {
           tag = getIntent().getStringExtra("single_line_alter");
           tribe_id = getIntent().getStringExtra("tribe_id");
    }

    @Override
    public void initView() {
        textView_title = (TextView) findViewByIdNoCast(R.id.textView_title);
        editText_alter = (EditText) findViewByIdNoCast(R.id.editText_alter);

        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.button_ensure));

        // setInputType uses Android InputType class values: 1 is plain text, 2 is a number and 3
        // is a phone number. A tag matching no branch keeps the layout's hint and input type.
        if (tag!=null){
            if (tag.equals("企业电话")){
                editText_alter.setHint("  请输入企业电话");
                editText_alter.setInputType(3);
            }
            else if (tag.equals("企业名称")){
                editText_alter.setHint("  请输入企业名称");
                editText_alter.setInputType(1);
            }else if (tag.equals("年龄")){
                editText_alter.setInputType(2);
                editText_alter.setHint("  请输入年龄");
            }
            else if (tag.equals("昵称")){
                editText_alter.setHint("  请输入昵称");
                editText_alter.setInputType(1);
            }
            else if (tag.equals("联系方式")){
                editText_alter.setHint("  请输入联系方式");
                editText_alter.setInputType(2);
            }else if (tag.equals("活动备注")){
                editText_alter.setHint("  请输入活动备注");
                editText_alter.setInputType(1);
            }
            else if (tag.equals("战友名字")){
                editText_alter.setHint("  请输入战友名字");
                editText_alter.setInputType(1);
            }else if (tag.equals("和我联系")){
                editText_alter.setHint("  请输入电话号码");
                editText_alter.setInputType(3);
            }else if (tag.equals("朋友名字")){
                editText_alter.setHint("  请输入朋友名字");
                editText_alter.setInputType(1);
            }
            else if (tag.equals("企业名称")){
                editText_alter.setHint("  请输入企业名称");
                editText_alter.setInputType(1);
            }
            else if (tag.equals("圈子名称")){
                editText_alter.setHint("  请输入圈子名称");
                editText_alter.setInputType(1);
            }
            else if (tag.equals("填写邀请码")){
                editText_alter.setHint("  请填写邀请码");
                editText_alter.setInputType(1);
            }
        }
        if (tag!=null){
            textView_title.setText(tag);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
                switch (v.getId()){
                    case R.id.imageView_back:{
                        finish();
                        // closeInput runs after finish() and hides the keyboard using the window
                        // token of the view that currently has focus.
                        closeInput();
                        break;
                    }
                    case R.id.button_ensure:{//按下完成
                        String content_alter = editText_alter.getText().toString();
                        // Empty text shows a toast and keeps the screen open, with no result set.
                        if (StringUtil.isEmpty(content_alter)){
                            ToastUtil.showToast("请填写相应内容");
                        }else {
                            //判断年龄正确性
                            if ("年龄".equals(tag)){
                                // Text that is not an int counts as out of range. An age from 1
                                // to 200 inclusive is accepted.
                                int age;
                                try {
                                    age = Integer.valueOf(content_alter);
                                } catch (NumberFormatException e) {
                                    age = -1;
                                }
                                if (age<=0||age>200){
                                    ToastUtil.showToast("请输入正确年龄(0-200)");
                                    return;
                                }
                            }
                            // A tribe name skips the phone check and goes to the server. The
                            // screen stays open until the server answers with status 200.
                            if ("圈子名称".equals(tag)){
                                modifyTribes(content_alter);
                            }else {
                                //判断用户输入手机号码的正确性
                                if ("联系方式".equals(tag)||"和我联系".equals(tag)||"企业电话".equals(tag)){
                                    // A value failing isMobileNO shows a toast and the screen
                                    // stays open. A passing value is returned exactly as typed.
                                    if (NetWorkUtil.isMobileNO(content_alter)){
                                        Intent intent = new Intent();
                                        intent.putExtra("single_line_alter",content_alter);
                                        setResult(300,intent);
                                        finish();
                                        closeInput();
                                    }else {
                                        ToastUtil.showToast("请输入正确的11位手机号码");
                                    }
                                }else {
                                    // Tags other than the phone ones and the tribe name are
                                    // returned as typed, including an age that passed the range
                                    // check.
                                    Intent intent = new Intent();
                                    intent.putExtra("single_line_alter",content_alter);
                                    setResult(300,intent);
                                    finish();
                                    closeInput();
                                }
                            }
                        }
                        break;
                    }
                    default:break;
                }
    }

    /**
     * 关闭软键盘
     */
    private void closeInput() {
        LogUtil.i("msg","关闭了输入法！");
        // getSystemService may return null, and in that case the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //修改圈子名称
    private void modifyTribes(final String name) {
        // Sends uid, tribe_id and the new name to im/modify. MultiplyAlterActivity posts a notice
        // to the same endpoint.
        List<OkHttpUtil.Param> list= new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id",tribe_id));
        list.add(new OkHttpUtil.Param("name",name));

        final String url = UrlUitls.getApiAddress("/api/v1/im/modify", true);
        LogUtil.i("msg","uid "+BaseApplication.newInstance().getUid());
        LogUtil.i("msg","tribe_id "+tribe_id);
        LogUtil.i("msg","url "+url);
        LogUtil.i("msg","name "+name);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","修改圈子名称 "+response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(),ResetRoot.class);
                // A first 4001 sets tokenRetried and resends after the login token is refreshed.
                // The next response clears it unless that response too is a first 4001, so a chain
                // of 4001s stops after two requests.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus()==200){
                        ToastUtil.showToast("修改圈子名称成功");
                        // Success returns result 300 without data, so the caller learns of the
                        // change but does not get the name back.
                        setResult(300);
                        finish();
                } else if (retryToken){
                     BaseApplication.newInstance().getLoginToken();
                     modifyTribes(name);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failure only shows a toast. The typed name stays in place, so the user can press
                // ensure again.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
