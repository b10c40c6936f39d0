/*
 * Shows the personal brand list for one category in a pull-to-refresh scroll view, taking its
 * title and category from the launching intent. initData and a tap on the network-status text call
 * getSelfBrandListData, which POSTs the category and user id and replaces the adapter's rows.
 * Pulling down clears the rows and calls it again, while pulling up GETs next_page_url through
 * LoadMore and appends. Both requests read the response status and re-send once after fetching a
 * login token on 4001, and each path that is not re-sent closes the refresh indicator. Tapping a
 * row opens the brand detail page, and the adapter's add-friend callback opens the friend request
 * page.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity;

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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.adapter.SelfBrandListViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.AddFriendsEnsureActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人品牌列表Activity
 */
public class SelfBrandActivity extends BaseActivity {

    /**
     * Title text from the "industry" extra; it is set on the title view only when non-empty.
     */
    private String content;
    private TextView textView_title;
    /**
     * Sent as the category_id parameter of every list request.
     */
    private String category_id;
    private SelfListView listView;
    private SelfBrandListViewAdapter adapter;
    /**
     * Status text that NetWorkStatusSettings fills on offline, loading, empty and failed list
     * loads; tapping it requests the list again.
     */
    private TextView textView_network_status;
    /**
     * The next page's address from the last page loaded. While it is null or empty, pulling up just
     * closes the indicator and shows the "no more" toast.
     */
    private String next_page_url;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Set by a pull-down. While true, the loading status text is skipped so only the
     * pull-to-refresh indicator shows. A tap on the network-status text sets it back to false.
     */
    private boolean isRefresh = false;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean listTokenRetried, loadMoreTokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.self_brand_activtiy;
    }

    @Override
    public void beforeInitView() {
        // Either extra may be absent; content is checked before use, while category_id is sent as
        // it is.
        content = getIntent().getStringExtra("industry");
        category_id = getIntent().getStringExtra("multiply_alter");
    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);// 网络状态提示
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);// 下拉刷新的控件
        textView_title = (TextView) findViewByIdNoCast(R.id.textView_title);//标题
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);//具体内容显示出来的ListView
        setOnClick(new View[]{
                findViewByIdNoCast(R.id.imageView_back),//后退按钮
        });

        // The adapter owns the row list; the list and load-more callbacks clear and fill it
        // through getData and addData.
        adapter = new SelfBrandListViewAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelfHotData selfHotData = adapter.getItem(position);
                Intent intent = new Intent(SelfBrandActivity.this, BrandDetailActivity.class);
                intent.putExtra("brand_type", "personal");
                intent.putExtra("industry", selfHotData.getNick());//品牌名称显示在页面的标题的位置
                // The row's uid goes under the "company_basic_info" key, alongside brand_type
                // "personal".
                intent.putExtra("company_basic_info", selfHotData.getUid());
                startActivity(intent);
            }
        });
        adapter.setOnFriendsAddListener(new SelfBrandListViewAdapter.OnFriendsAddListener() {
            @Override
            public void setFriendsAdd(int position) {
                Intent intent = new Intent(SelfBrandActivity.this, AddFriendsEnsureActivity.class);
                // The uid is converted with String.valueOf before it is passed as "to_uid".
                intent.putExtra("to_uid", String.valueOf(adapter.getItem(position).getUid()));
                startActivity(intent);
            }
        });

        //下拉刷新与上拉加载更多
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the indicator's last-updated label with the current date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Rows are cleared at once, before the new request answers, so the list stays
                // empty if that request fails.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                isRefresh = true;

                getSelfBrandListData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Paging continues only while the previous response gave a next page address.
                if (!TextUtils.isEmpty(next_page_url)) {

                    LoadMore(next_page_url);

                } else {
                    // Posted so the indicator is closed after this listener call returns, not from
                    // inside it.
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
        /* 文字按钮 */
        setOnClick(new View[]{
                textView_network_status,
        });
    }


    @Override
    public void initData() {
        if (!TextUtils.isEmpty(content)) {
            textView_title.setText(content);
        }
        // The first load runs with isRefresh false, so the loading status text shows.
        getSelfBrandListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // This tap checks isNetDeviceAvailable, while getSelfBrandListData checks
                // isNetWorkConnected before sending, so a tap that passes here can still end in
                // the offline branch.
                if (NetWorkUtil.isNetDeviceAvailable(this)) {
                    isRefresh = false;
                    getSelfBrandListData();
                } else {
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
        }
    }

    /**
     * 获取个人品牌列表数据
     */
    private void getSelfBrandListData() {
        // Offline: no request is sent, the list is hidden, and any pull-down indicator that is
        // spinning is closed.
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            /* 没有网络 */
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });

        } else {
            /* 正在从服务器加载数据 */
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
            }
            // The user id is read from the application object on each call, including the call
            // made for a retry.
            String uid = BaseApplication.newInstance().getUid();
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("category_id", category_id));
            list.add(new OkHttpUtil.Param("uid", uid));

            OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pcatelist", true),
                    new OkHttpUtil.ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            LogUtil.i("msg", "个人品牌列表数据:" + response.toString());
                            SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                            // retryToken is true only for the first 4001 in a row.
                            boolean retryToken = root.getStatus() == 4001 && !listTokenRetried;
                            // Storing the result instead of true clears the flag on any answer
                            // that is not re-sent, so a later 4001 gets its own single retry.
                            listTokenRetried = retryToken;
                            // 200 means success, 4001 means fetch a token and retry, and 5000
                            // means no data. Any other status only closes the refresh indicator.
                            if (root.getStatus() == 200) {
                                // An empty or missing page shows the empty status but still runs
                                // the clearing below, so no old rows remain.
                                if (root.getData() == null || root.getData().getData() == null || root.getData().getData().size() == 0) {
                                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, SelfBrandActivity.this, listView);
                                } else {
                                    /* 隐藏状态提示 */
                                    textView_network_status.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                // Replaces the rows instead of appending, and resets next_page_url
                                // so a page without data ends paging; for example, a response with
                                // 10 rows and a next address leaves exactly those 10 rows and that
                                // address.
                                adapter.getData().clear();
                                next_page_url = null;
                                if (root.getData() != null && root.getData().getData() != null) {
                                    adapter.addData(root.getData().getData());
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
                                // Retries the whole request after fetching a token. A repeated
                                // 4001 on that retry ends as 5000 does.
                                BaseApplication.newInstance().getLoginToken();

                                // Re-enters this method, so the connection check and, unless
                                // isRefresh is set, the loading status run again.
                                getSelfBrandListData();
                            } else if (root.getStatus() == 5000 || root.getStatus() == 4001) {
                                ToastUtil.showToast("暂无数据");
                                listView.setVisibility(View.GONE);
                                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, SelfBrandActivity.this, listView);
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
                            // Adapter rows and next_page_url stay as they were; only the list view
                            // is hidden.
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, SelfBrandActivity.this, listView);
                            listView.setVisibility(View.GONE);
                            pullToRefreshScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });
                        }
                    }, list);
        }
    }

    /* 加载更多 */
    private void LoadMore(final String url) {
        // GETs the server-given address as it is; the category is not sent again.
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加载更多返回:" + response.toString());
                SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !loadMoreTokenRetried;
                loadMoreTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Appends, so rows from earlier pages stay; a page with no list still updates
                    // the next address below.
                    if (root.getData() != null && root.getData().getData() != null) {
                        adapter.addData(root.getData().getData());
                    }
                    adapter.notifyDataSetChanged();
                    // Missing data sets next_page_url to null, so the next pull-up only shows the
                    // toast.
                    next_page_url = root.getData() != null ? root.getData().getNext_page_url() : null;
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // 用新的token和设备号替换地址中的旧值后重试
                    int begin = url.indexOf("/token/");
                    // The url must contain both "/token/" and "/deviceid/"; end steps past
                    // "/deviceid/" by the length of the app's current device id, so the id in the
                    // url is taken to have that length.
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    // For "a/token/T1/deviceid/D1/page/2" this is "/token/T1/deviceid/D1", and
                    // replace swaps every occurrence.
                    String old_string = url.substring(begin, end);
                    String new_string = UrlUitls.getTokenAndDeviceId();
                    String new_url = url.replace(old_string, new_string);
                    // The recursion runs once, because loadMoreTokenRetried is now true; a second
                    // 4001 goes to the else branch.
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
                // next_page_url is kept, so the next pull-up asks for the same page again.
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
