/*
 * Shows the member list of one circle whose tribe_id arrives in the launching Intent.
 * getCircleInfo posts the user's uid and that tribe_id to the info endpoint, builds an
 * AllGroupMembersAdapter from the returned members and sets it on the pull-to-refresh list.
 * Pulling down repeats the same request, while pulling up only ends the refresh indicator, so
 * there is no paging. tokenRetried allows one token fetch and resend per chain when status 4001
 * comes back.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter.AllGroupMembersAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleDetailRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class AllGroupMembersActivity extends BaseActivity {

    private String tribe_id;//群id
    private PullToRefreshListView listView;
    private AllGroupMembersAdapter adapter;
    /**
     * Set when a 4001 reply triggers a resend. Example: 4001 then 200 shows the list and clears
     * it; 4001 then 4001 falls into the else branch, clears it and only ends the refresh.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.all_group_members_activity;
    }

    @Override
    public void beforeInitView() {

        Intent intent = getIntent();
        // A missing extra leaves tribe_id null, and that value is used for the first load and for
        // every pull down.
        tribe_id = intent.getStringExtra("tribe_id");
    }

    @Override
    public void initView() {


        listView = findViewByIdNoCast(R.id.pull_refresh_list);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getCircleInfo(tribe_id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing is loaded on pull up; onRefreshComplete is posted to the list's queue so
                // it runs after this callback returns and ends the indicator the gesture started.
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
        // The first load runs here without any pull gesture, through the same method that pull
        // down uses.
        getCircleInfo(tribe_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageView_back: {
                hideSoftInput(this);
                finish();
                break;
            }

        }
    }

    //获取圈子信息
    private void getCircleInfo(final String tribe_id) {
        // The final tribe_id parameter shadows the field so the anonymous callback can pass it on
        // to the resend; both callers pass the field.
        BaseApplication ba = BaseApplication.newInstance();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        // The uid is fetched from the application object on every call, so a resend after fetching
        // a token uses the current value.
        params.add(new OkHttpUtil.Param("uid", ba.getUid()));
        params.add(new OkHttpUtil.Param("tribe_id", tribe_id));

        LogUtil.i("msg", "uid" + ba.getUid());
        LogUtil.i("msg", "tribe_id" + tribe_id);
        LogUtil.i("msg",  "请求地址 " + UrlUitls.getApiAddress("/api/v1/im/info", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/im/info", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "获取圈子信息返回 " + response.toString());
                Gson gson = new Gson();
                CircleDetailRoot  root = gson.fromJson(response.toString(), CircleDetailRoot.class);
                // On 200 a new adapter replaces any earlier one, so each pull down rebuilds the
                // whole list from the reply instead of merging rows.
                if (root.getStatus() == 200) {
                    tokenRetried = false;
                    // A 200 reply is expected to carry data, and its members list goes to the
                    // adapter as is.
                    adapter = new AllGroupMembersAdapter(root.getData().getMembers(), AllGroupMembersActivity.this);
                    listView.setAdapter(adapter);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                }  else if (root.getStatus() == 4001 && !tokenRetried) {
                    // The guard is set before the resend, so a 4001 reply to the resend cannot
                    // start a third request.
                    tokenRetried = true;
                    //重新获取token
                    BaseApplication.newInstance().getLoginToken();
                    getCircleInfo(tribe_id);

                } else {
                    // Any other status, or a repeated 4001, clears the guard and only stops the
                    // refresh indicator; no message appears and the current list stays.
                    tokenRetried = false;
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On a network failure the toast shows, the guard resets, and the indicator is
                // ended so the list does not stay in its refreshing state.
                ToastUtil.showToastLong("网络错误，请检查网络");
                tokenRetried = false;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }
        }, params);
    }
}
