/*
 * Collects enterprise honor or certification pictures for a brand and uploads them to the company
 * update endpoint, then moves to the next step or to the brand detail screen. beforeInitView takes
 * the brand id from the "brand_percent" preference, a colon-joined record whose field 1 overrides
 * the Intent's "multiply_alter" id. onActivityResult fills pictures and the state label from the
 * picture editor, and each button checks that label before calling UpLoadDataHonor. A status 200
 * reply rewrites the preference with its first field set to "2", and the tokenRetried flag limits
 * a 4001 reply to one re-sent request.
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

public class ContinueFillUpActivity extends BaseActivity {


    private TextView textView_state;
    /**
     * Sent as company_id. It starts as the Intent's "multiply_alter" extra but is replaced by
     * field 1 of brand_percent whenever that preference is not empty.
     */
    private String brand_id;
    /**
     * Comma-joined picture list from the editor's 2000 result, sent under the honor or auth key.
     * It stays null until such a result arrives.
     */
    private String pictures;
    /**
     * Fields of the brand_percent record split on ':'. Fields 1 to 3 are copied back into the
     * preference after a successful upload.
     */
    private String[] array;
    private String percent_info;
    private Button button_post2;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;


    @Override
    public int getContentViewId() {
        return R.layout.continue_fill_up_activity;
    }

    @Override
    public void beforeInitView() {
        brand_id = getIntent().getStringExtra("multiply_alter");
        LogUtil.i("msg", "标题:16842961");
        percent_info = getSharedPreferences("brand_percent", MODE_PRIVATE).getString("brand_percent", "");
        if (!StringUtil.isEmpty(percent_info)) {
            // For example, "1:57:company:x" gives array {"1","57","company","x"} and brand_id
            // "57".
            array = percent_info.split(":");
            brand_id = array[1];
        }
        for (int i = 0; i < array.length; i++) {
            LogUtil.i("msg", "2完善度" + array[i]);
        }
    }

    @Override
    public void initView() {
        button_post2 = (Button) findViewByIdNoCast(R.id.button_post2);
        textView_state = (TextView) findViewByIdNoCast(R.id.textView_state);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),findViewByIdNoCast(R.id.relativeLayout_tag),
                findViewByIdNoCast(R.id.button_fill_again),findViewByIdNoCast(R.id.button_post),button_post2);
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
            case R.id.button_fill_again:
                // Each submit button needs a non-empty state label. The key picks the server
                // field, the type picks where to go after success, and the third argument is sent
                // as percent.
                if (StringUtil.isEmpty(textView_state.getText().toString())){
                    ToastUtil.showToast("请完善企业荣誉！");
                }else {
                    UpLoadDataHonor("honor","完善","2");
                }
                // Logs the current first field of brand_percent after the upload call has been
                // made, whether or not the label check passed.
                String str = getSharedPreferences("brand_percent", MODE_PRIVATE).getString("brand_percent", "");
                if (!StringUtil.isEmpty(str)) {
                    String[] arr = str.split(":");
                    LogUtil.i("msg", "完善度:" + arr[0]);
                }
                break;
            case R.id.button_post2:
                if (StringUtil.isEmpty(textView_state.getText().toString())){
                    ToastUtil.showToast("请完善企业认证！");
                }else {
                    // The certification button sends the pictures under "auth" with percent "4";
                    // the other two buttons send "honor" with percent "2".
                    UpLoadDataHonor("auth","发布","4");
                }
                break;
            case R.id.relativeLayout_tag:
                // Opens the picture editor with request code 100. Its answer comes back through
                // onActivityResult.
                Intent intent = new Intent(this, BrandPictureAlterActivity.class);
                intent.putExtra("single_line_alter", "企业荣誉");
                startActivityForResult(intent, 100);
                break;
            case R.id.button_post:
                if (StringUtil.isEmpty(textView_state.getText().toString())){
                    ToastUtil.showToast("请完善企业荣誉！");
                }else {
                    UpLoadDataHonor("honor","发布","2");
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes are matched without checking requestCode. A 300 result puts the returned
        // text in the label only; pictures is set from a 2000 result alone.
        if (resultCode == 300) {
            String string = data.getStringExtra("single_line_alter");
            textView_state.setText(string);
        }
        if (resultCode == 2000) {
            String string = data.getStringExtra("title");
            // The editor returns the list without a trailing comma, e.g. "a.jpg,b.jpg": 已编辑(2)张.
            pictures = string;
            String[] split = pictures.split(",");
            textView_state.setText("已编辑(" + split.length + ")张");
        }

    }


    /**
     * 提交企业荣誉或认证图片
     */
    private void UpLoadDataHonor(final String key, final String type, final String percent){
        // Builds the form for /api/v1/brand/cupdate from brand_id, the current uid, the pictures
        // under the given key, and the percent value.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("company_id", brand_id));
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param(key, pictures));
        list.add(new OkHttpUtil.Param("percent",percent));
        LogUtil.i("msg", "company_id "+brand_id);
        LogUtil.i("msg", "uid "+uid);
        LogUtil.i("msg", "honor "+pictures);
        LogUtil.i("msg", "荣誉请求地址:" + UrlUitls.getApiAddress("/api/v1/brand/cupdate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/cupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "完善企业荣誉状态:" + response.toString());
                Gson gson = new Gson();
                UpdateBrandRoot updateBrandRoot = gson.fromJson(response.toString(), UpdateBrandRoot.class);
                boolean retryToken = updateBrandRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                // Any status other than 200 or a first 4001 is dropped without a message; only
                // onFailure shows a network toast.
                if (updateBrandRoot.getStatus() == 200) {
                    StringBuilder stringBuilder = new StringBuilder();

                    // Rewrites brand_percent with field 0 set to "2" and fields 1 to 3 kept, e.g.
                    // "1:57:company:x" becomes "2:57:company:x". This needs array to hold at least
                    // four fields.
                    stringBuilder.append("2").append(":").append(array[1]).append(":").append(array[2])
                            .append(":").append(array[3]);


                    // commit() writes the preference synchronously, before this screen starts the
                    // next one and finishes.
                    getSharedPreferences("brand_percent",MODE_PRIVATE).edit().putString("brand_percent",stringBuilder.toString()).commit();
                    if (type.equals("完善")) {
                        // After "完善" the flow continues to the history step and this screen
                        // closes.
                        Intent intent = new Intent(ContinueFillUpActivity.this, ContinueFillUpHistoryActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (type.equals("发布")){

                        // "self" holds fields joined by "&&&&". Index 3 goes out as industry; the
                        // brand type is field 2 of "brand_percent".
                        String str = getSharedPreferences("self", MODE_PRIVATE).getString("self", "");
                        String[] split = str.split("&&&&");

                        Intent intent = new Intent(ContinueFillUpActivity.this, BrandDetailActivity.class);
                        intent.putExtra("industry",split[3]);
                        // Along with the industry and brand type, BrandDetailActivity receives the
                        // uid as company_basic_info and a boolean true under "类别". This screen
                        // then finishes.
                        intent.putExtra("company_basic_info", BaseApplication.newInstance().getUid());
                        intent.putExtra("类别",true);
                        intent.putExtra("brand_type",array[2]);
                        startActivity(intent);
                        finish();
                    }

                } else if (retryToken) {
                    // On status 4001 this calls getLoginToken and then repeats the same request
                    // with the same arguments, once: a repeated 4001 on that retry is not sent.
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadDataHonor(key,type,percent);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }




}
