/*
 * Shows the current user's joined activities in a pull-to-refresh list that loads from the server
 * page by page. initData requests the first page. Pulling down clears the adapter and requests
 * that page again, while pulling up follows the next_page_url saved from the last page until it is
 * empty. Tapping a row opens the activity detail screen, and tapping its heart toggles the like on
 * the server, then edits the adapter's own list in place. All three requests share the
 * tokenRetried flag, which allows one token refresh and retry after a 4001 status.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.ExerciseJoinedData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.ExerciseJoinedRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参与的活动
 */

public class Exercise_joinedActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private ExerciseJoinedAdapter adapter;
    /**
     * next_page_url is overwritten by every successful page. A null or empty value ends paging.
     */
    private String id, next_page_url;
    /**
     * Set only while a single retry after status 4001 is pending. The next response of any kind,
     * or a failure, clears it, so two 4001 replies in a row stop the retrying.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.exercise_joined_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewByIdNoCast(R.id.listView);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        // Passing false hides each row's state label.
        adapter = new ExerciseJoinedAdapter(this, false);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is emptied before the request because getExerciseJoinedData appends.
                // This way the first page replaces the old rows instead of following them.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                getExerciseJoinedData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A null or empty next_page_url means the last page is already loaded. The
                // indicator is then closed and a no-more-content toast is shown.
                if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);
                } else {
                    // Posted so the indicator closes after this refresh callback returns, not
                    // inside it.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToast("没有更多内容啦");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the adapter index, so position 1 maps to
                // data index 0.
                ExerciseJoinedData exerciseData = adapter.getData().get(position - 1);
                String exercise_id = exerciseData.getId();
                String introduce = exerciseData.getIntroduce();
                String uid = BaseApplication.newInstance().getUid();
                String img = exerciseData.getPicture();
                String title = exerciseData.getName();
                LogUtil.i("msg", "活动ID" + exercise_id);
                LogUtil.i("msg", "过期时间:" + exerciseData.getTime());
                Intent intent = new Intent(Exercise_joinedActivity.this, ExerciseDetailActivity2.class);
                // For id 12 and uid 7, the self extra becomes "?id/12/uid/7".
                intent.putExtra("self", "?id/" + exercise_id + "/uid/" + uid);
                intent.putExtra("id", exercise_id);
                intent.putExtra("introduce", introduce);
                intent.putExtra("img", img);
                intent.putExtra("title", title);
                intent.putExtra("exp_time", exerciseData.getTime());
                startActivity(intent);
            }
        });
        adapter.setOnExerciseListener(new ExerciseJoinedAdapter.OnExerciseListener() {
            @Override
            public void setLikeNum(int position) {
                // A uid of "0" is treated as not logged in and opens the login screen instead of
                // sending a like.
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    Intent intent = new Intent(Exercise_joinedActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    List<ExerciseJoinedData> data = adapter.getData();
                    // An is_like of "0" sends action add, and any other value sends cancel. The
                    // adapter's own list is passed so the reply can edit that row in place.
                    if (data.get(position).getIs_like().equals("0")) {
                        zanAddOrCancel("add", data.get(position).getId(), data, position);
                    } else {
                        zanAddOrCancel("cancel", data.get(position).getId(), data, position);
                    }
                }
            }

            @Override
            public void setCommentNum(int position) {

            }
        });
    }

    @Override
    public void initData() {
        getExerciseJoinedData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * Requests the first page for the current uid, sent as both brand_uid and login_uid. Each
     * success appends to whatever the adapter already holds.
     */
    private void getExerciseJoinedData() {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("brand_uid", uid));
        list.add(new OkHttpUtil.Param("login_uid", uid));
        LogUtil.i("msg", "我参与的活动地址:" + UrlUitls.getApiAddress("/api/v1/brand/join", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/join", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "我参与的活动:" + response.toString());
                ExerciseJoinedRoot root = new Gson().fromJson(response.toString(), ExerciseJoinedRoot.class);
                // For example, a first 4001 sets retryToken and the flag to true. If the retried
                // call answers 4001 again, both become false and control falls to the last else.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    if (id != null) {
                        id = root.getData().getList().getData().get(0).getId() + "";
                    }
                    adapter.addData(root.getData().getList().getData());
                    adapter.notifyDataSetChanged();
                    // Saved so the next pull-up can fetch the following page.
                    next_page_url = root.getData().getList().getNext_page_url();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                } else if (retryToken) {
                    // Asks BaseApplication for a login token, then sends the same first-page
                    // request again. tokenRetried stays set until that reply arrives.
                    BaseApplication.newInstance().getLoginToken();
                    getExerciseJoinedData();
                } else if (root.getStatus() == 5000) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToast("暂无数据");
                } else {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request clears the flag, so a later 4001 can again trigger one retry.
                tokenRetried = false;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("获取数据失败");
            }
        }, list);
    }

    /**
     * Fetches a further page by GET from the full next-page URL, appends it and stores the
     * following URL. On retry it rebuilds the URL with the current token and device id instead of
     * reusing the same URL.
     */
    private void LoadMore(final String url) {
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ExerciseJoinedRoot root = new Gson().fromJson(response.toString(), ExerciseJoinedRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    adapter.addData(root.getData().getList().getData());
                    adapter.notifyDataSetChanged();
                    next_page_url = root.getData().getList().getNext_page_url();
                    listView.onRefreshComplete();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // The segment from "/token/" to the end of the device id is replaced with
                    // UrlUitls.getTokenAndDeviceId(). In "/a/token/t1/deviceid/d1/uid/1" that
                    // segment is "/token/t1/deviceid/d1".
                    int begin = url.indexOf("/token/");
                    // The end index assumes the device id inside the URL has the same length as
                    // the current one from BaseApplication. Both markers must be present in url.
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String oldSegment = url.substring(begin, end);
                    String tokenAndDeviceId = UrlUitls.getTokenAndDeviceId();
                    // String.replace swaps every occurrence of the old segment, not only the
                    // first.
                    String new_url = url.replace(oldSegment, tokenAndDeviceId);
                    LoadMore(new_url);
                } else {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /**
     * Sends a like (action "add") or unlike ("cancel") for one activity id. On status 200 it
     * updates d, the adapter's own list, at the given position and redraws.
     */
    private void zanAddOrCancel(final String action, final String id, final List<ExerciseJoinedData> d, final int position) {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("action", action));
        list.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid：" + uid);
        LogUtil.i("msg", "active_id：" + id);
        LogUtil.i("msg", "action " + action);
        LogUtil.i("msg", "点赞地址：" + UrlUitls.getApiAddress("/api/v1/active/score", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = resetRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (resetRoot.getStatus() == 200) {
                    // The count is read before the change. With 5 likes, add stores 6 and is_like
                    // "1", while cancel stores 4 and is_like "0".
                    int likeNumBef = d.get(position).getLikes();
                    if (action.equals("add")) {
                        // The loop body acts only when i equals position, so one row changes and
                        // there is a single notify and a single toast.
                        for (int i = 0; i < d.size(); i++) {
                            if (i == position) {
                                d.get(position).setIs_like("1");
                                d.get(position).setLikes(likeNumBef + 1);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("点赞成功");
                            }
                        }
                    } else if (action.equals("cancel")) {
                        for (int i = 0; i < d.size(); i++) {
                            if (i == position) {
                                d.get(position).setIs_like("0");
                                d.get(position).setLikes(likeNumBef - 1);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("已取消点赞");
                            }
                        }
                    }
                } else if (retryToken) {
                    // Retries the same like request once with the same arguments. A status other
                    // than 200, or a 4001 that follows a retry, ends with no toast and no change.
                    BaseApplication.newInstance().getLoginToken();
                    zanAddOrCancel(action, id, d, position);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure clears the retry flag and leaves the row's like state as it was.
                tokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
            }
        }, list);
    }
}
