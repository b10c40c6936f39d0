/*
 * Runs the company-history step of filling in a brand profile. beforeInitView splits the
 * "brand_percent" preference on ":" to get the brand id, and the same array is reused after a
 * successful upload. The tag row opens an editor or a preview for a result, and onActivityResult
 * fills textView_state, whose text gates both buttons. Each button posts the history held in
 * BaseApplication's JSON array with percent "3", then rewrites the preference and moves on: "完善"
 * goes to the auth step and "发布" to the brand detail screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.CompanyExperiencePreviewActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.UpdateBrandRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ContinueFillUpHistoryActivity extends BaseActivity{
    private TextView textView_state;
    /**
     * Fields of "brand_percent" split on ":". Index 1 is the company id and index 2 the brand
     * type, and indices 1 to 3 are written back after an upload succeeds. It stays null when the
     * preference is empty.
     */
    private String[] array;
    private String percent_info;
    private String brand_id;
    private String pictures;
    // Set while the request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;
    @Override
    public int getContentViewId() {
        return R.layout.continue_fill_up_history_activity;
    }

    @Override
    public void beforeInitView() {
        // An empty or missing preference leaves array and brand_id null. For example, "x:15:t:y"
        // gives array {"x","15","t","y"} and brand_id "15".
        percent_info = getSharedPreferences("brand_percent",MODE_PRIVATE)
                .getString("brand_percent","");
          if (!StringUtil.isEmpty(percent_info)){
              array = percent_info.split(":");
              brand_id = array[1];
          }

        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                LogUtil.i("msg","2完善度"+array[i]);
            }
        }
    }

    @Override
    public void initView() {
        textView_state = (TextView) findViewByIdNoCast(R.id.textView_state);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.relativeLayout_tag),
                findViewByIdNoCast(R.id.button_fill_again),
                findViewByIdNoCast(R.id.button_post));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:{
                finish();
                break;
            }
            case R.id.relativeLayout_tag:{//判断进入那种类型的界面
                    // The state text is empty until a child screen returns a result. So the first
                    // tap opens the editor with "企业历程" as its title extra, and later taps open the
                    // preview. Both use request code 100, but onActivityResult checks only the
                    // result code.
                    String state = textView_state.getText().toString();
                    if (StringUtil.isEmpty(state)){
                        Intent intent = new Intent(this, BrandAlterAndAddActivity.class);
                        intent.putExtra("single_line_alter","企业历程");
                        startActivityForResult(intent,100);
                    }else {
                        Intent intent  = new Intent(this, CompanyExperiencePreviewActivity.class);
                        startActivityForResult(intent,100);
                    }
                break;
            }
            case R.id.button_fill_again: {//再次完善
                // Uploading needs a non-empty state text, which only onActivityResult sets. The
                // two buttons differ only in the type they pass, which picks the screen opened
                // after success.
                if (!StringUtil.isEmpty(textView_state.getText().toString())){
                    UpLoadDataHonor("history","完善", "3");
                }else {
                    ToastUtil.showToast("请完善企业历程！");
                }
                break;
            }
            case R.id.button_post:{//发布
                if (!StringUtil.isEmpty(textView_state.getText().toString())){
                    UpLoadDataHonor("history","发布", "3");
                }else {
                    ToastUtil.showToast("请完善企业历程！");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 300 carries the edited text itself and shows it as is. Result 900 carries a
        // count, so "4" is shown as "已编辑(4)条". Any other result code leaves the text unchanged.
        if (resultCode==300){
            String content = data.getStringExtra("single_line_alter");
            textView_state.setText(content);
        }
        if (resultCode==900){
            String content = data.getStringExtra("single_line_alter");
            LogUtil.i("msg","企业历程条数:"+content);
            textView_state.setText("已编辑("+content+")条");
        }
    }
    //请求服务器更新
    private void UpLoadDataHonor(final String key, final String type, final String percent) {
        // The history sent is whatever the app-wide array from BaseApplication.newJSONArray holds,
        // serialised as one string under the field named by key. No text from this screen's views
        // is sent. Both callers pass "history" and percent "3".
        JSONArray jsonArray = BaseApplication.newJSONArray();
        LogUtil.i("msg", "历程内容：" + jsonArray.toString());
        final String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("company_id", brand_id));
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param(key, jsonArray.toString()));
        list.add(new OkHttpUtil.Param("percent", percent));
        LogUtil.i("msg", "company_id " + brand_id);
        LogUtil.i("msg", "uid " + uid);
        LogUtil.i("msg", "history " + jsonArray.toString());
        LogUtil.i("msg", "历程请求地址:" + UrlUitls.getApiAddress("/api/v1/brand/cupdate", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/cupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "完善企业历程状态:" + response.toString());
                UpdateBrandRoot updateBrandRoot = new Gson().fromJson(response.toString(), UpdateBrandRoot.class);
                boolean retryToken = updateBrandRoot.getStatus() == 4001 && !tokenRetried;
                // The flag is overwritten on every response. A first 4001 sets it, and the next
                // response clears it unless that response is also a first 4001. So 4001 followed
                // by 4001 sends twice and stops.
                tokenRetried = retryToken;
                if (updateBrandRoot.getStatus() == 200) {

                    StringBuilder stringBuilder = new StringBuilder();
                     // Rebuilds the preference with field 0 set to "3" and fields 1 to 3 kept, so
                     // "x:15:t:y" becomes "3:15:t:y". This needs at least four fields in array.
                     stringBuilder.append("3").append(":").append(array[1]).append(":")
                                .append(array[2]).append(":").append(array[3]);

                        // commit writes synchronously, so the new value is stored before the next
                        // screen starts.
                        getSharedPreferences("brand_percent",MODE_PRIVATE).edit()
                                .putString("brand_percent",stringBuilder.toString())
                                .commit();

                    if (type.equals("完善")){
                        final Intent intent = new Intent(ContinueFillUpHistoryActivity.this,
                                ContinueFillUpAuthActivity.class);
                             startActivity(intent);
                        finish();
                    } else if (type.equals("发布")){
                        // The "self" preference is split on "&&&&". Part 3 is passed as the
                        // industry and field 2 of "brand_percent" as the brand type.
                        final String[] arrays = getSharedPreferences("self", MODE_PRIVATE)
                                .getString("self", "").split("&&&&");

                        // Opens BrandDetailActivity with the industry from the "self" preference,
                        // the user's uid as company_basic_info and the brand type from array[2].
                        // This screen then finishes, so it leaves the back stack.
                        final Intent intent = new Intent(ContinueFillUpHistoryActivity.this,
                                BrandDetailActivity.class);
                        intent.putExtra("industry",arrays[3]);
                        intent.putExtra("company_basic_info",BaseApplication.newInstance().getUid());
                        intent.putExtra("类别",true);
                        intent.putExtra("brand_type",array[2]);
                        startActivity(intent);
                        finish();

                    }
                } else if (retryToken) {
                    // Refreshes the login token and resends with the same arguments, once. A
                    // repeated 4001 on that retry is not sent again.
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadDataHonor(key, type, percent);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only shows a toast. The request is not resent and tokenRetried
                // is left as it was.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }
}
