/*
 * Shows the user's points total and a list of score entries. They are fetched from the mine/points
 * API with the current uid and displayed through a ScoreAdapter inside a pull-to-refresh scroll
 * view. getScoreData is the only fetch path: initData, pull-down and taps on the status text all
 * call it, and every outcome ends the pull refresh. A successful response replaces the score and
 * the adapter data; other outcomes hide the list or show a message in the network-status text. The
 * tokenRetried flag allows one login-token call and retry per run of 4001 responses.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.MyScoreRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

public class MyScoreActivity extends BaseActivity {

    private SimpleDraweeView simpleDraweeView_pic;
    private LinearLayout linearLayout_list;
    private ScoreAdapter adapter;
    private SelfListView listView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView textView_score;
    private TextView textView_network_status;
    private TextView textView_time;
    /**
     * Set after a first 4001 response so the immediate retry cannot loop. Any other response, or a
     * failed request, clears it.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.myscore_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
       linearLayout_list = (LinearLayout)findViewByIdNoCast(R.id.linearLayout_list);
        textView_network_status = (TextView)findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewByIdNoCast(R.id.pull_refresh_grid);
        simpleDraweeView_pic = (SimpleDraweeView)findViewByIdNoCast(R.id.simpleDraweeView_pic);
        listView = (SelfListView)findViewByIdNoCast(R.id.listView);
        textView_score = (TextView)findViewByIdNoCast(R.id.textView_score);
        textView_time = (TextView)findViewByIdNoCast(R.id.textView_time);

        // Registers the rule link, the back image and the status text, all handled in onClick.
        setOnClick(findViewByIdNoCast(R.id.textView_score_rule),findViewByIdNoCast(R.id.imageView_back),textView_network_status);
        /**
         *适配器
         */
        adapter = new ScoreAdapter(this);
        // The adapter is created once and reused; each successful fetch clears and refills its
        // data instead of replacing the adapter.
        listView.setAdapter(adapter);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String updateTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updateTime);
                // Pull-down reruns the full fetch; getScoreData closes the refresh header on every
                // outcome.
                getScoreData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging: pull-up only ends the refresh and toasts that there is
                // nothing more.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });
    }
    @Override
    public void initData() {
        getScoreData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_score_rule:
                startActivity(new Intent(this,ScoreAcquireRuleActivity.class));
                break;
            case R.id.textView_network_status:
                // The branch depends on the exact status text. When it reads that network-error
                // message, the system network settings open; any other text triggers a new fetch.
                if (textView_network_status.getText().toString().equals("网络出错,点击检查网络")){
                    NetWorkUtil.setNetworkMethod(this);
                }else{
                    getScoreData();
                }
                break;
        }
    }
    /**
     * 我的积分
     */
    private void getScoreData() {
        // Without a connection no request is made: the status text gets mode 4, the list container
        // is hidden and the refresh is ended.
        if(NetWorkUtil.isNetWorkConnected(this)){
            String uid = BaseApplication.newInstance().getUid();
            // The uid is appended as a path segment after the API address returned by UrlUitls.
            String requestUrl = UrlUitls.getApiAddress("/api/v1/mine/points", true)+"/uid/"+uid;
            OkHttpUtil.get(requestUrl, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg","我的积分信息:"+response.toString());
                    MyScoreRoot root = new Gson().fromJson(response.toString(),MyScoreRoot.class);
                    // Worked trace: a first 4001 with tokenRetried false gives retryToken true, so
                    // the flag becomes true and one retry runs. If the retry also returns 4001,
                    // retryToken is false and the flag resets to false. That response then falls
                    // through to the last branch, which only ends the refresh. A 200 or a 5000
                    // also resets the flag.
                    boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (root.getStatus() == 200){
                        // Clearing before addData makes each success replace the list rather than
                        // append to it. The points value is turned into text by concatenating it
                        // with an empty string.
                        adapter.getData().clear();
                        textView_score.setText(""+root.getData().getPoints());
                        adapter.addData(root.getData().getList().getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                        linearLayout_list.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        textView_network_status.setVisibility(View.GONE);
                    }else if (retryToken){
                        // The retry goes back through getScoreData, so it repeats the connection
                        // check and the status handling.
                        BaseApplication.newInstance().getLoginToken();
                        getScoreData();
                    }else if (root.getStatus() == 5000){
                        // For 5000 the adapter keeps its old entries, but their container is
                        // hidden and status mode 0 is shown in its place.
                        ToastUtil.showToast("暂无数据");
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,MyScoreActivity.this,listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }else{
                        // Any other status leaves the current views unchanged and only ends the
                        // refresh.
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
                    // Clearing the flag here lets a later 4001 trigger one token call again. The
                    // failure then shows status mode 6 and hides the list.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6,MyScoreActivity.this,listView);
                    linearLayout_list.setVisibility(View.GONE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            });
        }else{
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4,MyScoreActivity.this,listView);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        }
    }
}
