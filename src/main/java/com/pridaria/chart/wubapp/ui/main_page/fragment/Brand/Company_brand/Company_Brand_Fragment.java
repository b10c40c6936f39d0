/*
 * Shows the company brand page: a header grid of brand categories above a list of recommended and
 * hot company brands, all filled from the server. initData starts the category request and the
 * recommended request, and the hot request is sent only after the recommended one succeeds, so the
 * recommended section is appended to data before the hot section. Taps open a category, the
 * all-categories screen, a section listing or a brand's detail screen. The favorite button flips a
 * brand's flag locally at once, posts the change, and flips the flag back if the post fails or is
 * rejected. Each request refreshes the login token and resends itself once when the server answers
 * with status 4001.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandAddRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Brand_Adapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.BrandListViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.AllBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.CompanyBrandAllDivideActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业
 */

public class Company_Brand_Fragment extends BaseFragment {
    private LinearLayout linearLayout_company_brand;
    private ListView listView_company;
    private BrandListViewAdapter adapter_brand;
    /**
     * Grid cells: the first seven categories followed by a "全部" entry added after them, so the
     * last index is the "all" cell.
     */
    private List<CompanyMainData> list;

    private Brand_Adapter adapter;

    //来自HeaderView
    private GridView gridView_company_brand;
    /**
     * Categories from the eighth onward, kept out of the grid.
     */
    private List<CompanyMainData> list_extra;
    /**
     * Rows of the brand list, passed to adapter_brand when it is created. Each section is a
     * title-only row followed by its brands; rows are appended here and the adapter is then told
     * to refresh.
     */
    private List<CompanyHotData> data;
    /**
     * Logged-in user's uid, read once before the views are built; compared with a clicked brand's
     * uid to tell whether the brand is the user's own.
     */
    private String UID;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean categoryTokenRetried, recommendTokenRetried, hotTokenRetried, collectTokenRetried;
    /**
     * Last category response of any status, handed whole to the all-categories screen; null until
     * the first response arrives.
     */
    CompanyMainRoot companyMainRoot;

    @Override
    protected int getResource() {
        return R.layout.company_brand_fragment;
    }

    @Override
    protected void beforeInitView() {
        list = new ArrayList<>();
        list_extra = new ArrayList<>();
        data = new ArrayList<>();
        UID = BaseApplication.newInstance().getUid();
    }

    @Override
    protected void initView(View rootView) {
        linearLayout_company_brand = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_company_brand);

        // The header is inflated with no parent and added through addHeaderView, so it scrolls
        // with the list and takes list position 0.
        View view = View.inflate(getActivity(), R.layout.company_header_view, null);
        gridView_company_brand = (GridView) view.findViewById(R.id.gridView_company_brand);
        listView_company = (ListView) findViewByIdNoCast(R.id.listView_company);

        adapter_brand = new BrandListViewAdapter(getActivity(), data, false,getActivity());
        listView_company.setAdapter(adapter_brand);
        listView_company.addHeaderView(view);


