/*
 * Shows company-progress entries in a vertical list, built from the JSON array that
 * BaseApplication.newJSONArray returns when the view is created. The add button opens
 * BrandAlterAndAddActivity with request code 100. When a result with code 900 comes back, the
 * activity passes its "single_line_alter" text on to its own caller with the same code and closes.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.BrandExperienceAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyProgressData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyLinearLayoutManager;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.BrandAlterAndAddActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyExperiencePreviewActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.company_brand_preview_activity;
    }

    @Override
    public void beforeInitView() {

    }

    private RecyclerView recyclerView_experience;

    @Override
    public void initView() {
        recyclerView_experience = (RecyclerView) findViewByIdNoCast(R.id.recyclerView_experience);


        // The list is built once here and is not rebuilt after returning from the add page.
        recyclerView_experience.setAdapter(new BrandExperienceAdapter(this, getCompanyProgressData(), this));
        recyclerView_experience.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.textView_add)});
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_add:
                Intent intent = new Intent(this, BrandAlterAndAddActivity.class);
                intent.putExtra("single_line_alter", "企业历程");
                // Request code 100 is not checked in onActivityResult, which only looks at the
                // result code.
                startActivityForResult(intent, 100);

                break;
        }
    }

    private List<CompanyProgressData> getCompanyProgressData() {
        List<CompanyProgressData> data = new ArrayList<>();
        JSONArray jsonArray = BaseApplication.newJSONArray();
        // An entry whose object or any of its keys cannot be read throws JSONException, is skipped
        // and logged. The result can therefore be shorter than the array.
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Each object must have "startTime", "introduce" and "images" values readable as
                // strings.
                CompanyProgressData companyProgressData = new CompanyProgressData(jsonObject.getString("startTime"), jsonObject.getString("introduce"), jsonObject.getString("images"));
                data.add(companyProgressData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return data;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so a 900 from any request is forwarded. The
        // "single_line_alter" text is copied into a new Intent, and this page closes, returning
        // the caller to its own flow.
        if (resultCode == 900) {

            LogUtil.i("msg", "回到新增页面");

            String content = data.getStringExtra("single_line_alter");

            Intent intent = new Intent();
            intent.putExtra("single_line_alter", content);
            setResult(900, intent);
            finish();
        }
    }
}
