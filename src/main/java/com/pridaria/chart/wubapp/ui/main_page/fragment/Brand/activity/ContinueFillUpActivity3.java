/*
 * Drives one step of a personal brand fill-up flow. It reads a colon-separated progress record
 * from the "brand_percent" preferences, lets the user pick education pictures through
 * BrandPictureAlterActivity, and posts them with the brand id and current level to the pupdate
 * API. beforeInitView must run before any click, because every handler and the upload read the
 * parsed array. On a 200 reply the level is advanced and written back to the same preference, and
 * the flow moves on to ContinueFillUpActivity4 or BrandDetailActivity depending on the button
 * used. A 4001 reply triggers one token refresh and resend.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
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
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class ContinueFillUpActivity3 extends BaseActivity{
    private RelativeLayout relativeLayout_self_experience;
    private Button button_post2;
    private TextView textView_experience;
    private String percent_info;
    /**
     * Fields of the "brand_percent" record split on ':'. Index 0 is the fill-up level, index 1 the
     * brand id, and indexes 2 and 3 are carried through unchanged when the record is rewritten
     * after a successful upload.
     */
    private String[] array;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;
   /**
    * Comma-separated picture list from the editor. It stays null until a 9999 result arrives and
    * is sent as the education parameter as it is.
    */
   private  String picture_education;
    @Override
    public int getContentViewId() {
        return R.layout.continue_fill_up_activity3;
    }

    @Override
    public void beforeInitView() {
        percent_info=getSharedPreferences("brand_percent",MODE_PRIVATE).getString("brand_percent","");
        if(!StringUtil.isEmpty(percent_info)){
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
        setOnClick(findViewByIdNoCast(R.id.imageView_back),relativeLayout_self_experience,findViewByIdNoCast(R.id.button_fill_again),findViewByIdNoCast(R.id.button_post),button_post2);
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
                LogUtil.i("msg","完善度"+array[0]);
                // The education editor opens only while the stored level is "2"; at any other
                // level this tap does nothing.
                if(array[0].equals("2")){
                    Intent intent=new Intent(ContinueFillUpActivity3.this, BrandPictureAlterActivity.class);
                    intent.putExtra("single_line_alter","学历认证");
                    startActivityForResult(intent,100);}
                break;
            case  R.id.button_fill_again:
                LogUtil.i("msg","完善度："+array[0]);
                // Education pictures are required only at level "2"; at other levels the "完善"
                // upload goes ahead even with nothing picked.
                if(array[0].equals("2") && StringUtil.isEmpty(textView_experience.getText().toString())){
                    ToastUtil.showToast("请完善学历认证");
                }
                else {
                    UpLoadDataHonor("完善",array[0]);
                    LogUtil.i("msg","完善 完善度"+array[0]);
                    finish();
                }
                break;
            case  R.id.button_post2:
                UpLoadDataHonor("发布",array[0]);
                LogUtil.i("msg","发布 完善度"+array[0]);
                    break;
            case  R.id.button_post:
                if(StringUtil.isEmpty(textView_experience.getText().toString())){
                    ToastUtil.showToast("请完善学历认证");
                }
                else {
                    UpLoadDataHonor("发布",array[0]);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 100. An empty "title" still reads
        // 已编辑(1)张, since splitting "" on ',' yields one empty element.
        if(resultCode==9999){
            String content=data.getStringExtra("title");
            // The editor returns the list without a trailing comma, e.g. "a,b": 已编辑(2)张.
            picture_education = content;
            String[] arr=picture_education.split(",");
            textView_experience.setText("已编辑("+arr.length+")张");
        }
    }

    private void UpLoadDataHonor(String type,String percent) {
        String uid=BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list=new ArrayList<>();
        list.add(new OkHttpUtil.Param("brand_id",array[1]));
        list.add(new OkHttpUtil.Param("uid",uid));
        // The level sent comes from array[0] again; the percent argument is only used in the
        // callback to choose the next level.
        list.add(new OkHttpUtil.Param("percent",array[0]));
        list.add(new OkHttpUtil.Param("education",picture_education));
        LogUtil.i("msg","个人请求地址:"+ UrlUitls.getApiAddress("/api/v1/brand/pupdate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pupdate",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.i("msg","完善个人状态:"+o.toString());
                UpdateBrandRoot  updateBrandRoot=new Gson().fromJson(o.toString(), UpdateBrandRoot.class);
                // retryToken is true only for the first 4001 in a row. Writing it back means any
                // other status, or a second 4001, clears the flag, so a later tap gets one retry
                // again. For example, 4001 sets the flag and resends; a second 4001 clears it and
                // stops.
                boolean retryToken=updateBrandRoot.getStatus()==4001 && !tokenRetried;
                tokenRetried=retryToken;
                if(updateBrandRoot.getStatus()==200){
                    String per=null;
                    // Levels advance by one and stop at 4: 1→2, 2→3, 3→4, 4→4. For example, a
                    // stored "2:17:p:q" is rewritten as "3:17:p:q".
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
                    // commit() writes synchronously, so the next screen's beforeInitView already
                    // reads the advanced level.
                    getSharedPreferences("brand_percent",MODE_PRIVATE).edit().putString("brand_percent",stringBuilder.toString()).commit();
                    // type picks the next screen. "完善" continues to the occupation step in
                    // ContinueFillUpActivity4, and "发布" opens the personal brand's detail page
                    // keyed by the current uid.
                    if(type.equals("完善")) {
                        Intent intent=new Intent(ContinueFillUpActivity3.this, ContinueFillUpActivity4.class);
                        intent.putExtra("single_line_alter","职业认证");
                        startActivity(intent);
                        finish();
                    }else if(type.equals("发布")){
                        String[] arrs=getSharedPreferences("self",MODE_PRIVATE).getString("self","").split("&&&&");
                        Intent intent=new Intent(ContinueFillUpActivity3.this, BrandDetailActivity.class);
                        intent.putExtra("company_basic_info",BaseApplication.newInstance().getUid());
                        intent.putExtra("类别",true);
                        intent.putExtra("brand_type","personal");
                        intent.putExtra("uid",BaseApplication.newInstance().getUid());
                        startActivity(intent);
                        finish();
                    }
                }
                else if(retryToken){
                    // On status 4001 the token is refreshed and the same request is sent again.
                    // A repeated 4001 on that retry is not sent again.
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadDataHonor(type,array[0]);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only shows a toast. The stored level is left as it was and
                // tokenRetried is not touched.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