        gridView_company_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is "全部", appended after at most seven categories. With ten
                // categories, indexes 0 to 6 are categories, 7 is "全部", and the other three go to
                // list_extra.
                if (position != list.size() - 1) {
                    Intent intent = new Intent(getActivity(), BrandActivity.class);
                    // Reads from adapter, which was built on list, so the index matches the grid
                    // cell tapped.
                    intent.putExtra("类别", String.valueOf(adapter.getItem(position).getId()));
                    intent.putExtra("title", adapter.getItem(position).getName());
                    startActivity(intent);


                } else {
                    Intent intent = new Intent(getActivity(), CompanyBrandAllDivideActivity.class);
                    intent.putExtra("类别", "company");
                    // Passes the full response, so the all-categories screen gets both the grid
                    // categories and those kept in list_extra.
                    intent.putExtra("single_line_alter", companyMainRoot);
                    startActivity(intent);
                }
            }
        });

        listView_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header view as 0, so the adapter index is position - 1;
                // tapping the first row below the header, position 1, reads item 0.
                CompanyHotData companyHotData = adapter_brand.getItem(position - 1);
                String company_id = companyHotData.getUid();
                String uid = companyHotData.getUid();

                LogUtil.i("msg", "企业id:" + company_id);
                LogUtil.i("msg", "点击了第" + position);

                LogUtil.i("msg", "type " + adapter_brand.getItemViewType(position - 1));
                // View type 0 marks a section title row; its title picks which full listing
                // AllBrandActivity shows.
                if (adapter_brand.getItemViewType(position - 1) == 0) {
                    Intent intent = new Intent(getActivity(), AllBrandActivity.class);
                    if (companyHotData.getTitle().equals("精选企业品牌")) {
                        intent.putExtra("类别", "精选企业品牌");

                    } else {
                        intent.putExtra("类别", "热门企业品牌");

                    }
                    startActivity(intent);
                } else {
                    //跳转到品牌详情
                    Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                    //企业
                    intent.putExtra("company_basic_info", uid);
                    intent.putExtra("brand_type","company");
                    // The brand's uid goes out under two keys; company_id holds the same value and
                    // is only logged.
                    intent.putExtra("uid", uid);
                    intent.putExtra("industry", companyHotData.getName());
                    // "类别" is true when the clicked brand belongs to the logged-in user.
                    if (UID.equals(uid)) {
                        intent.putExtra("类别", true);
                    } else {
                        intent.putExtra("类别", false);
                    }
                    startActivity(intent);
                }
            }
        });


        adapter_brand.setOnCollectListener(new BrandListViewAdapter.OnCollectListener() {
            @Override
            public void setCollect(int position) {
                // This position comes from the adapter itself, so no header offset is subtracted
                // here.
                CompanyHotData companyHotData = adapter_brand.getItem(position);
                //修改收藏图标
                // 1.是否已经包含在收藏列表中
                if (companyHotData.getIs_favorite().equals("0")) {
                    //若未在收藏列表中,上传收藏状态,再改变本地状态
                    upLoadCollectStatus(position, "add");

                    // The flag changes without waiting for the upload; revertCollect undoes it if
                    // the upload fails. The identity check touches only the tapped object, even if
                    // another row holds equal data.
                    for (CompanyHotData item : data) {
                        if (item == companyHotData) {
                            item.setIs_favorite("1");
                        }
                    }
                    adapter_brand.notifyDataSetChanged();


                } else {
                    //若是在收藏列表的话,上传取消状态,再改变本地状态
                    upLoadCollectStatus(position, "cancel");

                    // Same optimistic change in the other direction, undone by revertCollect on
                    // failure.
                    for (CompanyHotData item : data) {
                        if (item == companyHotData) {
                            item.setIs_favorite("0");
                        }
                    }
                    adapter_brand.notifyDataSetChanged();

                }


            }
        });

    }

    @Override
    protected void initData() {
        // The two requests run independently, so the grid and the list can fill in either order.
        getCompanyMainDataFromNetWork();
        getCompanyRecommend();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取Brand网络数据
     */
    private void getCompanyMainDataFromNetWork() {
        String url = UrlUitls.getApiAddress("/api/v1/brand/ccategory", true);
        LogUtil.i("msg", "企业图标地址:" + url);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "企业品牌图标：" + response.toString());
                CompanyMainRoot companyMainRoot = new Gson().fromJson(response.toString(), CompanyMainRoot.class);
                // Example: a first 4001 gives retryToken true and sets the flag; the resent
                // request's 4001 then gives false and clears it. Any other status also clears the
                // flag, so a later call can retry once again.
                boolean retryToken = companyMainRoot.getStatus() == 4001 && !categoryTokenRetried;
                categoryTokenRetried = retryToken;
                // Stored before the status check, so the all-categories screen receives whichever
                // response came last.
                Company_Brand_Fragment.this.companyMainRoot = companyMainRoot;
                if (companyMainRoot.getStatus() == 200) {
                    // Indexes 0 to 6 fill the grid and the rest go to list_extra; with five
                    // categories list_extra stays empty and the grid shows six cells.
                    for (int i = 0; i < companyMainRoot.getData().size(); i++) {
                        if (i < 7) {
                            list.add(companyMainRoot.getData().get(i));
                        } else {
                            Company_Brand_Fragment.this.list_extra.add(companyMainRoot.getData().get(i));
                        }
                    }
                    // Added after the loop so it is the last grid cell, which the grid click
                    // handler relies on; its id 0 is never sent, because that cell opens the
                    // all-categories screen.
                    list.add(new CompanyMainData(0, "全部", null, 0));
                    // The grid adapter exists only after a 200 response; until then the grid has
                    // no cells to tap.
                    adapter = new Brand_Adapter(list, getActivity());
                    gridView_company_brand.setAdapter(adapter);
                } else if (retryToken) {
                    // A first 4001 refreshes the login token and sends the same request again. A
                    // second 4001 in a row is not re-sent.
                    BaseApplication.newInstance().getLoginToken();
                    getCompanyMainDataFromNetWork();
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /**
     * 获取企业精选数据
     */
    private void getCompanyRecommend() {
        //获取精选数据
        String uid = BaseApplication.newInstance().getUid();

        // The endpoint takes the user's uid as a "/uid/<uid>" path suffix rather than a query
        // parameter.
        LogUtil.i("msg", "企业精选数据地址 " + UrlUitls.getApiAddress("/api/v1/brand/crecommend", true) + "/uid/" + uid);
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/brand/crecommend", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "企业精选数据:" + response.toString());
                CompanyHotRoot companyRecommendData = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                boolean retryToken = companyRecommendData.getStatus() == 4001 && !recommendTokenRetried;
                recommendTokenRetried = retryToken;
                if (companyRecommendData.getStatus() == 200) {
                    // A title-only item goes in ahead of the section's brands and becomes the
                    // section header row.
                    data.add(new CompanyHotData("精选企业品牌"));
                    data.addAll(companyRecommendData.getData().getData());
                    // The hot request is chained here so its section lands after this one. The
                    // adapter is not refreshed here; the hot callback does it once both sections
                    // are in data.
                    getCompanyHot();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    getCompanyRecommend();
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /**
     * 获取企业热门数据
     */
    private void getCompanyHot() {
        String uid = BaseApplication.newInstance().getUid();
        LogUtil.i("msg", "企业热门数据地址 " + UrlUitls.getApiAddress("/api/v1/brand/chot", true) + "/uid/" + uid);
        // 获取热门数据
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/brand/chot", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "企业热门数据:" + response.toString());
                CompanyHotRoot companyHotData = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                boolean retryToken = companyHotData.getStatus() == 4001 && !hotTokenRetried;
                hotTokenRetried = retryToken;
                if (companyHotData.getStatus() == 200) {
                    data.add(new CompanyHotData("热门企业品牌"));
                    data.addAll(companyHotData.getData().getData());
                    adapter_brand.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged so the height measurement includes the newly
                    // added rows.
                    ListViewUtil.measureListViewHeight(listView_company);
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    getCompanyHot();
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /**
     * 上传品牌的收藏信息
     */
    private void upLoadCollectStatus(int position, String action) {
        // This local list shadows the field of the same name and holds only the POST parameters.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        // Sends the brand's id, while the detail screen is opened with the brand's uid.
        list.add(new OkHttpUtil.Param("company_id", String.valueOf(adapter_brand.getItem(position).getId())));
        list.add(new OkHttpUtil.Param("action", action));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/favorite", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "收藏:" + response.toString());
                BrandAddRoot CollectDetailResult = new Gson().fromJson(response.toString(), BrandAddRoot.class);
                boolean retryToken = CollectDetailResult.getStatus() == 4001 && !collectTokenRetried;
                collectTokenRetried = retryToken;
                if (CollectDetailResult.getStatus() == 200) {
                    // The toast follows the action that was sent, since the flag was already
                    // changed locally.
                    if (action.equals("cancel")) {
                        ToastUtil.showToast("已取消收藏!");
                    } else {
                        ToastUtil.showToast("收藏成功");
                    }

                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // Resends with the same position and action; the local flag keeps its
                    // optimistic value until the final outcome.
                    upLoadCollectStatus(position, action);
                } else {
                    // Any other status, including a second 4001 in a row, undoes the local change.
                    revertCollect(position, action);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
                // A network failure undoes the local change as well.
                revertCollect(position, action);
            }
        }, list);
    }

    private void revertCollect(int position, String action) {
        // Restores the flag from before the tap: a failed "add" sets "0" and a failed "cancel"
        // sets "1". The item is looked up by position when the callback runs.
        adapter_brand.getItem(position).setIs_favorite(action.equals("add") ? "0" : "1");
        adapter_brand.notifyDataSetChanged();
    }
}
