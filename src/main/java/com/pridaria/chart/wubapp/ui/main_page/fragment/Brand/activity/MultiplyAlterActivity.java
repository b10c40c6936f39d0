/*
 * Edits one multi-line value whose title arrives in the "multiply_alter" extra and picks the hint.
 * On complete, non-empty text with the title "圈子公告" is posted to the server as a tribe notice.
 * Text under any other title is handed back to the caller under "single_line_alter" with result
 * code 300. The notice upload resends once after a 4001 status, with tokenRetried tracking that
 * retry.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.view.View;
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
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class MultiplyAlterActivity extends BaseActivity {
    private TextView textView_title;
    private EditText editText_input;
    private String title;
    private String tribe_id;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.multiply_alter_activity;
    }

    @Override
    public void beforeInitView() {
        title = getIntent().getStringExtra("multiply_alter");
        tribe_id = getIntent().getStringExtra("tribe_id");//圈子id
    }

    @Override
    public void initView() {
        textView_title = (TextView) findViewByIdNoCast(R.id.textView_title);
        editText_input = (EditText) findViewByIdNoCast(R.id.editText_input);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.button_complete));

    }

    @Override
    public void initData() {
        if (!StringUtil.isEmpty(title)){
            textView_title.setText(title);
        }
        // Hints are chosen by exact match on the title, and any other title keeps the layout's own
        // hint.
        switch (title){//根据Tag修改相应的hint
            case "特点":{
                editText_input.setHint("请输入您的特点");
                break;
            }
            case "个性签名":{
                editText_input.setHint("请输入您的个性签名");
                break;
            }
            case "爱好":{
                editText_input.setHint("请输入您的爱好");
                break;
            }
            case "我需要的资源":{
                editText_input.setHint("请输入您需要的资源");
                break;
            }
            case "我提供的资源":{
                editText_input.setHint("请输入您能提供的资源");
                break;
            }
            case "合作要求":{
                editText_input.setHint("请输入您的合作要求");
                break;
            }
            case "个人经历":{
                editText_input.setHint("请输入您的个人经历");
                break;
            }
            case "圈子公告":{
                editText_input.setHint("请输入圈子公告");
                break;
            }
            case "评论":{
                editText_input.setHint("请输入评论");
                break;
            }
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.imageView_back:{
                  finish();
                  break;
              }
              case R.id.button_complete:{
                  if (StringUtil.isEmpty(editText_input.getText().toString())){
                      ToastUtil.showToast("请填写相关信息!");
                  }else {
                      // Only the notice title goes to the server, and the "tribe_id" extra is used
                      // only on that path.
                      if (title.equals("圈子公告")){
                          modifyTribes(editText_input.getText().toString());
                      }else {
                          Intent intent = new Intent();
                          intent.putExtra("single_line_alter",editText_input.getText().toString());
                          // Result code 300 with the text under "single_line_alter" is what
                          // callers such as ContinueFillUpHistoryActivity read as the edited
                          // value.
                          setResult(300,intent);
                          hideSoftInput(this);
                          finish();
                      }
                  }
                  break;
              }
              default:break;
          }
    }
    //修改圈子公告
    private void modifyTribes(final String notice) {
        // Sends uid, tribe_id and the notice to the same im/modify endpoint that
        // SingleLineAlterActivity uses for a tribe name.
        List<OkHttpUtil.Param> list= new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id",tribe_id));
        list.add(new OkHttpUtil.Param("notice",notice));

        final String url = UrlUitls.getApiAddress("/api/v1/im/modify", true);
        LogUtil.i("msg","uid "+BaseApplication.newInstance().getUid());
        LogUtil.i("msg","notice "+notice);
        LogUtil.i("msg","tribe_id "+tribe_id);
        LogUtil.i("msg","url "+url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","修改圈子公告 "+response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(),ResetRoot.class);
                // A first 4001 sets tokenRetried and leads to one resend after the login token is
                // refreshed. The next response clears it unless that response is also a first
                // 4001, so a chain of 4001s stops after two requests.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus()==200){
                    ToastUtil.showToast("修改圈子公告成功");
                    // Success sets result 300 with no data Intent, so the caller gets only the
                    // code and not the notice text.
                    setResult(300);
                    finish();
                } else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    modifyTribes(notice);
                }
            }
            @Override
            public void onFailure(Exception e) {
                // Failure only shows a toast and keeps the screen open with its text, so the user
                // can tap complete again.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
