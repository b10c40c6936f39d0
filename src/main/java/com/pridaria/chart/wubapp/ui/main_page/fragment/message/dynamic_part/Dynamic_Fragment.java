/*
 * Shows the current user's friend-moment feed in a pull-to-refresh list, and sends comments, likes
 * and deletions for it. A list request fills the adapter, stores the next-page URL and builds a
 * per-moment table of flattened comments; the adapter's tap callbacks read that table and the
 * adapter data. A comment tap saves its target ids in fields, opens an input screen, and
 * onActivityResult sends the comment with those ids and reloads the feed. All four requests share
 * one tokenRetried flag, so a 4001 reply triggers a token fetch and a single repeat of that
 * request. Every list outcome ends the refresh animation.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.PostDynamicActivity;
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
import java.util.List;

/**
 * 朋友动态part
 */
public class Dynamic_Fragment extends BaseFragment {

    private ImageView imageView_post;
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Set only from a successful list response; pull-up reads it only to decide whether to show
     * the no-more-content toast.
     */
    private String next_page_url;
    private SelfListView listView;

    /**
     * to_uid, moment_id and comment_id are set by adapter callbacks just before
     * MultiplyAlterActivity is launched, and read in onActivityResult when it returns, so they
     * must survive the round trip.
     */
    private String to_uid;
    private String moment_id;
    private String comment_id;
    /**
     * Set to true only right after a first 4001 reply; any other reply or a failure from any of
     * the four requests sets it back to false, so a second 4001 in a row is not retried.
     */
    private boolean tokenRetried;

    private FriendDynamicAdapter adapter;
    /**
     * One list per moment, in the same order as the adapter rows: the outer index is the row
     * position, the inner index is a position within that moment's flattened comments and replies.
     */
    private List<List<Sub>> all;

    @Override
    protected int getResource() {
        return R.layout.dynamic_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View rootView) {
        imageView_post = (ImageView) findViewByIdNoCast(R.id.imageView_post);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        adapter = new FriendDynamicAdapter(getActivity(), getActivity());
        listView.setAdapter(adapter);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // Builds the "last updated" label from the current time with abbreviated date and
                // time, then reloads the first page of the feed.
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getDynamicInfo();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!TextUtils.isEmpty(next_page_url)) {
                    // Both branches post onRefreshComplete to the view's queue so it runs after
                    // this callback returns; neither branch requests more data, and only the
                    // empty-URL branch shows a toast.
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
        // Registers both views so their clicks reach onClick below, which switches on their ids.
        setOnClick(new View[]{imageView_post, textView_network_status});


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 comes from a tap on an existing comment, so the reply uses the saved to_uid
        // and comment_id; result code 300 is the code this screen expects from the input screen.
        if (resultCode == 300 && requestCode == 200) {
            String content = data.getStringExtra("single_line_alter");
            dynamicComment(BaseApplication.newInstance().getUid(), to_uid, content, moment_id, comment_id);
        }
        // Request 300 comes from a tap that comments on the moment itself; "0" for to_uid and
        // comment_id makes dynamicComment leave both parameters out.
        if (resultCode == 300 && requestCode == 300) {
            String content = data.getStringExtra("single_line_alter");
            dynamicComment(BaseApplication.newInstance().getUid(), "0", content, moment_id, "0");
        }
        // Request 400 is the post-moment screen; result 600 triggers a full reload so the new
        // moment appears.
        if (requestCode == 400 && resultCode == 600) {
            getDynamicInfo();
            ToastUtil.showToast("发布动态成功");
        }
    }

