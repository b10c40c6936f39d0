/*
 * Shows the signed-in user's joined activities in a pull-to-refresh scroll view, and lets the user
 * open an activity or toggle its like. initData and pull-down both call getExerciseJoinedData,
 * which posts the uid to the join endpoint and appends the first page to the adapter. Pull-up
 * follows next_page_url through LoadMore until the server stops returning one. The three request
 * methods share the tokenRetried flag, so a 4001 status is retried only once in a row, and each
 * finished request ends the pull gesture with onRefreshComplete.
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
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.ExerciseJoinedData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.ExerciseJoinedRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class Exercise_joinedActivity2 extends BaseActivity {

    /**
     * Hosts the list and owns the pull gesture; the request paths call onRefreshComplete on it to
     * release the gesture.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;
    private String id;
    private SelfListView listView;
    private ExerciseJoinedAdapter adapter;
    private TextView textView_network_status;
    /**
     * Next-page URL from the last load that returned rows. Pull-up treats null (nothing loaded
     * yet) and "" alike and shows a toast instead of loading.
     */
    private String next_page_url;
    /**
     * True only right after a 4001 response triggered a retry. Any later response or failure sets
     * it back, so a second 4001 in a row is not retried.
     */
    private boolean tokenRetried;
    /**
     * Pull-down sets this so the reload does not pass state 3 to the status view. Only the
     * status-text click sets it back to false, so after the first pull-down later reloads also
     * skip state 3.
     */
    private boolean isRefresh = false;
    @Override
    public int getContentViewId() {
        return R.layout.exercise_joined_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = findViewByIdNoCast(R.id.listView);
        // The status text view is registered for clicks so it can act as a reload button; see
        // onClick.
        setOnClick(findViewByIdNoCast(R.id.imageView_back),textView_network_status);

        adapter = new ExerciseJoinedAdapter(this,false);
        listView.setAdapter(adapter);

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The adapter is emptied first because getExerciseJoinedData only appends. Without
                // this clear the first page would appear twice after a pull-down.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                isRefresh = true;
                getExerciseJoinedData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);
                } else {
                    // Completion is posted instead of called directly, so it runs after this
                    // refresh callback returns.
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
                // position is used directly as the adapter index. The list here is a plain
                // SelfListView inside the scroll view, unlike the collection screen, where a
                // header takes position 0.
                ExerciseJoinedData exerciseData = adapter.getData().get(position);
                String exercise_id = exerciseData.getId();
                String introduce = exerciseData.getIntroduce();
                String uid = BaseApplication.newInstance().getUid();
                String img = exerciseData.getPicture();
                String title = exerciseData.getName();
                LogUtil.i("msg","活动ID"+ exercise_id);
                LogUtil.i("msg","过期时间:"+exerciseData.getTime());
                Intent intent = new Intent(Exercise_joinedActivity2.this, ExerciseDetailActivity2.class);
                // The "self" extra packs both ids into a path fragment; for example, id 12 and uid
                // 5 give "?id/12/uid/5".
                intent.putExtra("self", "?id/" + exercise_id + "/uid/" + uid);
                intent.putExtra("id",exercise_id);
                intent.putExtra("introduce",introduce);
                intent.putExtra("img",img);
                intent.putExtra("title",title);
                intent.putExtra("exp_time",exerciseData.getTime());
                startActivity(intent);
            }
        });
        adapter.setOnExerciseListener(new ExerciseJoinedAdapter.OnExerciseListener() {
            @Override
            public void setLikeNum(int position) {
                // A uid of "0" is treated as not logged in, so the like tap opens the login screen
                // instead of calling the server.
                if(BaseApplication.newInstance().getUid().equals("0")){
                    Intent intent = new Intent(Exercise_joinedActivity2.this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    List<ExerciseJoinedData> data = adapter.getData();
                    // An is_like of "0" sends "add"; any other value sends "cancel".
                    if(data.get(position).getIs_like().equals("0")){
                        zanAddOrCancel("add",data.get(position).getId(),data,position);
                    }else{
                        zanAddOrCancel("cancel",data.get(position).getId(),data,position);
                    }
                }
            }
            // Comment taps have no effect on this screen.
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
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // With a usable network device the click reloads and shows state 3 again
                // (isRefresh false). Otherwise it hands off to NetWorkUtil.setNetworkMethod.
                if(NetWorkUtil.isNetDeviceAvailable(this)){
                    isRefresh = false;
                    getExerciseJoinedData();
                }else{
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
        }
    }
    /**
     * Loads the first page of joined activities. When offline it updates the status view, hides
     * the list and releases the gesture without a request. When online it posts brand_uid and
     * login_uid, both set to the current uid, and routes the reply by status: 200 appends rows, a
     * first 4001 fetches a token and calls this method again, 5000 shows state 0, and any other
     * status or a failure shows state 6.
     */
    private void getExerciseJoinedData() {
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            // State 4 is the value this screen passes when no connection is found. The list is
            // hidden next so that only the status text shows.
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
            String uid = BaseApplication.newInstance().getUid();
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("brand_uid",uid));
            list.add(new OkHttpUtil.Param("login_uid",uid));
            LogUtil.i("msg", "我参与的活动地址:" + UrlUitls.getApiAddress("/api/v1/brand/join", true));
            OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/join", true), new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "我参与的活动:" + response.toString());
                    ExerciseJoinedRoot root = new Gson().fromJson(response.toString(), ExerciseJoinedRoot.class);
                    // Computed before the status checks, so the flag update covers every branch.
                    // For example, a first 4001 makes both retryToken and tokenRetried true; a
                    // second 4001 makes both false, and the reply falls through to the 5000 or
                    // error branch.
                    boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        if (id != null) {
                            id = root.getData().getList().getData().get(0).getId() + "";
                        }
                        // A null at any level or an empty page shows state 0 and leaves both the
                        // adapter and next_page_url unchanged.
                        if (root.getData() == null || root.getData().getList() == null || root.getData().getList().getData() == null || root.getData().getList().getData().size() == 0) {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, Exercise_joinedActivity2.this, listView);
                        } else {
                            // addData appends, so a pull-down depends on the clear done before the
                            // request.
                            adapter.addData(root.getData().getList().getData());
                            adapter.notifyDataSetChanged();
                            next_page_url = root.getData().getList().getNext_page_url();
                            // The status text is hidden only when rows arrived, leaving the list
                            // visible.
                            textView_network_status.setVisibility(View.GONE);
                        }
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else if (retryToken) {
                        // Token expired: fetch a new one and retry
                        BaseApplication.newInstance().getLoginToken();
                        // Runs again with the same parameters. Because tokenRetried is now true, a
                        // repeated 4001 is not retried again.
                        getExerciseJoinedData();
                    } else if (root.getStatus() == 5000) {
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, Exercise_joinedActivity2.this, listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                        ToastUtil.showToast("暂无数据");
                    } else {
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, Exercise_joinedActivity2.this, listView);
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
                    // A failure clears the retry flag, so the next 4001 after a network error is
                    // again retried once.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, Exercise_joinedActivity2.this, listView);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToast("获取数据失败");
                }
            },list);
        }
    }
    /**
     * Appends the page at url to the adapter. The url already carries the token and device id as
     * path segments, so on a first 4001 the method rewrites that segment and calls itself with the
     * new url. Any other non-200 status only releases the pull gesture.
     */
    private void LoadMore(String url) {
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ExerciseJoinedRoot root = new Gson().fromJson(response.toString(), ExerciseJoinedRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    adapter.addData(root.getData().getList().getData());
                    adapter.notifyDataSetChanged();
                    // Replaced after each appended page, so the next pull-up fetches the following
                    // page. A null or empty value from the server ends paging.
                    next_page_url = root.getData().getList().getNext_page_url();
                    pullToRefreshScrollView.onRefreshComplete();
                } else if (retryToken) {
                    // Token expired: swap the token/deviceid segment of the url for a fresh one and retry
                    BaseApplication.newInstance().getLoginToken();
                    // The url must contain "/token/" before "/deviceid/", otherwise substring
                    // throws. The segment runs from "/token/" to the end of the device id. For
                    // example, ".../token/abc/deviceid/x/uid/1" yields "/token/abc/deviceid/x".
                    int begin = url.indexOf("/token/");
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String tokenSegment = url.substring(begin, end);
                    String tokenAndDeviceId = UrlUitls.getTokenAndDeviceId();
                    // String.replace swaps every occurrence of the old segment, and the rewritten
                    // url goes back into LoadMore with tokenRetried now true.
                    String new_url = url.replace(tokenSegment, tokenAndDeviceId);
                    LoadMore(new_url);
                } else {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                pullToRefreshScrollView.onRefreshComplete();
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        });
    }
    /**
     * Sends a like ("add") or unlike ("cancel") for one activity. On status 200 it updates the row
     * at position in data, which is the list from adapter.getData(), and calls
     * notifyDataSetChanged instead of reloading from the server.
     */
    private void zanAddOrCancel(final String action, String id, final List<ExerciseJoinedData> data, final int position){
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid",uid));
        list.add(new OkHttpUtil.Param("action",action));
        list.add(new OkHttpUtil.Param("active_id",id));
        LogUtil.i("msg","uid："+uid);
        LogUtil.i("msg","active_id："+id);
        LogUtil.i("msg","action "+action);
        LogUtil.i("msg","点赞地址："+ UrlUitls.getApiAddress("/api/v1/active/score",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg",response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(),ResetRoot.class);
                boolean retryToken = resetRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (resetRoot.getStatus() == 200) {
                    // The count is read before the change; for example, 7 likes become 8 after
                    // "add" and 6 after "cancel".
                    int likeNumBef = data.get(position).getLikes();
                    if(action.equals("add")){
                        // The loop acts only when i equals position, so it changes exactly that
                        // one row and shows one toast.
                        for (int i = 0 ;i < data.size();i++){
                            if(i == position){
                                data.get(position).setIs_like("1");
                                data.get(position).setLikes(likeNumBef+1);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("点赞成功");
                            }
                        }
                    }else if(action.equals("cancel")){
                        for (int i = 0 ;i < data.size();i++){
                            if(i == position){
                                data.get(position).setIs_like("0");
                                data.get(position).setLikes(likeNumBef-1);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("已取消点赞");
                            }
                        }
                    }
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // Retries with the same action, id and row. Other statuses, including a second
                    // 4001, produce no update and no message.
                    zanAddOrCancel(action,id, data, position);
                }
            }
            @Override
            public void onFailure(Exception e) {
                // Clears the retry flag so that a later 4001 can be retried once again.
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
