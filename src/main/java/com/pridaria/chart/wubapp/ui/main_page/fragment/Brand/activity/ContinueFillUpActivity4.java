/*
 * Runs the occupation-picture step of the personal brand fill-up. The colon-separated
 * "brand_percent" record is parsed in beforeInitView, the user picks pictures in
 * BrandPictureAlterActivity, and UpLoadDataHonor posts the brand id and level to the pupdate API,
 * adding the picture list at level "3". A 200 reply advances the stored level by one, capped at 4,
 * and always opens BrandDetailActivity with an industry value read from the "&&&&"-separated
 * "self" preference. A 4001 reply refreshes the login token and resends once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class ContinueFillUpActivity4 extends BaseActivity {
    private RelativeLayout relativeLayout_self_experience;
    private Button button_post2;
    private TextView textView_experience;
    private String percent_info;
    /**
     * Parsed "brand_percent" record: [0] is the level, [1] the brand id, and [2] and [3] are
     * copied back unchanged after a successful upload.
     */
    private String[] array;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;
   /**
    * Comma-separated occupation pictures from a 99999 result; null until then.
    */
   private String picture_occupation;
    @Override
    public int getContentViewId() {
        return R.layout.continue_fill_up_activity4;
    }

    @Override
    public void beforeInitView() {
        percent_info=getSharedPreferences("brand_percent",MODE_PRIVATE).getString("brand_percent","");
        if(!TextUtils.isEmpty(percent_info)){
        array=percent_info.split(":");}
        for(int i=0;i<array.length;i++){
            LogUtil.i("msg","2完善度"+array[i]);
        }
    }

    @Override
    public void initView() {
        relativeLayout_self_experience=findViewByIdNoCast(R.id.relativeLayout_self_experience);
        button_post2=findViewByIdNoCast(R.id.button_post2);
        textView_experience=findViewByIdNoCast(R.id.textView_experience);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),relativeLayout_self_experience,button_post2);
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
            case R.id.relativeLayout_self_experience:
                // Unlike the education step, this editor opens at any stored level.
                Intent intent=new Intent(ContinueFillUpActivity4.this, BrandPictureAlterActivity.class);
                intent.putExtra("single_line_alter","职业认证");
                startActivityForResult(intent,100);
                break;
            case  R.id.button_post2:
                // Posts straight away with the stored level, with no check that any picture was
                // picked.
                UpLoadDataHonor(array[0]);
                LogUtil.i("msg","发布 完善度"+array[0]);
                break;
            case R.id.button_post:
                if(TextUtils.isEmpty(textView_experience.getText().toString())){
                    ToastUtil.showToast("请完善职业认证");
                }
                else {
                    UpLoadDataHonor(array[0]);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 99999, distinct from the 9999 used by the education step, marks the
        // occupation list; the request code is not checked.
        if(resultCode==99999){
            String content=data.getStringExtra("title");
            // The editor returns the list without a trailing comma, e.g. "a,b,c": 已编辑(3)张.
            picture_occupation= content;
            String[] arr=picture_occupation.split(",");
            textView_experience.setText("已编辑("+arr.length+")张");
        }
    }

    private void UpLoadDataHonor(String percent) {
        String uid=BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list=new ArrayList<>();
        list.add(new OkHttpUtil.Param("brand_id",array[1]));
        list.add(new OkHttpUtil.Param("uid",uid));
        list.add(new OkHttpUtil.Param("percent",array[0]));
        // Pictures are attached only when the stored level is "3"; at other levels only brand_id,
        // uid and percent are sent.
        if(percent.equals("3")) {
            list.add(new OkHttpUtil.Param("occupation", picture_occupation));
        }
        LogUtil.i("msg","个人请求地址:"+ UrlUitls.getApiAddress("/api/v1/brand/pupdate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pupdate",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.i("msg","完善个人状态:"+o.toString());
                UpdateBrandRoot  updateBrandRoot=new Gson().fromJson(o.toString(), UpdateBrandRoot.class);
                // Only the first 4001 in a row resends. Storing retryToken back clears the flag on
                // any other status or on a second 4001, so 4001, 4001 gives exactly one resend.
                boolean retryToken=updateBrandRoot.getStatus()==4001 && !tokenRetried;
                tokenRetried=retryToken;
                if(updateBrandRoot.getStatus()==200){
                    String per=null;
                    // Next level: 1→2, 2→3, 3→4, 4→4. For example, a record "3:17:p:q" becomes
                    // "4:17:p:q".
                    if(percent.equals("1")) {
                        per="2";
                    }else if(percent.equals("2")) {
                        per="3";
                    }else if(percent.equals("3")) {
                        per="4";
                    }else if(percent.equals("4")) {
                        per="4";
                    }
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append(per).append(":").append(array[1]).append(":").
                            append(array[2]).append(":").append(array[3]);
                    getSharedPreferences("brand_percent",MODE_PRIVATE).edit().putString("brand_percent",stringBuilder.toString()).commit();
                    // Index 3 of the "self" record is passed on as the industry extra, so that
                    // record must split into at least four parts on "&&&&".
                    String[] arrs=getSharedPreferences("self",MODE_PRIVATE).getString("self","").split("&&&&");
                    Intent intent=new Intent(ContinueFillUpActivity4.this, BrandDetailActivity.class);
                    intent.putExtra("industry",arrs[3]);
                    // company_basic_info and uid both carry the current uid, and brand_type is
                    // fixed to personal for this flow.
                    intent.putExtra("company_basic_info",BaseApplication.newInstance().getUid());
                    intent.putExtra("类别",true);
                    intent.putExtra("brand_type","personal");
                    intent.putExtra("uid",BaseApplication.newInstance().getUid());
                    startActivity(intent);
                    finish();
                }
                else if(retryToken){
                    // Status 4001 refreshes the token and repeats the request with the same level,
                    // once: a repeated 4001 on that retry is not sent again.
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadDataHonor(array[0]);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only shows a toast and leaves the stored record unchanged.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
