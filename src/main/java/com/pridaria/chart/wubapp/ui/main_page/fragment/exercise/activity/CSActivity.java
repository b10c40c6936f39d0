/*
 * Shows the activities of one category in a pull-to-refresh list that getCsData loads from the
 * server. The caller passes the category as an IndustryData under the "url" extra, and it supplies
 * both the page title and the category segment of the request URL. getCsData runs at the end of
 * initView, on pull-down, and on a tap of the network status text. Its callback replaces the
 * adapter's rows, swaps the list for the status text as needed, and ends the pull indicator on
 * every path except the one that retries after status 4001. Tapping a row opens
 * ExerciseDetailActivity2 with that row's fields.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity;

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
import com.pridaria.chart.wubapp.ui.main_page.adapter.ExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

/**
 * 该类对应一个活动分类的活动列表
 */
public class CSActivity extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView textView_title;
    /**
     * Category chosen by the caller. initData reads it for the title, and every getCsData call
     * reads it for the URL.
     */
    private IndustryData industryData;
    private SelfListView listView;
    private ExerciseAdapter adapter;
    private TextView textView_network_status;
    /**
     * Set by a pull-down, so that getCsData does not switch the status text to state 3 before
     * that request.
     */
    private boolean isRefresh = false;
    /**
     * True while the last response was a 4001 that already caused one token refresh and reload.
     * getCsData's success callback sets and clears it, and onFailure clears it.
     */
    private boolean tokenRetried = false;
    /**
     * Next-page link from the last status-200 response, or null when that response had no data
     * object. Only the pull-up handler reads it, to decide whether to toast that there is nothing
     * more.
     */
    private String next_page_url;

    @Override public int getContentViewId() { return R.layout.cs_activity; }

    /**
     * Callers must put an IndustryData under "url", as MoreActivity does. A missing extra leaves
     * industryData null, and both initData and getCsData dereference it.
     */
    @Override public void beforeInitView() { industryData = (IndustryData) getIntent().getSerializableExtra("url"); }

    @Override public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        textView_title = (TextView) findViewByIdNoCast(R.id.textView_title);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        adapter = new ExerciseAdapter(CSActivity.this, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ExerciseData data = adapter.getData().get(position);
                String exercise_id = data.getId();
                String introduce = data.getIntroduce();
                String uid = BaseApplication.newInstance().getUid();
                String img = data.getPicture();
                String title = data.getName();


                LogUtil.i("msg","活动ID"+exercise_id);
                LogUtil.i("msg","过期时间:"+data.getExpress_time());
                Intent intent = new Intent(CSActivity.this, ExerciseDetailActivity2.class);
                // The "self" extra joins id and uid as a path fragment: id 12 and uid 34 give
                // "id/12/uid/34".
                intent.putExtra("self","id/"+exercise_id+"/uid/"+uid);
                intent.putExtra("id",exercise_id);
                intent.putExtra("introduce",introduce);
                intent.putExtra("img",img);
                intent.putExtra("title",title);
                intent.putExtra("exp_time",data.getExpress_time());
                startActivity(intent);
            }
        });

        setOnClick(findViewByIdNoCast(R.id.imageView_back),textView_network_status);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the pull header with the current date and time in abbreviated form before
                // the list reloads.
                String currentInfoTime = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentInfoTime);
                // Set just before the call, so only the request this pull-down starts sees it;
                // getCsData clears it again.
                isRefresh = true;
                getCsData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-up fetches no further page. The handler only ends the indicator, and when
                // there is no next-page URL it also toasts that there is nothing more.
                if (!TextUtils.isEmpty(next_page_url)){
                    // onRefreshComplete is posted through the view's queue rather than called
                    // inline, so it runs after this refresh callback has returned.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }else {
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

        // First load, started from initView. It needs the industryData that beforeInitView read
        // from the intent.
        getCsData();
    }




    @Override
    public void initData() {
        textView_title.setText(industryData.getCompany_tag());

    }



    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;

            case R.id.textView_network_status:

                // This check uses isNetDeviceAvailable, while getCsData checks isNetWorkConnected.
                // If it passes, the list reloads; otherwise the call is handed to
                // NetWorkUtil.setNetworkMethod.
                if (NetWorkUtil.isNetDeviceAvailable(CSActivity.this)){
                    getCsData();
                }else {
                    NetWorkUtil.setNetworkMethod(CSActivity.this);
                }
                break;
        }

    }

    private void getCsData() {
        // When offline, shows status 4 in place of the list and ends any pull in progress. No
        // request is sent and isRefresh is left unchanged.
        if (!NetWorkUtil.isNetWorkConnected(CSActivity.this)){
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,4,CSActivity.this,listView);
            listView.setVisibility(View.GONE);

            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
            return;
        }

        if (!isRefresh)
        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,3,CSActivity.this,listView);
        // Cleared on every online call, so only the request a pull-down starts skips status 3. The
        // offline branch returns before this line, so a flag set by an offline pull-down stays set
        // for the next call.
        isRefresh = false;

        // The request path is the API address for /api/v1/active/singel, followed by /cate/ plus
        // the category value and /uid/ plus the uid BaseApplication holds at call time.
        String new_url = UrlUitls.getApiAddress("/api/v1/active/singel", true) + "/cate/" + industryData.getGetCompany_content() + "/uid/" + BaseApplication.newInstance().getUid();
        LogUtil.i("msg", "活动单个栏目请求地址:" + new_url);

        OkHttpUtil.get(new_url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {

                LogUtil.i("msg", "活动单个栏目返回: " + response.toString());
                // Gson maps the body onto ExerciseRoot. A malformed body throws here, inside
                // onSuccess, and does not reach onFailure.
                ExerciseRoot root = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                // Trace: a first 4001 makes retry true and sets tokenRetried. If the reload also
                // gets 4001, retry is false and the flag resets, so a later request may retry once
                // more. Any other status also resets the flag.
                final boolean retry = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retry;
                if (root.getStatus() == 200) {
                    // Each 200 replaces the rows instead of appending, so the list holds only what
                    // this one request returned.
                    next_page_url=root.getData()==null?null:root.getData().getNext_page_url();
                    adapter.getData().clear();
                    if (root.getData()!=null)
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();

                    // A null data object, a null list and an empty list all count as empty: the
                    // list is hidden and status 0 is shown.
                    if (root.getData()==null||root.getData().getData()==null||root.getData().getData().size()==0){
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,CSActivity.this,listView);

                    }else {
                        textView_network_status.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }


                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retry) {
                    // Status 4001 asks BaseApplication for a login token and loads the list again,
                    // once; a second 4001 shows the error status and ends the pull.
                    BaseApplication.newInstance().getLoginToken();
                    // Reloads right after asking for the token. isRefresh is already false, so
                    // this repeat request shows status 3.
                    getCsData();
                } else if (root.getStatus() == 5000) {
                    ToastUtil.showToast("暂无数据");
                    listView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,CSActivity.this,listView);

                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    // Every other status, including a second 4001, hides the list behind status 6.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,6,CSActivity.this,listView);
                    listView.setVisibility(View.GONE);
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
                // A transport failure clears the retry flag, so the next 4001 may trigger one
                // token refresh again.
                tokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
                //              获取数据异常
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,6,CSActivity.this,listView);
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
