/*
 * Lists the companies of one category, fetched from the brand category-list endpoint using the
 * current uid and the category id from the launching intent. Pull-down reloads the first page, and
 * pull-up follows the stored next-page address. Tapping the favorite control flips the item's flag
 * at once, sends the change to the server, and puts the flag back if the server refuses or the
 * request fails. Each of the three requests is re-sent once after a 4001 reply, following a call
 * to getLoginToken. Tapping an item opens BrandDetailActivity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandAddRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.BrandListViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity {


    private String id;//类别id
    private TextView textView_network_status;//网络加载
    private String content;//类别标题

    private SelfListView listView;

    private BrandListViewAdapter adapter;
    /**
     * Read once in beforeInitView and only used to decide whether a tapped company belongs to the
     * logged-in user; requests read the uid again each time.
     */
    private String uid;
    /**
     * Handed to the adapter in initView. getSingleCompanyData clears and refills it before
     * notifyDataSetChanged, so a reload replaces the rows instead of adding to them.
     */
    private List<CompanyHotData> data;
    private TextView textView_industry;
    private PullToRefreshScrollView pullToRefreshScrollView;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean listTokenRetried, collectTokenRetried, loadMoreTokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.food_activity;
    }

    @Override
    public void beforeInitView() {
        // Created here because initView passes this same list to the adapter.
        data = new ArrayList<>();

        // The category id under the "类别" key is sent as category_id, and "title" fills the heading
        // in initData when it is not empty.
        id = getIntent().getStringExtra("类别");
        content = getIntent().getStringExtra("title");

        LogUtil.i("msg", "标题:" + content);
        LogUtil.i("msg", "标题id:" + id);

        uid = BaseApplication.newInstance().getUid();

    }

    @Override
    public void initView() {
        textView_industry = (TextView) findViewByIdNoCast(R.id.textView_industry);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);

        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        adapter = new BrandListViewAdapter(BrandActivity.this, data, true, BrandActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyHotData hotData = adapter.getItem(position);
                Intent intent = new Intent(BrandActivity.this, BrandDetailActivity.class);
                // The boolean "类别" extra tells the detail page whether the tapped company has the
                // same uid as the logged-in user.
                if (hotData.getUid().equals(uid)) {
                    intent.putExtra("类别", true);
                } else {
                    intent.putExtra("类别", false);
                }

                intent.putExtra("uid", hotData.getUid());
                intent.putExtra("company_basic_info", hotData.getUid());
                intent.putExtra("brand_type", "company");
                intent.putExtra("industry", hotData.getCompany_name());
                startActivity(intent);
            }
        });


        // The back image and the status text both go to onClick.
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), textView_network_status});


        adapter.setOnCollectListener(new BrandListViewAdapter.OnCollectListener() {
            @Override
            public void setCollect(int position) {
                CompanyHotData hotData = adapter.getItem(position);

                // "0" sends "add" and any other value sends "cancel". The flag is flipped locally
                // before any reply, so the row updates at once. For example, "0" becomes "1" now,
                // and revertCollect sets it back to "0" if the add fails.
                if (hotData.getIs_favorite().equals("0")) {
                    upLoadCollectStatus(position, "add");

                    for (CompanyHotData data : data) {
                        if (data == hotData) {
                            hotData.setIs_favorite("1");
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    upLoadCollectStatus(position, "cancel");


                    for (CompanyHotData data : data) {
                        if (data == hotData) {
                            hotData.setIs_favorite("0");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //        下拉刷新与上拉加载更多
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);// 设置最后更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // With isRefresh true, getSingleCompanyData leaves the status view alone instead
                // of showing state 3 over the list being pulled. The status-text tap sets it back
                // to false.
                isRefresh = true;
                getSingleCompanyData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // An empty or null address means there is nothing to follow, so only the spinner
                // is stopped and a toast is shown.
                if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);
                } else {
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToast("没有更多内容啦");

                }
            }
        });
    }

    /**
     * False for the first load and for a reload from the status text, so those show state 3 before
     * the request.
     */
    private boolean isRefresh = false;

    @Override
    public void initData() {

        getSingleCompanyData();

        if (!TextUtils.isEmpty(content)) {
            textView_industry.setText(content);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // The check compares the exact displayed text. When it reads that text, a tap
                // opens the network settings. Any other text, such as an empty-data state,
                // triggers a reload.
                if (textView_network_status.getText().toString().equals("网络出错,点击检查网络")) {
                    NetWorkUtil.setNetworkMethod(this);
                } else {
                    isRefresh = false;
                    getSingleCompanyData();
                }
                break;
        }
    }


    private void getSingleCompanyData() {
        // Offline: state 4 is shown, the list is hidden, and the spinner is stopped without
        // sending a request.
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
            listView.setVisibility(View.GONE);

            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });

        } else {

            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
            }

            String url = UrlUitls.getApiAddress("/api/v1/brand/ccatelist", true);

            String uid = BaseApplication.newInstance().getUid();

            List<OkHttpUtil.Param> params = new ArrayList<>();
            params.add(new OkHttpUtil.Param("uid", uid));
            params.add(new OkHttpUtil.Param("category_id", id));

            LogUtil.i("msg", "uid " + uid);
            LogUtil.i("msg", "category_id " + id);

            LogUtil.i("msg", "url " + url);

            OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "企业单个分类信息:" + response.toString());
                    CompanyHotRoot root = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                    // Tracing the flag: the first 4001 gives retryToken true and sets the flag. A
                    // second 4001 in a row gives false, clears the flag, and ends in the final
                    // else. Any other status also clears it, so a later 4001 can retry again.
                    boolean retryToken = root.getStatus() == 4001 && !listTokenRetried;
                    listTokenRetried = retryToken;

                    if (root.getStatus() == 200) {
                        // A 200 reply with a missing or empty list shows state 0. The list is
                        // still cleared below, so old rows disappear.
                        if (root.getData() == null || root.getData().getData() == null || root.getData().getData().size() == 0) {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, BrandActivity.this, listView);
                        } else {
                            textView_network_status.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                        data.clear();
                        // next_page_url is only replaced when a list came back; otherwise it keeps
                        // the address from the previous reply.
                        if (root.getData() != null && root.getData().getData() != null) {
                            data.addAll(root.getData().getData());
                            next_page_url = root.getData().getNext_page_url();
                        }
                        adapter.notifyDataSetChanged();


                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });

                    } else if (retryToken) {
                        // The same request is re-sent with the same category id. Because the flag
                        // is now set, a repeated 4001 is not sent a third time.
                        BaseApplication.newInstance().getLoginToken();
                        getSingleCompanyData();
                    } else if (root.getStatus() == 5000) {
                        ToastUtil.showToast("暂无数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, BrandActivity.this, listView);

                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else {
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A transport failure shows state 6 and hides the list. data and next_page_url
                    // are not touched.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, BrandActivity.this, listView);
                    listView.setVisibility(View.GONE);

                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            }, params);
        }
    }

    /**
     * This is the next page address from the last reply, the first load's or `LoadMore`'s. Null or
     * empty makes pull-up show the "no more" toast.
     */
    private String next_page_url;

    //提交收藏状态

    private void upLoadCollectStatus(final int position, final String action) {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        // The company id is read from the adapter at the tapped position. revertCollect looks the
        // item up again by the same position when the reply comes back.
        params.add(new OkHttpUtil.Param("company_id", String.valueOf(adapter.getItem(position).getId())));
        params.add(new OkHttpUtil.Param("action", action));

        String url = UrlUitls.getApiAddress("/api/v1/brand/favorite", true);


        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "收藏:" + response.toString());
                BrandAddRoot root = new Gson().fromJson(response.toString(), BrandAddRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !collectTokenRetried;
                collectTokenRetried = retryToken;

                // The local favorite flag was already changed before this request. Any reply
                // other than 200 or a first 4001 puts it back, as a failure does.
                if (root.getStatus() == 200) {
                    if (action.equals("cancel")) {
                        ToastUtil.showToast("已取消收藏!");
                    } else {
                        ToastUtil.showToast("收藏成功");
                    }

                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // The re-sent request uses the same position and action. The local flag is not
                    // flipped a second time.
                    upLoadCollectStatus(position, action);
                } else {
                    revertCollect(position, action);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
                revertCollect(position, action);
            }
        }, params);
    }

    private void revertCollect(int position, String action) {
        // This restores the value from before the tap: "add" goes back to "0" and "cancel" back to
        // "1".
        adapter.getItem(position).setIs_favorite(action.equals("add") ? "0" : "1");
        adapter.notifyDataSetChanged();
    }


    //    加载更多

    private void LoadMore(final String url) {
        // The address is used exactly as the server returned it, with no params added, so any
        // token and device id must already be inside it.
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加载更多返回:" + response.toString());

                CompanyHotRoot root = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !loadMoreTokenRetried;
                loadMoreTokenRetried = retryToken;

                if (root.getStatus() == 200) {
                    // New rows are appended through adapter.addData, not through data. The stored
                    // next-page address then moves to this page's successor.
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();

                    next_page_url = root.getData().getNext_page_url();


                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();

                    // 用新的 token/deviceid 片段替换旧链接中的对应部分后重试
                    int tokenIndex = url.indexOf("/token/");
                    // The end index is computed from the current device id's length. It points
                    // past the device id only if the address holds a device id of that same
                    // length.
                    int brandIndex = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    // Both "/token/" and "/deviceid/" must be present with token first, otherwise
                    // `substring` throws. Example: ".../token/abc/deviceid/xyz/uid/1" gives str
                    // "/token/abc/deviceid/xyz", which is replaced by whatever `getTokenAndDeviceId()` returns.
                    String str = url.substring(tokenIndex, brandIndex);

                    String token = UrlUitls.getTokenAndDeviceId();

                    // String.replace swaps every occurrence of the old segment, and the result
                    // goes to a recursive LoadMore. loadMoreTokenRetried stops a second 4001 from
                    // looping.
                    String new_url = url.replace(str, token);
                    LoadMore(new_url);
                } else {
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // next_page_url is unchanged after a failure, so the next pull-up asks for the
                // same page again.
                ToastUtil.showToastLong("网络错误，请检查网络");

                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });
    }
}
