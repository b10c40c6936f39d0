/*
 * Shows a pull-to-refresh list of brand categories passed in by the starting screen and opens the
 * brand list for the tapped category. beforeInitView reads the serialized CompanyMainRoot and the
 * type string from the Intent. initView hands the root's data to BrandAllDivideAdapter and wires
 * the click and refresh listeners, so it needs beforeInitView to have run first. The type string
 * picks the target screen: "company" opens BrandActivity and "personal" opens SelfBrandActivity.
 * Neither pull direction reloads anything; both only end the refresh animation.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.adapter.BrandAllDivideAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainRoot;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

public class CompanyBrandAllDivideActivity extends BaseActivity {


    private PullToRefreshListView listView;
    private BrandAllDivideAdapter adapter;
    /**
     * Filled from the "single_line_alter" extra; its getData() list is the only data the adapter
     * ever shows.
     */
    private CompanyMainRoot data_root;
    /**
     * Comes from the "类别" extra. Only "company" and "personal" lead anywhere when an item is
     * tapped.
     */
    private String type;

    @Override
    public int getContentViewId() {

        return R.layout.company_brand_all_divide_activity;
    }

    @Override
    public void beforeInitView() {
        data_root = (CompanyMainRoot) getIntent().getSerializableExtra("single_line_alter");
        type = getIntent().getStringExtra("类别");
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewByIdNoCast(R.id.listView);

        adapter = new BrandAllDivideAdapter(this, data_root.getData());
        listView.setAdapter(adapter);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are one ahead of adapter positions here, so a tap at position
                // 1 reads adapter item 0. Any type other than the two below ignores the tap.
                if (type.equals("company")) {

                    Intent intent = new Intent(CompanyBrandAllDivideActivity.this, BrandActivity.class);
                    // BrandActivity gets the item id as a string under "类别" and the item name as
                    // its title.
                    intent.putExtra("类别", String.valueOf(adapter.getItem(position - 1).getId()));
                    intent.putExtra("title", adapter.getItem(position - 1).getName());
                    startActivity(intent);
                } else if (type.equals("personal")) {
                    Intent intent = new Intent(CompanyBrandAllDivideActivity.this, SelfBrandActivity.class);
                    // SelfBrandActivity takes the name as industry and the id, as a string, under
                    // "multiply_alter", the reverse of the key use in the company branch.
                    intent.putExtra("industry", adapter.getItem(position - 1).getName());
                    intent.putExtra("multiply_alter", String.valueOf(adapter.getItem(position - 1).getId()));
                    startActivity(intent);

                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the header with the current date and time in abbreviated form, then ends
                // the refresh without loading new data.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // onRefreshComplete is posted to the view's message queue rather than called
                // directly, so it runs after this callback has returned.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               // Pulling up only reports that there is nothing more, then closes the footer the
               // same way.
               ToastUtil.showToast("没有更多内容啦");
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }
        });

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
        }
    }
}
