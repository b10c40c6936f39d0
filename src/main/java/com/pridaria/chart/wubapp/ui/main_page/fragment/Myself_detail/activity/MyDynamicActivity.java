/*
 * Shows the logged-in user's own moments in a pull-to-refresh scroll view and lets them like,
 * comment on, reply to and delete those moments. getDynamicInfo posts the user's uid to the
 * moments endpoint, replaces the adapter contents on success, rebinds the adapter callbacks and
 * rebuilds the flattened reply lists in all. The like and delete callbacks call their requests
 * directly. The comment callbacks open MultiplyAlterActivity for text, which comes back through
 * onActivityResult into dynamicComment. A successful comment or delete reloads the whole list,
 * while a like only patches the matching item in place. All four requests share tokenRetried, so a
 * 4001 status triggers at most one token refresh and resend in a row.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter.FriendDynamicAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.Comments;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.DynamicListData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.DynamicListRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.Sub;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicActivity extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private SelfListView listView;//展示动态的listView
    private FriendDynamicAdapter adapter;
    private String next_page_url;//下一页的网址
    /**
     * to_uid, moment_id and comment_id carry the comment target across the MultiplyAlterActivity
     * round trip: the adapter callbacks set them before startActivityForResult, and
     * onActivityResult reads them back, so they reflect only the most recent callback.
     */
    private String to_uid;
    private String moment_id;
    private String comment_id;
    /**
     * Holds one list per loaded moment, in adapter order, with each top-level comment followed by
     * its replies; the reply callback indexes it as all.get(pos1).get(pos2).
     */
    private List<List<Sub>> all;
    private TextView textView_network_status;
    /**
     * Shared by every request: a 4001 response sets it only while it is clear, and any other
     * response or a failure clears it, so two consecutive 4001s never give two retries.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.my_dynamic_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        adapter = new FriendDynamicAdapter(this, this);
        listView.setAdapter(adapter);
        // 刷新监听
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉加载，显示上次更新时间
                String label = DateUtils.formatDateTime(MyDynamicActivity.this
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // 并重新加载数据
                getDynamicInfo();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉刷新
                if (!TextUtils.isEmpty(next_page_url)) {

                    // post queues the call on the view's message queue, so onRefreshComplete runs
                    // after the current refresh callback has returned.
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
                    ToastUtil.showToast("没有更多内容啦");
                }
            }
        });
        // Both the back arrow and the status text are routed to onClick.
        setOnClick(this.findViewByIdNoCast(R.id.imageView_back), textView_network_status);
    }

    @Override
    public void initData() {
        // The first load happens here; later reloads come from pull-down, status-text taps,
        // publishing and successful comments or deletes.
        getDynamicInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status://提示网络信息
                LogUtil.i("msg", "点了textView");
                // Tapping the status text depends on its exact text: while it shows the
                // network-error message it opens network settings, and with any other text it
                // retries the load.
                if (textView_network_status.getText().toString().equals("网络出错,点击检查网络"))
                    NetWorkUtil.setNetworkMethod(this);
                else getDynamicInfo();
                break;
        }
    }

    /**
     * 处理评论输入和发布动态的返回结果
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //多行评论
        if (resultCode == 300 && requestCode == 200) {

            String content = data.getStringExtra("single_line_alter");
            dynamicComment(BaseApplication.newInstance().getUid(), to_uid, content, moment_id, comment_id);
        }
        //单行评论
        if (resultCode == 300 && requestCode == 300) {

            String content = data.getStringExtra("single_line_alter");
            //评论 请求网络的方法
            dynamicComment(BaseApplication.newInstance().getUid(), "0", content, moment_id, "0");

        }
        //发布动态
        if (requestCode == 400 && resultCode == 600) {


            getDynamicInfo();//发布之后请求新的数据列表

            ToastUtil.showToast("发布动态成功");

        }

    }


    /**
     * 我的动态
     */
    DynamicListRoot root;//动态列表数据

    private void getDynamicInfo() {

        // When offline, no request is sent: the list is hidden, the status text is updated and any
        // running refresh is ended.
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }

            });
            return;
        }
        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
        String uid = BaseApplication.newInstance().getUid();
        String url = UrlUitls.getApiAddress("/api/v1/brand/moments", true);
        List<OkHttpUtil.Param> list = new ArrayList<>();
        // The same uid is sent as both login_uid and brand_uid.
        list.add(new OkHttpUtil.Param("login_uid", uid));
        list.add(new OkHttpUtil.Param("brand_uid", uid));
        LogUtil.i("msg", "我的动态地址 " + url);
        LogUtil.i("msg", "uid " + uid);

        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "我的动态 " + response.toString());
                root = new Gson().fromJson(response.toString(), DynamicListRoot.class);
                // retryToken is true only for a 4001 that arrives while the flag is clear. Writing
                // it back clears the flag on any other status, so a second consecutive 4001 falls
                // through to the final else branch.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {//请求成功
                    next_page_url = root.getData().getNext_page_url();
                    //adatpter设置数据
                    adapter.getData().clear();
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();

                    //允许增加点赞、评论、删除
                    initListener(adapter);
                    textView_network_status.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // This must run after root is set above; it builds one reply list per moment,
                    // in the same order as the adapter items.
                    all = getCommentInfos(root.getData().getData().size());//展开回复数据集

                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }

                    });
                } else if (retryToken) {//重新登录
                    // On a first 4001 the login token is refreshed and the same request is sent
                    // again with the same arguments; a second one in a row is shown as an error.
                    BaseApplication.newInstance().getLoginToken();
                    getDynamicInfo();
                } else if (root.getStatus() == 5000) {//没有数据

                    ToastUtil.showToast("暂无数据");
                    listView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0,MyDynamicActivity.this, listView);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });

                } else {
                    // Any other status, including a second 4001 in a row, updates the status text
                    // and ends the refresh.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, MyDynamicActivity.this, listView);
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
                // A transport failure clears the retry flag, so the next 4001 gets a fresh retry.
                tokenRetried = false;
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, MyDynamicActivity.this, listView);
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


    /**
     * 进行评论
     */
    private void dynamicComment(final String from_uid, final String to_uid, final String body, final String moment_id, final String comment_id) {
        // The string "0" means no target: to_uid and comment_id are left out of the form rather
        // than sent as 0.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("from_uid", from_uid));
        LogUtil.i("msg", "from_uid " + from_uid);
        if (!to_uid.equals("0")) {
            list.add(new OkHttpUtil.Param("to_uid", to_uid));
            LogUtil.i("msg", "to_uid " + to_uid);
        }
        list.add(new OkHttpUtil.Param("body", body));
        list.add(new OkHttpUtil.Param("moment_id", moment_id));
        LogUtil.i("msg", "body " + body);
        LogUtil.i("msg", "moment_id " + moment_id);
        if (!comment_id.equals("0")) {
            list.add(new OkHttpUtil.Param("comment_id", comment_id));
            LogUtil.i("msg", "comment_id " + comment_id);
        }
        String url = UrlUitls.getApiAddress("/api/v1/moment/comment", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态评论 " + response.toString());
                ResetRoot root1 = new Gson().fromJson(response.toString(), ResetRoot.class);
                // This is the same one-shot token retry as the list load. On a second consecutive
                // 4001, or any status other than 200, nothing is shown.
                boolean retryToken = root1.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;

                if (root1.getStatus() == 200)// 成功
                {
                    ToastUtil.showToast("评论成功");
                    // The whole list is reloaded so the new comment appears; nothing is inserted
                    // locally.
                    getDynamicInfo();

                } else if (retryToken)//重新登录，获取token
                {
                    BaseApplication.newInstance().getLoginToken();
                    dynamicComment(from_uid, to_uid, body, moment_id, comment_id);
                }

            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");

            }
        }, list);
    }


    /**
     * 动态点赞
     */
    private void dynamicLike(final String uid, final String moment_id, final String action) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("moment_id", moment_id));
        list.add(new OkHttpUtil.Param("action", action));
        String url = UrlUitls.getApiAddress("/api/v1/moment/like", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态点赞 " + response.toString());
                ResetRoot root1 = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root1.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;

                // On success the change is applied to the loaded item instead of reloading the
                // list.
                if (root1.getStatus() == 200)// 成功
                {
                    List<DynamicListData> list = adapter.getData();
                    Iterator<DynamicListData> iterator = list.iterator();
                    // Only the first item whose id equals moment_id is changed, and the loop stops
                    // there.
                    while (iterator.hasNext()) {
                        DynamicListData data = iterator.next();
                        if (data.getId().equals(moment_id)) {
                            // likes is stored as a string, so it is parsed, adjusted and written
                            // back. For example, "5" with add becomes "6" with is_like "1", and
                            // "5" with cancel becomes "4" with is_like "0".
                            int like = Integer.valueOf(data.getLikes());
                            if (action.equals("add")) {
                                data.setLikes("" + (like + 1));
                                data.setIs_like("1");
                            } else {
                                data.setLikes("" + (like - 1));
                                data.setIs_like("0");
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    dynamicLike(uid, moment_id, action);
                }

            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");

            }
        }, list);
    }

    /**
     * 删除动态
     *
     * @param uid
     * @param moment_id
     */
    private void dynamicDelete(final String uid, final String moment_id) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("moment_id", moment_id));
        String url = UrlUitls.getApiAddress("/api/v1/moment/delete", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态删除 " + response.toString());
                ResetRoot root1 = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root1.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;

                // After a successful delete the list is reloaded, so the removed moment disappears
                // from the adapter.
                if (root1.getStatus() == 200) {
                    //刷新数据
                    getDynamicInfo();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    dynamicDelete(uid, moment_id);
                } else if (root1.getStatus() == 5000) {//没有数据
                    ToastUtil.showToast("没有动态数据啦");
                }

            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");

            }
        }, list);
    }

    /**
     * 动态的监听器 (评论，点赞，删除)
     */

    private void initListener(final FriendDynamicAdapter adapter) {
        //多条评论
        adapter.setOnCommentsListener(new FriendDynamicAdapter.OnCommentsListener() {
            @Override
            public void setComments(int pos1, int pos2) {
                // pos1 picks the moment and pos2 the entry in that moment's flattened list in all.
                // The entry's uid, moment id and id become the target that onActivityResult sends
                // for requestCode 200.
                LogUtil.i("msg", "位置1 " + pos1);
                LogUtil.i("msg", "位置2 " + pos2);

                to_uid = "" + all.get(pos1).get(pos2).getUid();
                moment_id = "" + all.get(pos1).get(pos2).getMoments_id();
                comment_id = "" + all.get(pos1).get(pos2).getId();

                LogUtil.i("msg", "moment_id " + moment_id);
                Intent intent = new Intent(MyDynamicActivity.this, MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                startActivityForResult(intent, 200);
            }
        });
        //点赞
        adapter.setOnDynamicListener(new FriendDynamicAdapter.OnDynamicListener() {
            @Override
            public void setLikeNum(int position) {
                DynamicListData data = adapter.getItem(position);
                // An is_like of "0" means not yet liked, so the tap adds a like; any other value
                // cancels it. The item's own uid is sent as uid.
                if (data.getIs_like().equals("0") ) {
                    dynamicLike(data.getUid(), data.getId(), "add");
                } else {
                    dynamicLike(data.getUid(), data.getId(), "cancel");

                }

            }
        });
        //单条评论
        adapter.setOnFirstCommentListener(new FriendDynamicAdapter.OnFirstCommentListener() {
            @Override
            public void comments(int position) {
                DynamicListData data = adapter.getItem(position);
                // Only moment_id is set here; to_uid and comment_id may still hold an earlier
                // reply's values, but the requestCode 300 path does not send them.
                moment_id = data.getId();
                Intent intent = new Intent(MyDynamicActivity.this, MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                startActivityForResult(intent, 300);
            }
        });
        //删除动态
        adapter.setOnCommentDeleteListener(new FriendDynamicAdapter.OnCommentDeleteListener() {
            @Override
            public void deleteComment(int position) {
                DynamicListData data = adapter.getItem(position);
                // The moment's own uid and id are passed, and the list refreshes only after the
                // server confirms.
                dynamicDelete(data.getUid(), data.getId());
            }
        });


    }

    /**
     * 回复列表
     *
     * @param dynamicnum 动态条数
     * @return
     */

    private List<List<Sub>> getCommentInfos(int dynamicnum) {
        // Each top-level comment is copied into a Sub with a null reply list and placed before its
        // own replies. For example, comment A with replies a1 and a2, then comment B with none,
        // gives [A, a1, a2, B].
        List<List<Sub>> list1 = new ArrayList<List<Sub>>();
        for (int j = 0; j < dynamicnum; j++) {
            // Moments are read from root, not from the adapter; each moment's comments list is
            // iterated directly, so it must not be null.
            List<Comments> list = root.getData().getData().get(j).getComments();

            List<Sub> subs = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                List<Sub> s;
                s = list.get(i).getSub();
                subs.add(new Sub(list.get(i).getId(), list.get(i).getMoments_id(), list.get(i).getUid(),
                        list.get(i).getReply_id(), list.get(i).getContent(),
                        list.get(i).getTime(), list.get(i).getStatus(), list.get(i).getType(), list.get(i).getReply_uid(),
                        list.get(i).getNick(), list.get(i).getAvatar(), null));
                // A comment with no replies adds only its own entry.
                if (s != null)
                    subs.addAll(s);
            }


            // A list is added even for a moment with no comments, which keeps the outer index
            // aligned with the adapter position pos1.
            list1.add(subs);//存放所有动态评论
        }
        return list1;
    }
}
