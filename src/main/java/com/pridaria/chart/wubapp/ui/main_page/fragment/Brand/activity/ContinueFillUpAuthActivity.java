/*
 * Runs the enterprise-certification step of the brand fill-up. The "brand_percent" record is
 * parsed in beforeInitView, certification pictures are picked in BrandPictureAlterActivity, and
 * UpLoadDataHonor posts them with the fixed level "4" to the cupdate API. Whatever comes back from
 * the picture screen fills textView_state, which the post buttons check before sending. A 200
 * reply stores level "4" and opens BrandDetailActivity with the brand type from the record; a 4001
 * reply refreshes the token and resends once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.BrandPictureAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.UpdateBrandRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class ContinueFillUpAuthActivity extends BaseActivity{
    private TextView textView_state;
    private Button button_post2;
    private String percent_info;
    /**
     * Parsed "brand_percent" record. [1] is cached in brand_id and sent as company_id, [2] becomes
     * the brand_type extra, and [3] is copied back as it is.
     */
    private String[] array;
    /**
     * Comma-separated certification picture list from a 4000 result, sent under the key given to
     * UpLoadDataHonor.
     */
    private String pictures;
    private String brand_id;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;
    @Override
    public int getContentViewId() {
        return R.layout.continue_fill_up_auth_activity;
    }

    @Override
    public void beforeInitView() {
        percent_info=getSharedPreferences("brand_percent",MODE_PRIVATE).getString("brand_percent","");
        if(!StringUtil.isEmpty(percent_info)){
        array=percent_info.split(":");
        brand_id=array[1];
    }
        for(int i=0;i<array.length;i++){
            LogUtil.i("msg","2完善度"+array[i]);
        }
    }
    @Override
    public void initView() {
        button_post2=findViewByIdNoCast(R.id.button_post2);
        textView_state=findViewByIdNoCast(R.id.textView_state);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),findViewByIdNoCast(R.id.relativeLayout_tag),button_post2);
    }
    @Override
    public void initData() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.relativeLayout_tag:
                Intent intent=new Intent(ContinueFillUpAuthActivity.this, BrandPictureAlterActivity.class);
                intent.putExtra("single_line_alter","企业认证");
                startActivityForResult(intent,100);
                break;
            case  R.id.button_post2:
                // An empty textView_state means nothing has come back from the picture screen yet,
                // so nothing is sent.
                if(StringUtil.isEmpty(textView_state.getText().toString())){
                    ToastUtil.showToast("请完善企业认证！");
                }
                else {
                    // The level is always "4" here. Unlike the personal steps, there is no
                    // increment from the stored value.
                    UpLoadDataHonor("auth","发布","4");
                }
                break;
            case R.id.button_post:
                if(StringUtil.isEmpty(textView_state.getText().toString())){
                    ToastUtil.showToast("请完善企业认证！");
                }
                else {
                    UpLoadDataHonor("auth","发布","4");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result codes fill the same label: 300 shows the returned single_line_alter text
        // directly, and 4000 shows a picture count. Either one lets the post button through; the
        // request code is not checked.
        if(resultCode==300){
            String content =data.getStringExtra("single_line_alter");
            textView_state.setText(content);
        }
        if(resultCode==4000){
            String content =data.getStringExtra("title");
            // Result 4000 carries the picture list without a trailing comma, e.g. "x,y": 已编辑(2)张.
            pictures = content;
            String[] arr=pictures.split(",");
            textView_state.setText("已编辑("+arr.length+")张");
        }
    }
    /**
     * auth:认证图片地址，多个用逗号分隔
     */
    private void UpLoadDataHonor(String key,String type,String percent) {
        String uid=BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list=new ArrayList<>();
        list.add(new OkHttpUtil.Param("company_id", brand_id));
        list.add(new OkHttpUtil.Param("uid",uid));
        // Callers here always pass "auth" as key, so the pictures go out as the auth parameter.
        list.add(new OkHttpUtil.Param(key, pictures));
        list.add(new OkHttpUtil.Param("percent",percent));
        LogUtil.i("msg","company_id "+brand_id);
        LogUtil.i("msg","uid "+uid);
        LogUtil.i("msg","honor "+pictures);
        LogUtil.i("msg","认证请求地址:"+ UrlUitls.getApiAddress("/api/v1/brand/cupdate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/cupdate",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.i("msg","完善企业认证状态:"+o.toString());
                UpdateBrandRoot  updateBrandRoot=new Gson().fromJson(o.toString(), UpdateBrandRoot.class);
                // Only the first 4001 in a row resends with the same arguments. Storing retryToken
                // back clears the flag after any other status or a second 4001, so a later tap can
                // retry once again.
                boolean retryToken=updateBrandRoot.getStatus()==4001 && !tokenRetried;
                tokenRetried=retryToken;
                if(updateBrandRoot.getStatus()==200){
                    StringBuilder stringBuilder=new StringBuilder();
                    // The level is set to "4" outright rather than derived from the stored one.
                    // For example, "3:9:x:y" becomes "4:9:x:y".
                    stringBuilder.append("4").append(":").append(array[1]).append(":").
                            append(array[2]).append(":").append(array[3]);
                    getSharedPreferences("brand_percent",MODE_PRIVATE).edit().putString("brand_percent",stringBuilder.toString()).commit();
                    // Index 3 of the "&&&&"-split "self" preference becomes the industry extra, so
                    // that record needs at least four parts.
                    String[] arrs=getSharedPreferences("self",MODE_PRIVATE).getString("self","").split("&&&&");
                    Intent intent=new Intent(ContinueFillUpAuthActivity.this, BrandDetailActivity.class);
                    intent.putExtra("uid",BaseApplication.newInstance().getUid());
                    intent.putExtra("industry",arrs[3]);
                    intent.putExtra("company_basic_info",BaseApplication.newInstance().getUid());
                    intent.putExtra("类别",true);
                    // brand_type comes from array[2] of the stored record rather than from a fixed
                    // string as in the personal steps.
                    intent.putExtra("brand_type",array[2]);
                    startActivity(intent);
                    finish();
                }
                else if(retryToken){
                    // Status 4001 refreshes the token and resends with identical arguments. A
                    // repeated 4001 on that retry is not sent again.
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadDataHonor(key,type,percent);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only shows a toast. The stored record and tokenRetried stay as
                // they were.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
