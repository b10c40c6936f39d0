/*
 * Collects a personal brand's experience text, address with coordinates and contact number, and
 * uploads them to the personal update endpoint. beforeInitView splits the colon-joined
 * "brand_percent" preference into array. Field 0 is sent as percent and also gates editing and
 * validation, and field 1 is sent as brand_id. Each row opens an editor, onActivityResult stores
 * its answer in both a field and a label, and the two buttons call UpLoadDataHonor with "完善" or
 * "发布". A status 200 reply rewrites the preference with field 0 set to "2" and opens
 * ContinueFillUpActivity3 or BrandDetailActivity; a first 4001 reply re-sends once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.AddCompanyAddressActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.UpdateBrandRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class ContinueFillUpActivity2 extends BaseActivity {

    private RelativeLayout relativeLayout_self_experience;
    private RelativeLayout relativeLayout_address;
    private RelativeLayout relativeLayout_phone;
    private TextView textView_phone;
    private TextView textView_experience;
    private String phone;
    /**
     * Experience text from the editor's 300 result on request 100, sent as history.
     */
    private String history;
    private TextView textView_address;
    /**
     * Set together with lng_lat by splitting the address picker's single 500 reply string on ':'.
     */
    private String address;
    private String lng_lat;
    /**
     * Fields of brand_percent split on ':'. Field 0 is the stage compared with "1" and sent as
     * percent, field 1 is the brand_id, and fields 1 to 3 are written back after success.
     */
    private String[] array;
    private String percent_info;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;


    @Override
    public int getContentViewId() {
        return R.layout.continue_fill_up_activity2;
    }

    @Override
    public void beforeInitView() {
        percent_info = getSharedPreferences("brand_percent", MODE_PRIVATE).getString("brand_percent", "");
        if (!StringUtil.isEmpty(percent_info)) {
            array = percent_info.split(":");
        }
        for (int i =0;i<array.length;i++){
            LogUtil.i("msg", "2完善度"+array[i]);
        }
    }

    @Override
    public void initView() {

        relativeLayout_self_experience = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_self_experience);
        relativeLayout_address = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_address);
        relativeLayout_phone = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_phone);
        textView_phone = (TextView) findViewByIdNoCast(R.id.textView_phone);
        textView_experience = (TextView) findViewByIdNoCast(R.id.textView_experience);
        textView_address = (TextView) findViewByIdNoCast(R.id.textView_address);
        setOnClick(relativeLayout_phone, relativeLayout_address, findViewByIdNoCast(R.id.imageView_back),
                relativeLayout_self_experience,findViewByIdNoCast(R.id.button_fill_again),findViewByIdNoCast(R.id.button_post));

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_fill_again:
                LogUtil.i("msg","完善度："+array[0]);
                // Only at stage "1" must all three values be filled before an upload, and each
                // break leaves the switch so nothing is sent. At any other stage the upload goes
                // out with whatever values are set so far.
                if (array[0].equals("1")){
                    if (StringUtil.isEmpty(textView_experience.getText().toString())) {
                        ToastUtil.showToast("请完善个人经历");
                        break;
                    } else if (StringUtil.isEmpty(textView_address.getText().toString())) {
                        ToastUtil.showToast("请完善地址");
                        break;
                    } else if (StringUtil.isEmpty(textView_phone.getText().toString())) {
                        ToastUtil.showToast("请完善联系方式");
                        break;
                    }
                }
                UpLoadDataHonor("完善");
                LogUtil.i("msg","完善 完善度"+array[0]);
                break;

            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_post:
                // Publishing checks all three labels in order whatever the stage. The first empty
                // one stops the upload and shows its own message.
                if (StringUtil.isEmpty(textView_experience.getText().toString())) {
                    ToastUtil.showToast("请完善个人经历");
                } else if (StringUtil.isEmpty(textView_address.getText().toString())) {
                    ToastUtil.showToast("请完善个人地址");

                } else if (StringUtil.isEmpty(textView_phone.getText().toString())) {
                    ToastUtil.showToast("请完善联系方式");
                } else {
                    UpLoadDataHonor("发布");
                }

                break;
            case R.id.relativeLayout_self_experience:
                LogUtil.i("msg","完善度"+array[0]);
                // The experience editor opens only at stage "1"; at any other stage tapping the
                // row does nothing.
                if (array[0].equals("1")){
                    Intent intent = new Intent(this, MultiplyAlterActivity.class);
                    intent.putExtra("multiply_alter", "个人经历");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.relativeLayout_address:
                // The address picker shares request code 100 with the experience editor.
                // onActivityResult tells their answers apart by result code, 500 versus 300.
                Intent intent1 = new Intent(this, AddCompanyAddressActivity.class);
                startActivityForResult(intent1, 100);
                break;
            case R.id.relativeLayout_phone:
                Intent intent2 = new Intent(this, SingleLineAlterActivity.class);
                intent2.putExtra("single_line_alter", "联系方式");
                // The phone editor uses request code 200, so its 300 result is not taken for
                // experience text.
                startActivityForResult(intent2, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 500 result is handled for any request code. The reply is split on ':' into address and
        // lng_lat, so "A:B" gives address "A" and lng_lat "B". The local array here shadows the
        // field.
        if (resultCode == 500) {
            if (resultCode == 500) {
                String s = data.getStringExtra("single_line_alter");
                String[] array = s.split(":");
                address = array[0];
                lng_lat = array[1];
                LogUtil.i("msg", "地址:" + array[0]);
                LogUtil.i("msg", "经纬度:" + array[1]);

                textView_address.setText(address);
            }
        }
        if (requestCode == 100) {
            if (resultCode == 300) {

                String stringExtra = data.getStringExtra("single_line_alter");
                history = stringExtra;
                textView_experience.setText(stringExtra);
            }
        }
        if (requestCode == 200) {
            if (resultCode == 300) {

                String stringExtra = data.getStringExtra("single_line_alter");
                textView_phone.setText(stringExtra);
                phone = stringExtra;
            }
        }


    }


    /**
     * 提交个人经历、地址和联系方式
     */
    private void UpLoadDataHonor(final String type) {
        // Builds the /api/v1/brand/pupdate form. percent is the stored stage from field 0, not a
        // fixed value, and history, address, lng_lat and mobile come from the latest editor
        // results.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("brand_id", array[1]));
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("percent", array[0]));
        list.add(new OkHttpUtil.Param("history", history));
        list.add(new OkHttpUtil.Param("address", address));
        list.add(new OkHttpUtil.Param("lng_lat", lng_lat));
        list.add(new OkHttpUtil.Param("mobile",phone));
        LogUtil.i("msg", "个人请求地址:" + UrlUitls.getApiAddress("/api/v1/brand/pupdate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "完善个人状态:" + response.toString());
                Gson gson = new Gson();
                UpdateBrandRoot updateBrandRoot = gson.fromJson(response.toString(), UpdateBrandRoot.class);
                boolean retryToken = updateBrandRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                // Statuses other than 200 and a first 4001 end here with no message shown.
                if (updateBrandRoot.getStatus() == 200) {

                    StringBuilder stringBuilder = new StringBuilder();
                    // Stores "2" as the new stage while keeping fields 1 to 3, so
                    // "1:57:personal:x" becomes "2:57:personal:x". This needs array to hold at
                    // least four fields.
                    stringBuilder.append("2").append(":").append(array[1]).append(":").append(array[2])
                            .append(":").append(array[3]);
                    // commit() writes synchronously, so the new stage is saved before the next
                    // screen is started.
                    getSharedPreferences("brand_percent",MODE_PRIVATE).edit().putString("brand_percent",stringBuilder.toString()).commit();


                    // After "完善" the flow moves to ContinueFillUpActivity3. After "发布" it opens
                    // BrandDetailActivity with brand_type "personal", the uid under both
                    // company_basic_info and uid, and true under "类别". Either way this screen
                    // finishes.
                    if (type.equals("完善")) {
                        Intent intent = new Intent(ContinueFillUpActivity2.this, ContinueFillUpActivity3.class);
                        startActivity(intent);
                        finish();
                    }else if (type.equals("发布")){
                        String str = getSharedPreferences("self", MODE_PRIVATE).getString("self", "");
                        String[] split = str.split("&&&&");
                        Intent intent = new Intent(ContinueFillUpActivity2.this, BrandDetailActivity.class);
                        intent.putExtra("brand_type","personal");
                        intent.putExtra("company_basic_info", BaseApplication.newInstance().getUid());
                        intent.putExtra("类别",true);
                        intent.putExtra("uid",BaseApplication.newInstance().getUid());
                        startActivity(intent);
                        finish();
                    }

                } else if (retryToken) {
                    // On status 4001 this calls getLoginToken and then repeats the request with
                    // the same type once. A repeated 4001 on that retry is not sent again.
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadDataHonor(type);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
