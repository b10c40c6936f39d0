/*
 * Shows the signed-in user's collected brands in a list inside a pull-to-refresh scroll view, and
 * opens a brand's detail screen when a row is tapped. initData and pull-down both call
 * getMyCollection, which checks connectivity, requests the first page by uid, replaces the adapter
 * contents and stores next_page_url. Pull-up passes that URL to LoadMore, which appends the next
 * page and stores the URL after it. Both requests share tokenRetried, so a 4001 status triggers
 * one token refresh and one repeat of the same request. The network status TextView also serves as
 * the empty, offline and error view; tapping it either opens network settings or reloads.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.MyCollectedData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.MyCollectedRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

/**
 * 我的收藏界面
 */

public class MyCollectedActivity2 extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private SelfListView listView;
    private TextView textView_network_status;
    private MyCollectAdapter adapter;
    /**
     * URL of the next page from the last response. A null or empty value means there are no more
     * pages, so pull-up shows a toast instead of loading.
     */
    private String next_page_url;
    /**
     * True only while a request is the single repeat after a 4001 response. Any other response or
     * a failure resets it, so two 4001s in a row end in the error branch instead of looping.
     */
    private boolean tokenRetried;
    /**
     * Set to true on pull-down; the next call to getMyCollection skips the status call with 3 and
     * clears it.
     */
    private boolean isRefresh=false;//是否刷新
    @Override
    public int getContentViewId() {
        return R.layout.my_collection_activity2;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        adapter = new MyCollectAdapter(this);
        listView.setAdapter(adapter);
        setOnClick(findViewByIdNoCast(R.id.imageView_back), textView_network_status);
        // OnRefreshListener2 gives separate callbacks: pull-down reloads page one and pull-up
        // loads the next page.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Set before the call so getMyCollection leaves the pull-to-refresh header as the
                // only loading sign.
                isRefresh=true;
                getMyCollection();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载更多
                if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);

                } else {
                    // onRefreshComplete is posted so it runs after this listener returns. That
                    // still resets the pull-up footer even though no request was made.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCollectedData myCollectedData = adapter.getItem(position);
                Intent intent = new Intent(MyCollectedActivity2.this, BrandDetailActivity.class);
                intent.putExtra("uid", myCollectedData.getUid());
                LogUtil.i("msg", "uid " + myCollectedData.getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // First load at startup. isRefresh is still false here, so the loading status is shown.
        getMyCollection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                //当点击网络出错时
                if (textView_network_status.getText().toString().equals("网络出错,点击检查网络")) {
                    //去网络设置界面
                    NetWorkUtil.setNetworkMethod(this);
                } else {
                    //重新加载
                    getMyCollection();
                }
                break;
        }
    }

    /**
     * 获取我的收藏列表
     */
    private void getMyCollection() {//在此页面进行网络判断
        // Offline case: code 4 goes to the status view, the list hides and any running refresh
        // animation stops; no request is sent.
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
            if(!isRefresh){
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
            }
            isRefresh=false;
            String uid = BaseApplication.newInstance().getUid();
            //获取接口地址
            String url = UrlUitls.getApiAddress("/api/v1/mine/brandfavorite", true) + "/uid/" + uid;
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "我的收藏;" + response.toString());
                    MyCollectedRoot myCollectedRoot = new Gson().fromJson(response.toString(), MyCollectedRoot.class);
                    // Trace: a first 4001 with tokenRetried false gives retryToken true and sets
                    // the flag. A second 4001 on the repeat gives false, clears the flag and falls
                    // through to the error branch. A 200 also clears it.
                    boolean retryToken = myCollectedRoot.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (myCollectedRoot.getStatus() == 200) {
                        //如果为空,显示暂无数据视图,隐藏listview
                        if (myCollectedRoot.getData() == null || myCollectedRoot.getData().getData() == null || myCollectedRoot.getData().getData().size() == 0) {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, MyCollectedActivity2.this, listView);
                        } else {
                            textView_network_status.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // Clearing before adding makes this a replace, so pull-down never
                        // duplicates rows. next_page_url is reset from the same response and
                        // becomes null when the data object is missing.
                        adapter.getData().clear();
                        next_page_url = myCollectedRoot.getData() == null ? null : myCollectedRoot.getData().getNext_page_url();
                        if (myCollectedRoot.getData() != null && myCollectedRoot.getData().getData() != null) {
                            adapter.addData(myCollectedRoot.getData().getData());
                        }
                        adapter.notifyDataSetChanged();
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });

                    } else if (retryToken) {
                        //重新获取token与deviceID
                        BaseApplication.newInstance().getLoginToken();
                        // Runs getMyCollection again, which rebuilds the URL through
                        // UrlUitls.getApiAddress. isRefresh was already cleared, so the loading
                        // status shows again.
                        getMyCollection();
                    } else if(myCollectedRoot.getStatus()==5000){
                        ToastUtil.showToast("暂无数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, MyCollectedActivity2.this, listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else {
                        // Any other status shows code 6 on the status view. In this branch
                        // onRefreshComplete is called directly rather than posted.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, MyCollectedActivity2.this, listView);
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A transport failure clears tokenRetried, so the next request starts with a
                    // fresh retry allowance.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, MyCollectedActivity2.this, listView);
                    listView.setVisibility(View.GONE);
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

    /**
     * 加载更多
     */
    private void LoadMore(final String url) {
        // Appends the page at url to the adapter and replaces next_page_url with the one from this
        // response. When the last page gives none, the next pull-up shows the toast instead.
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加载更多返回:" + response.toString());
                MyCollectedRoot myCollectedRoot = new Gson().fromJson(response.toString(), MyCollectedRoot.class);
                // Same single-retry rule as getMyCollection, sharing the tokenRetried field.
                boolean retryToken = myCollectedRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (myCollectedRoot.getStatus() == 200) {

                    // A 200 here appends without clearing, so rows accumulate page after page.
                    adapter.addData(myCollectedRoot.getData().getData());
                    adapter.notifyDataSetChanged();
                    next_page_url = myCollectedRoot.getData().getNext_page_url();//将下一页的链接复制给后一个链接
                    pullToRefreshScrollView.onRefreshComplete();//刷新完成
                } else if (retryToken) {
                    //token有效期过期,进行刷新
                    //重新获取token与deviceID
                    BaseApplication.newInstance().getLoginToken();
                    //更新nextpage接口
                    int start = url.indexOf("/token/");
                    // The next-page URL has the old token and device id built into it, so that
                    // segment is cut out and replaced. start is the index of "/token/", and end
                    // falls just past the device id, measured by the length of the device id
                    // stored now. Example: in ".../token/t1/deviceid/d9/page/2" with stored id
                    // "d9", the substring is "/token/t1/deviceid/d9". It is replaced by
                    // UrlUitls.getTokenAndDeviceId() before LoadMore runs again.
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String token_deviceId = url.substring(start, end);
                    String new_token_deviceId = UrlUitls.getTokenAndDeviceId();
                    String new_url = url.replace(token_deviceId, new_token_deviceId);
                    LoadMore(new_url);
                } else {
                    // Any other status only stops the footer animation; the list and next_page_url
                    // stay as they were.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                // On failure the loaded rows are kept; only a long toast shows and the footer
                // resets.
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
