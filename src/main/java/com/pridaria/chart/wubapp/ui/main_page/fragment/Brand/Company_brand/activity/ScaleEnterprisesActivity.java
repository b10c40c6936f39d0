/*
 * Lets the user pick one company-size option from a list fetched from the brand scale endpoint and
 * returns the choice to the caller. `initData` starts the request, and a status-200 response is
 * handed to the adapter. A status of 4001 triggers one token refresh and a second request. Tapping
 * a row marks only that item as chosen and stores its "scale:id" text. The complete button returns
 * that text with result code 900, or shows a toast if nothing has been chosen yet.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.ScaleEnterprisesAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyScaleData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyScaleRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.List;

/**
 * 文件描述：企业规模
 */

public class ScaleEnterprisesActivity extends BaseActivity{

    private ListView listView;
    private ScaleEnterprisesAdapter adapter;
    private List<CompanyScaleData> data;
    /**
     * Holds the chosen option as scale + ":" + id. It stays null until a row is tapped, and the
     * complete button checks for that.
     */
    private String content;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.scale_enterorise_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        listView = (ListView) findViewByIdNoCast(R.id.listView);

        adapter = new ScaleEnterprisesAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyScaleData companyScaleData = adapter.getItem(position);
                data = adapter.getData();

                // Items are compared by reference, so only the tapped object is marked even if
                // another item has equal fields. All others are cleared, leaving a single selected
                // row.
                for (CompanyScaleData companyScaleData1 : data) {
                    if (companyScaleData1 == companyScaleData) {
                        companyScaleData1.setChoose(true);
                    } else {
                        companyScaleData1.setChoose(false);
                    }
                }

                adapter.notifyDataSetChanged();

                StringBuilder stringBuilder = new StringBuilder();
                // For example, an item with scale "S" and id 3 gives "S:3".
                stringBuilder.append(companyScaleData.getScale()).append(":").append(companyScaleData.getId());
                content = stringBuilder.toString();
            }
        });

        setOnClick(findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.textView_complete));

    }

    @Override
    public void initData() {
        getCompanyScaleData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back://返回
                finish();
                break;

            case R.id.textView_complete://完成
                // `isEmpty` covers both null, meaning no row was tapped, and an empty string.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请选择企业规模");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("single_line_alter", content);
                // The caller must match both result code 900 and the extra key "single_line_alter"
                // to read the choice.
                setResult(900, intent);
                finish();

                break;
        }
    }

    /**
     * 获取企业规模数据
     */
    private void getCompanyScaleData() {
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/brand/cscale", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "企业规模数据：" + response.toString());
                CompanyScaleRoot companyScaleRoot = new Gson().fromJson(response.toString(), CompanyScaleRoot.class);
                // A re-send happens only for a 4001 that did not itself come from a re-send.
                boolean retryToken = companyScaleRoot.getStatus() == 4001 && !tokenRetried;
                // Trace: the first 4001 gives true, which sets the flag and re-sends the request.
                // A second 4001 gives false, which clears the flag and stops. A 200 also clears
                // the flag, so a later 4001 can retry once again.
                tokenRetried = retryToken;
                // Any status other than 200 or a first 4001 is ignored, and the list stays as it
                // was.
                if (companyScaleRoot.getStatus() == 200) {
                    adapter.addData(companyScaleRoot.getData());
                    adapter.notifyDataSetChanged();
                } else if (retryToken) {
                    // Asks for a new login token before the same request is sent again.
                    BaseApplication.newInstance().getLoginToken();
                    getCompanyScaleData();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The failure path only shows a toast; it neither re-sends nor changes
                // `tokenRetried`.
                ToastUtil.showToast("获取企业规模失败");
            }
        });
    }
}
