/*
 * Lists the people the current user follows, fetched once from initData by a GET whose URL ends in
 * /uid/ plus the uid. A 200 response is appended to the adapter, and 5000 shows an empty-data
 * toast. A first 4001 refreshes the login token and repeats the request. Pulling in either
 * direction only stops the refresh animation, pull-up also shows a no-more-content toast, and
 * nothing is reloaded.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.MyFocusRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyFocusAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

/**
 * MyFocusActivity 我的关注
 */
public class MyFocusActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private String next_page_url;
    private MyFocusAdapter adapter;
    /**
     * This flag is set on the first 4001 and never cleared in this class, so each activity
     * instance makes at most one token refresh and resend.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.focus_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewByIdNoCast(R.id.listView);
        setOnClick(this.findViewByIdNoCast(R.id.imageView_back));

        adapter = new MyFocusAdapter(this);
        listView.setAdapter(adapter);

        // 刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down records the current time as the last-updated label and ends the
                // refresh without fetching again.
                String label = DateUtils.formatDateTime(MyFocusActivity.this.getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                listView.post(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }

                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                listView.post(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }

                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });
    }

    @Override
    public void initData() {

        getMyFocusData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back://返回按钮
                finish();
                break;
        }
    }

    /**
     * 获取我的关注网络数据
     */

    private void getMyFocusData() {
        String uid = BaseApplication.newInstance().getUid();
        // The uid goes in as path segments rather than as a parameter; for example, uid 42 gives
        // the friends address followed by /uid/42.
        String url = UrlUitls.getApiAddress("/api/v1/im/friends", true) + "/uid" + "/" + uid;
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "我的关注:" + response.toString());
                MyFocusRoot root = new Gson().fromJson(response.toString(), MyFocusRoot.class);
                if (root.getStatus() == 200)//请求成功
                {
                    // Data is appended without clearing, so the list reflects every successful
                    // response this activity received.
                    adapter.addData(root.getData());
                    adapter.notifyDataSetChanged();
                }else if (root.getStatus()==4001){
                    // A later 4001 skips this block, and the list is left as it was.
                    if (!tokenRetried) {
                        tokenRetried = true;
                        BaseApplication.newInstance().getLoginToken();
                        // After refreshing the token the same GET is repeated once.
                        getMyFocusData();
                    }
                }else if (root.getStatus()==5000){
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure only shows a toast; there is no retry and the list is
                // unchanged.
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }
}
