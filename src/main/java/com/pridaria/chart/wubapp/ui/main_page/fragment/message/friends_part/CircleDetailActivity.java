/*
 * Shows one circle's details for the tribe_id passed in the launching intent: its name, member
 * count and a grid of members, plus a button whose label and action depend on whether the current
 * user belongs and with what role. getCircleInfo posts uid and tribe_id to the info endpoint and,
 * on status 200, fills the views and rebinds the grid. It runs at start, on pull-down, on tapping
 * the status view, after a join and after an edit screen returns result 300. The info, join, quit
 * and dismiss requests share the tokenRetried flag, so status 4001 triggers one token request and
 * one repeat before the response counts as a failure. getRole stores the user's role during each
 * successful load, and that role later decides the button action and access to the two edit
 * screens.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View.MyGridView;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleDetailRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.Member;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter.CircleMembersAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends BaseActivity {

    private ImageView imageView_two_dimension;
    private LinearLayout linearLayout_list;
    private TextView textView_network_status;
    private TextView textView_circle_name;
    private TextView textView_see_all;
    private MyGridView myGridView;
    /**
     * Read once from the launching intent, so it is null if the extra is absent; every request and
     * every launched screen passes this same id.
     */
    private String tribe_id;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private boolean isRefresh = false;
    private TextView textView_circle_message_count;
    private Button button_exit;
    /**
     * Set only by getRole during a successful load. Until then it is null, and null is handled
     * like "normal": the edit screens show a toast and the button quits.
     */
    private String role;
    private CircleMembersAdapter adapter;
    /**
     * One flag shared by all four requests. It is true only between a first 4001 response and the
     * response to its repeat, so each request type retries at most once in a row.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.circle_detail_activity;
    }

    @Override
    public void beforeInitView() {
        tribe_id = getIntent().getStringExtra("tribe_id");
        LogUtil.i("msg", "tribe_id" + tribe_id);
    }

    @Override
    public void initView() {
        linearLayout_list = findViewByIdNoCast(R.id.linearLayout_list);
        textView_network_status = findViewByIdNoCast(R.id.textView_network_status);
        imageView_two_dimension = findViewByIdNoCast(R.id.imageView_two_dimension);
        button_exit = findViewByIdNoCast(R.id.button_exit);
        textView_circle_name = findViewByIdNoCast(R.id.textView_circle_name);
        textView_see_all = findViewByIdNoCast(R.id.textView_see_all);
        pullToRefreshScrollView = findViewByIdNoCast(R.id.pull_refresh_grid);
        textView_circle_message_count = findViewByIdNoCast(R.id.textView_circle_message_count);
        myGridView = findViewByIdNoCast(R.id.gridView_self_brand);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                textView_network_status
        );
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The label shows the date and abbreviated time of this pull under the refresh
                // header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The load this starts skips the loading state (3) on the status view, so the list
                // stays visible under the pull header. getCircleInfo sets it back to false.
                isRefresh = true;
                getCircleInfo(tribe_id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to load; it only queues onRefreshComplete on the view so the
                // footer state ends.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });
        setOnClick(textView_see_all,
                button_exit,
                findViewByIdNoCast(R.id.relativeLayout_tribes_name),
                findViewByIdNoCast(R.id.relativeLayout_tribes_info),
                findViewByIdNoCast(R.id.linearLayout_tribes_complain),
                imageView_two_dimension
        );
    }

    @Override
    public void initData() {
        getCircleInfo(tribe_id);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageView_back:
                hideSoftInput(this);
                finish();
                break;
            case R.id.textView_network_status:
                // This checks isNetDeviceAvailable, but getCircleInfo checks isNetWorkConnected,
                // so a retry from here can still end in the offline branch.
                if (NetWorkUtil.isNetDeviceAvailable(this))
                    getCircleInfo(tribe_id);
                else
                    NetWorkUtil.setNetworkMethod(this);
                break;
            case R.id.imageView_two_dimension:
                intent = new Intent(this, CircleTwoDemensionActivity.class);
                intent.putExtra("tribe_id", tribe_id);
                startActivity(intent);
                break;
            case R.id.button_exit:
                // Not a member yet: the button joins the circle
                if (button_exit.getText().toString().equals("\u52a0\u5165\u8be5\u7fa4")) {
                    enterTribes();
                } else if (role != null && !role.equals("normal")) {
                    if (role.equals("host")) {
                        dismisTribes();
                    }
                } else {
                    exitTribes();
                }
                break;
            case R.id.textView_see_all:
                intent = new Intent(this, AllGroupMembersActivity.class);
                intent.putExtra("tribe_id", tribe_id);
                startActivity(intent);
                break;
            case R.id.relativeLayout_tribes_name:
                // Request code 100 is matched in onActivityResult, which reloads the circle when
                // the edit screen returns 300.
                if (role != null && !role.equals("normal")) {
                    intent = new Intent(this, SingleLineAlterActivity.class);
                    intent.putExtra("single_line_alter", "\u5708\u5b50\u540d\u79f0");
                    intent.putExtra("tribe_id", tribe_id);
                    startActivityForResult(intent, 100);
                } else
                    ToastUtil.showToast("\u53ea\u6709\u7fa4\u4e3b\u624d\u80fd\u4fee\u6539\u5708\u5b50\u540d\u5b57\u54e6`");
                break;
            case R.id.relativeLayout_tribes_info:
                // Request code 200 pairs with the same reload in onActivityResult.
                if (role != null && !role.equals("normal")) {
                    intent = new Intent(this, MultiplyAlterActivity.class);
                    intent.putExtra("multiply_alter", "\u5708\u5b50\u516c\u544a");
                    intent.putExtra("tribe_id", tribe_id);
                    startActivityForResult(intent, 200);
                } else
                    ToastUtil.showToast("\u53ea\u6709\u7fa4\u4e3b\u624d\u80fd\u4fee\u6539\u5708\u5b50\u516c\u544a\u54e6`");
                break;
            case R.id.linearLayout_tribes_complain:
                intent = new Intent(this, CircleComplainActivity.class);
                intent.putExtra("tribe_id", tribe_id);
                startActivity(intent);
                break;
        }
    }


    /**
     * Loads the circle for the given id and switches between the member list and the status view.
     * Every branch ends any pull-to-refresh in progress, except the 4001 retry, which leaves that
     * to the repeated call.
     */
    private void getCircleInfo(String tribe_id) {
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            // Offline: status code 4 with the list hidden. isRefresh is cleared so the next load
            // shows the loading state again.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            isRefresh = false;
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, linearLayout_list);
            }
            // Cleared right after the check, so only the one load started by a pull skips the
            // loading state.
            isRefresh = false;
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
            list.add(new OkHttpUtil.Param("tribe_id", tribe_id));
            LogUtil.i("msg", "uid" + BaseApplication.newInstance().getUid());
            LogUtil.i("msg", "tribe_id" + tribe_id);
            LogUtil.i("msg", "\u8bf7\u6c42\u5730\u5740 " + UrlUitls.getApiAddress("/api/v1/im/info", true));
            OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/im/info", true), new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "\u83b7\u53d6\u5708\u5b50\u4fe1\u606f\u8fd4\u56de " + response.toString());
                    CircleDetailRoot root = new Gson().fromJson(response.toString(), CircleDetailRoot.class);
                    // Trace: a first 4001 gives retryToken true, sets the flag and repeats. If the
                    // repeat also gets 4001, retryToken is false, the flag resets to false and the
                    // error branch runs. A later 4001 would retry once again.
                    boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        // Besides returning the role, getRole stores it in the role field, which
                        // onClick reads afterwards.
                        String currentRole = getRole(root.getData().getMembers());
                        boolean isInTribes = false;
                        // The loop does not stop at a match, so a uid listed twice still just sets
                        // the flag to true.
                        for (Member m : root.getData().getMembers()) {
                            String uid = m.getUid();
                            if (BaseApplication.newInstance().getUid().equals(uid)) {
                                isInTribes = true;
                            }
                        }
                        // The label is chosen as follows: a non-member gets the join label,
                        // "normal" gets the quit label and "host" gets the dismiss label. Any
                        // other role keeps whatever text the button already had.
                        if (!isInTribes) {
                            button_exit.setText("\u52a0\u5165\u8be5\u7fa4");
                        } else {
                            if (currentRole.equals("normal")) {
                                button_exit.setText("\u5220\u9664\u5e76\u9000\u51fa");
                            } else {
                                if (currentRole.equals("host")) {
                                    button_exit.setText("\u5220\u9664\u8be5\u7fa4");
                                }
                            }
                        }
                        textView_circle_name.setText(root.getData().getInfo().getName());
                        // The count is the size of the members list; for example, 5 members gives
                        // the prefix followed by "(5)".
                        textView_circle_message_count.setText("\u5708\u5b50\u4fe1\u606f(" + root.getData().getMembers().size() + ")");
                        // A new adapter replaces the previous one on every load. The click
                        // listener reads the adapter field, so it always uses the latest data.
                        adapter = new CircleMembersAdapter(CircleDetailActivity.this, root.getData().getMembers());
                        myGridView.setAdapter(adapter);
                        LogUtil.i("msg", "\u5708\u5b50\u6570\u636e\u6e90\u5927\u5c0f " + adapter.getCount());
                        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                LogUtil.i("msg", "\u4f4d\u7f6e " + position);
                                LogUtil.i("msg", "\u7c7b\u578b " + adapter.getItemViewType(position));
                                if (adapter.getItemViewType(position) == 0) {
                                    // View type 0 is the "add member" cell
                                    Intent intent = new Intent(CircleDetailActivity.this, CreateCircleActivity.class);
                                    intent.putExtra("tribe_id", tribe_id);
                                    startActivity(intent);
                                } else {
                                    // Every other cell opens that member's detail screen, keyed by
                                    // the uid from the adapter item at this position.
                                    String uid = adapter.getItem(position).getUid();
                                    Intent intent = new Intent(CircleDetailActivity.this, BrandDetailActivity.class);
                                    LogUtil.i("msg", "uid " + uid);
                                    intent.putExtra("uid", uid);
                                    startActivity(intent);
                                }

                            }
                        });
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                        // The list becomes visible and the status view hidden only on this path.
                        textView_network_status.setVisibility(View.GONE);
                        linearLayout_list.setVisibility(View.VISIBLE);
                    } else if (retryToken) {
                        // Token expired: refresh it and retry
                        BaseApplication.newInstance().getLoginToken();
                        // The repeat runs with isRefresh already false, so it shows the loading
                        // state even if a pull started the first attempt.
                        getCircleInfo(tribe_id);
                    } else {
                        // Reached for any status other than 200, including a second 4001 in a row;
                        // the status view gets code 0.
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, CircleDetailActivity.this, linearLayout_list);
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
                    // Resetting here lets the next 4001 after a network error retry again; the
                    // status view gets code 6.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, CircleDetailActivity.this, linearLayout_list);
                    linearLayout_list.setVisibility(View.GONE);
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

    /**
     * Removes the current user from the circle and closes the screen on status 200. Status 4001
     * retries once after requesting a new token. Other statuses leave the screen unchanged.
     */
    private void exitTribes() {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id", tribe_id));
        String url = UrlUitls.getApiAddress("/api/v1/im/quit", true);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "tribe_id " + tribe_id);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "\u9000\u7fa4 " + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("\u9000\u7fa4\u6210\u529f");
                    // The screen closes with no reload.
                    finish();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    exitTribes();
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }, list);
    }

    /**
     * Returns the role of the first member whose uid equals the current user's. If none matches,
     * the field keeps its earlier value, which is null before any match.
     */
    private String getRole(List<Member> list) {
        String uid = BaseApplication.newInstance().getUid();
        for (Member member : list) {
            if (member.getUid().equals(uid)) {
                role = member.getRole();
                break;
            }
        }
        return role;
    }

    /**
     * Same request, retry and toast pattern as exitTribes, sent to the dismiss endpoint. The
     * button reaches it only when the role is "host".
     */
    private void dismisTribes() {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id", tribe_id));
        String url = UrlUitls.getApiAddress("/api/v1/im/dismis", true);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "tribe_id " + tribe_id);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "\u9000\u7fa4 " + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("\u89e3\u6563\u7fa4\u6210\u529f");
                    finish();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    dismisTribes();
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }, list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 300 reloads; any other result from either edit screen leaves the displayed
        // data as it was.
        if (resultCode == 300 && requestCode == 100) {
            getCircleInfo(tribe_id);
        }
        if (resultCode == 300 && requestCode == 200) {
            getCircleInfo(tribe_id);
        }

    }

    /**
     * Unlike quit and dismiss, a 200 here reloads the circle instead of closing it, so the button
     * label and role are recomputed with the user now a member. Statuses other than 200 and a
     * first 4001 give no feedback.
     */
    private void enterTribes() {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id", tribe_id));
        String url = UrlUitls.getApiAddress("/api/v1/im/join", true);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "tribe_id " + tribe_id);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "\u52a0\u5165\u7fa4 " + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("\u52a0\u5165\u7fa4\u6210\u529f");
                    getCircleInfo(tribe_id);
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    enterTribes();
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }, list);
    }
}