    @Override
    protected void initData() {
        getDynamicInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_network_status:
                LogUtil.i("msg", "点了textView");
                // The status text is compared with one exact message: when it matches, the network
                // settings open; any other text retries the load.
                if (textView_network_status.getText().toString().equals("网络出错,点击检查网络")) {
                    NetWorkUtil.setNetworkMethod(getActivity());
                } else {
                    getDynamicInfo();
                }
                break;
            case R.id.imageView_post:
                Intent intent = new Intent(getActivity(), PostDynamicActivity.class);
                startActivityForResult(intent, 400);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last parsed list response; getCommentInfos reads it directly, so it must be
     * assigned before that call.
     */
    DynamicListRoot root;

    private void getDynamicInfo() {
        // Offline: state code 4 is shown, the list is hidden and the refresh ends without any
        // request being made.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            // Online: state code 3 is set before the request is posted with the current uid.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), listView);
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
            String url = UrlUitls.getApiAddress("/api/v1/moment/list", true);
            LogUtil.i("msg", "url " + url);
            LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
            OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "获取好友动态列表 " + response.toString());
                    root = new Gson().fromJson(response.toString(), DynamicListRoot.class);
                    // retryToken is true only for a 4001 reply when no retry has just happened;
                    // storing it in tokenRetried lets the next reply know whether it is the
                    // repeat.
                    boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        next_page_url = root.getData().getNext_page_url();
                        // The data is cleared before adding, so a pull-down or a reload after
                        // commenting replaces the rows instead of appending duplicates.
                        adapter.getData().clear();
                        adapter.addData(root.getData().getData());
                        adapter.notifyDataSetChanged();
                        //数据监听
                        initListener(adapter);
                        textView_network_status.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Rebuilt after the adapter is filled, from the same response, so the
                        // outer index of all matches each row position.
                        all = getCommentInfos(root.getData().getData().size());
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else if (retryToken) {
                        // Status 4001 fetches a login token and then repeats this request once. A
                        // second 4001 reply in a row is shown as an error.
                        BaseApplication.newInstance().getLoginToken();
                        getDynamicInfo();
                    } else if (root.getStatus() == 5000) {
                        ToastUtil.showToast("暂无动态数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else {
                        // Any other status shows state code 6, the same code a request failure
                        // uses, but leaves the list visibility as it was.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), listView);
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
                    // A failure resets the retry flag so that a later 4001 reply gets its own
                    // retry.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), listView);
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

    }

    //动态评论
    private void dynamicComment(final String from_uid, final String to_uid, final String body, final String moment_id, final String comment_id) {
        // Only from_uid, body and moment_id are always sent; to_uid and comment_id are sent only
        // when not "0". Example: a comment on the moment itself sends three parameters, while a
        // reply to a comment sends five.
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
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                // On success the whole feed is reloaded so the new comment and the comment table
                // are both refreshed.
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("评论成功");
                    getDynamicInfo();
                } else if (retryToken) {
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

    //动态点赞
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
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Updates the matching row in place instead of reloading. moment_id here is
                    // the method parameter, not the field. Example: likes "5" with action "add"
                    // becomes "6" and is_like "1"; with "cancel" it becomes "4" and is_like "0".
                    List<DynamicListData> list = adapter.getData();
                    for (DynamicListData d : list
                            ) {
                        String id = d.getId();
                        if (id.equals(moment_id)) {
                            // Likes is kept as a string, so it is parsed to an int before it is
                            // adjusted.
                            int like = Integer.valueOf(d.getLikes());
                            if (action.equals("add")) {
                                d.setLikes((like + 1) + "");
                                d.setIs_like("1");
                            } else {
                                d.setLikes((like - 1) + "");
                                d.setIs_like("0");
                            }
                            adapter.notifyDataSetChanged();
                            // Stops after the first row with a matching id, so only that row is
                            // changed.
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

    //动态删除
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
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                // On success the feed is reloaded so that the removed moment disappears from the
                // rows.
                if (root.getStatus() == 200) {
                    getDynamicInfo();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    dynamicDelete(uid, moment_id);
                } else if (root.getStatus() == 5000) {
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
     * Wires the four adapter callbacks to this fragment's requests; positions they receive are row
     * indexes into the adapter and into all.
     */
    private void initListener(final FriendDynamicAdapter adapter) {

        adapter.setOnCommentsListener(new FriendDynamicAdapter.OnCommentsListener() {

            @Override
            public void setComments(int pos1, int pos2) {
                // The to_uid is taken from the tapped comment, not from the moment at pos1.
                to_uid = "" + all.get(pos1).get(pos2).getUid();
                LogUtil.i("msg", "位置1 " + pos1);
                LogUtil.i("msg", "位置2 " + pos2);
                LogUtil.i("msg", "全部评论数据源大小为 " + all.size());
                // moment_id and comment_id come from the same Sub; for a reply inside the
                // flattened list, comment_id is that reply's own id.
                moment_id = "" + all.get(pos1).get(pos2).getMoments_id();
                comment_id = "" + all.get(pos1).get(pos2).getId();

                LogUtil.i("msg", "moment_id " + moment_id);
                Intent intent = new Intent(getActivity(), MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                // Request code 200 tells onActivityResult to send a reply using the three saved
                // fields.
                startActivityForResult(intent, 200);
            }
        });
        adapter.setOnDynamicListener(new FriendDynamicAdapter.OnDynamicListener() {
            @Override
            public void setLikeNum(int position) {
                DynamicListData dynamicListData = adapter.getItem(position);
                // "0" means not yet liked, so the request adds a like; any other value cancels it.
                if (dynamicListData.getIs_like().equals("0")) {
                    dynamicLike(BaseApplication.newInstance().getUid(), dynamicListData.getId(), "add");
                } else {
                    dynamicLike(BaseApplication.newInstance().getUid(), dynamicListData.getId(), "cancel");
                }
            }
        });
        adapter.setOnFirstCommentListener(new FriendDynamicAdapter.OnFirstCommentListener() {
            @Override
            public void comments(int position) {
                DynamicListData dynamicListData = adapter.getItem(position);
                // Only moment_id is saved here; request code 300 makes onActivityResult pass "0"
                // for the other two ids.
                moment_id = dynamicListData.getId();
                Intent intent = new Intent(getActivity(), MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                startActivityForResult(intent, 300);
            }
        });
        adapter.setOnCommentDeleteListener(new FriendDynamicAdapter.OnCommentDeleteListener() {
            @Override
            public void deleteComment(int position) {
                DynamicListData dynamicListData = adapter.getItem(position);
                // Sends the row's own uid and id to the delete request, so this removes the moment
                // at that position.
                dynamicDelete(dynamicListData.getUid(), dynamicListData.getId());
            }
        });
    }

    // Flattens each moment's comments and their replies into one list per moment
    private List<List<Sub>> getCommentInfos(int size) {
        // For each moment j, each top-level comment is copied into a Sub with null replies and
        // then followed by its own replies. Example: comments A (replies a1, a2) and B (no
        // replies) give [A, a1, a2, B], so inner index 2 is a2.
        List<List<Sub>> list1 = new ArrayList<>();
        for (int j = 0; j < size; j++) {
            List<Comments> list = root.getData().getData().get(j).getComments();
            List<Sub> subs = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                List<Sub> s = list.get(i).getSub();
                subs.add(new Sub(list.get(i).getId(), list.get(i).getMoments_id(), list.get(i).getUid(), list.get(i).getReply_id(), list.get(i).getContent(), list.get(i).getTime(), list.get(i).getStatus(), list.get(i).getType(), list.get(i).getReply_uid(), list.get(i).getNick(), list.get(i).getAvatar(), null));
                // A comment with no replies list adds only its own entry.
                if (s != null) {
                    subs.addAll(s);
                }
            }
            list1.add(subs);
        }
        return list1;
    }
}
