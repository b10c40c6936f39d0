/*
 * Shows a pull-to-refresh list of past activities for the current uid, loaded from the history
 * endpoint. From the list the user can open one item in a detail screen or toggle its like. The
 * history load and the like toggle both parse the JSON reply with Gson. On status 4001 each asks
 * BaseApplication for a login token and resends its request once, guarded by its own retry flag.
 * The adapter's list is the only copy of the rows: item clicks, likes and reloads all read or
 * change adapter.getData() in place and then notify the adapter. The status text and list
 * visibility are switched through NetWorkStatusSettings states.
 */
package com.pridaria.chart.wubapp.ui.main_page.activity;

import android.content.Intent;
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
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.adapter.ExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseBeforeActivity extends BaseActivity {
    private ExerciseAdapter adapter;
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private SelfListView listView;
    /**
     * Pull-down sets this to true, and the load it starts clears it. That load skips the loading
     * status (state 3), so the list stays on screen during a refresh.
     */
    private boolean isRefresh = false;
    /** True while a like request is being resent once after a 4001. */
    private boolean likeTokenRetried = false;
    /** True while the history request is being resent once after a 4001. */
    private boolean historyTokenRetried = false;

    @Override
    public int getContentViewId() {
        return R.layout.exercise_before_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        // The list view and the like listener below both use this adapter's list, so its indices
        // are the ones passed around as position.
        adapter = new ExerciseAdapter(ExerciseBeforeActivity.this, true);
        listView.setAdapter(adapter);
        // 下拉刷新
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull header's last-updated label is set to the current date and time,
                // abbreviated, before the reload starts.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // This is set before the load so the load skips state 3. The load clears it at
                // once.
                isRefresh = true;
                getExerciseBeforeDataFromNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has no paging. The refresh end is posted rather than called directly, so
                // it runs on a later turn of the UI thread, and a toast says there is nothing
                // more.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });

        // listView Item点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used as an index into the adapter's list as is.
                ExerciseData data = adapter.getData().get(position);
                String exercise_id = data.getId();
                String introduce = data.getIntroduce();
                String uid = BaseApplication.newInstance().getUid();
                String img = data.getPicture();
                String title = data.getName();
                LogUtil.i("msg", "活动ID" + exercise_id);
                LogUtil.i("msg","过期时间:"+data.getExpress_time());
                Intent intent = new Intent(ExerciseBeforeActivity.this, ExerciseDetailActivity2.class);
                // The "self" extra packs the id and uid as a path-style query, for example id 12
                // and uid 5 give "?id/12/uid/5".
                intent.putExtra("self", "?id/" + exercise_id + "/uid/" + uid);
                intent.putExtra("id", exercise_id);
                intent.putExtra("introduce", introduce);
                intent.putExtra("img", img);
                intent.putExtra("title", title);
                intent.putExtra("exp_time",data.getExpress_time());
                startActivity(intent);

            }
        });
        // 点赞、评论监听
        adapter.setOnExerciseListener(new ExerciseAdapter.OnExerciseListener() {
            @Override
            public void setCommentNum(int position) {

            }

            @Override
            public void setLikeNum(int position) {
                // A uid of "0" counts as not logged in: the login screen opens and no like request
                // is sent.
                String uid = BaseApplication.newInstance().getUid();
                if (uid.equals("0")) {
                    Intent intent = new Intent(ExerciseBeforeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    List<ExerciseData> data = adapter.getData();
                    // An is_likes of "0" means not yet liked, so the tap sends "add". Any other
                    // value sends "cancel".
                    if (data.get(position).getIs_likes().equals("0")) {
                        zanAddOrCancel("add",data.get(position).getId(),data,position);
                    } else {
                        zanAddOrCancel("cancel",data.get(position).getId(),data,position);
                    }
                }
            }
        });
        //监听点击
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back),textView_network_status});
    }

    /***************************************************
     * @param action   添加或取消 add cancel
     * @param id       id
     * @param data     列表数据
     * @param position 位置
     */
    private void zanAddOrCancel(final String action, final String id, final List<ExerciseData> data, final int position) {
        // The uid is read at each call, so a resend after 4001 reads it again.
        final String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        params.add(new OkHttpUtil.Param("action", action));
        params.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid：" + uid);
        LogUtil.i("msg", "active_id：" + id);
        LogUtil.i("msg", "action " + action);
        LogUtil.i("msg", "点赞地址：" + UrlUitls.getApiAddress("/api/v1/active/score",true));
        // Posts uid, action and active_id to the score endpoint. Only a status 200 reply changes
        // the list.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                Gson gson = new Gson();
                ResetRoot root = gson.fromJson(response.toString(), ResetRoot.class);
                // For example, the first 4001 gives retry true, which is stored and triggers one
                // resend. A 4001 on that resend sees the flag set, gives false, clears the flag
                // and stops. Any other status also clears the flag.
                final boolean retry = root.getStatus() == 4001 && !likeTokenRetried;
                likeTokenRetried = retry;
                if (root.getStatus() == 200) {
                    // The like count is parsed before either branch. A non-numeric likes string
                    // makes Integer.valueOf throw.
                    int likeNumBef = Integer.valueOf(data.get(position).getLikes());
                    // For example, likes "7" at position 2 with "add" becomes is_likes "1" and
                    // likes "8", then a success toast is shown. The loop acts only when i equals
                    // position.
                    if (action.equals("add")) {
                        for (int i = 0; i < data.size(); i++) {
                            if (i == position) {
                                // 更改点赞状态
                                data.get(position).setIs_likes("1");
                                // 赞数加一
                                data.get(position).setLikes((likeNumBef + 1) + "");
                                // 刷新Adapter
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("点赞成功");
                                break;
                            }
                        }
                    } else if (action.equals("cancel")) {
                        // "cancel" mirrors the add branch: is_likes becomes "0" and "7" becomes
                        // "6". Any status other than 200 or a first 4001 leaves the list unchanged
                        // and shows no toast.
                        for (int i = 0; i < data.size(); i++) {
                            if (i == position) {
                                // 更改点赞状态
                                data.get(position).setIs_likes("0");
                                // 赞数减一
                                data.get(position).setLikes((likeNumBef - 1) + "");
                                // 刷新Adapter
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("已取消点赞");
                                break;
                            }
                        }
                    }
                } else if (retry) {
                    // 4001 is handled as an expired login: a new token is requested, then the same
                    // like request is sent again, once. A repeated 4001 is not resent.
                    BaseApplication.newInstance().getLoginToken();
                    zanAddOrCancel(action, id, data, position);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure clears the flag, so the next like starts with its one resend allowed
                // again.
                likeTokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, params);
    }

    @Override
    public void initData() {
        // The first load runs with isRefresh false, so the loading state 3 is shown.
        getExerciseBeforeDataFromNetWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // The tap reloads when NetWorkUtil reports a network device, and otherwise calls
                // setNetworkMethod. The load itself checks isNetWorkConnected instead, so it can
                // still land in the offline state.
                if (NetWorkUtil.isNetDeviceAvailable(this)) {
                    getExerciseBeforeDataFromNetWork();
                } else {
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
        }
    }

    /**
     * States passed to setNetWorkOnTextView: 4 when offline, 3 while loading (not on a pull), 0
     * when empty or on 5000, 6 on request failure or any other status. Every path ends the
     * pull-to-refresh except a first 4001, which leaves that to the call retried once.
     */
    private void getExerciseBeforeDataFromNetWork() {
        // When offline, the list is hidden, state 4 is shown and the pull is ended with no request
        // made.
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
            listView.setVisibility(View.GONE);
            //数据请求结束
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
            // The flag is cleared on every online load, so only the one load started by a pull
            // skips state 3.
            isRefresh = false;
            final String uid = BaseApplication.newInstance().getUid();
            // The history address gets "/uid/" plus the uid appended, for example uid 5 gives
            // ".../uid/5".
            final String url = UrlUitls.getApiAddress("/api/v1/active/history",true) + "/uid/" + uid;
            LogUtil.i("msg", "往期回顾地址:" + url);
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", response.toString());
                    Gson gson = new Gson();
                    ExerciseRoot root = gson.fromJson(response.toString(), ExerciseRoot.class);
                    // The same one-resend rule as for likes applies, with historyTokenRetried as
                    // its flag.
                    final boolean retry = root.getStatus() == 4001 && !historyTokenRetried;
                    historyTokenRetried = retry;
                    if (root.getStatus() == 200) {
                        //清空数据
                        adapter.getData().clear();
                        if (root.getData() != null) {
                            adapter.addData(root.getData().getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The list is shown only when the reply holds at least one row. Otherwise
                        // state 0 marks the list as empty.
                        if (root.getData() != null && root.getData().getData() != null && root.getData().getData().size() != 0) {
                            textView_network_status.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, ExerciseBeforeActivity.this, listView);
                        }
                        //数据请求结束
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else if (retry) {
                        // The resend runs with isRefresh already false, so it shows state 3 even
                        // when a pull started it. It also ends the pull itself.
                        BaseApplication.newInstance().getLoginToken();
                        getExerciseBeforeDataFromNetWork();
                    } else if (root.getStatus() == 5000) {
                        ToastUtil.showToast("暂无数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, ExerciseBeforeActivity.this, listView);
                        //数据请求结束
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else {
                        // Any other status gets the same state 6 and hidden list as a request
                        // failure.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, ExerciseBeforeActivity.this, listView);
                        listView.setVisibility(View.GONE);
                        //数据请求结束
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
                    // A failure clears the flag, so a later load can again resend once on 4001.
                    historyTokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, ExerciseBeforeActivity.this, listView);
                    listView.setVisibility(View.GONE);
                    //数据请求结束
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
}
