/*
 * Shows a pull-to-refresh list of friends' moments fetched from a server, filters them by author
 * gender or type, and lets the user like, comment on, reply to and delete moments. getDynamicInfo
 * is the hub: it posts the list request, keeps only moments that pass isShown, replaces the
 * adapter's data, registers the adapter callbacks again through initListener, and rebuilds the
 * per-moment comment lists in all. Comment taps store to_uid, moment_id and comment_id in fields
 * and open an editor activity for a result, and onActivityResult reads those fields to send the
 * comment. Every request callback shares tokenRetried, so a 4001 status fetches a login token and
 * repeats the call once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dynamic_Fragment2 extends BaseFragment {
    /**
     * The latest parsed list response. getCommentInfos reads its filtered moment list, so this
     * must be assigned before that call runs.
     */
    DynamicListRoot root;
    private PullToRefreshListView listView;
    private ImageView imageView_post; //发布好友动态图标
    private TextView textView_network_status; //网络状态
    /**
     * A pull-down refresh sets this to true, so that load skips the loading state on the status
     * text. Each load sets it back to false.
     */
    private boolean isRefresh = false;  //是否是下拉刷新&上拉加载
    private String next_page_url;  //下一页请求地址
    private FriendDynamicAdapter adapter;
    /**
     * Entry j holds the flattened comments of moment j, in the same order as the adapter's items,
     * because both are built from the same filtered list in root.
     */
    private List<List<Sub>> all; //每条动态的评论集合
    /**
     * Set by the comment callbacks before the editor opens, and read back in onActivityResult when
     * the editor returns.
     */
    private String to_uid; //回复对象用户id
    private String moment_id; //评论的动态id
    private String comment_id; //回复的评论id
    /**
     * Compared as exact strings in isShown, so a caller must pass one of these labels or the form
     * "只看" plus a type value.
     */
    private String filter = "全部"; //筛选: 全部, 只看男/女, 只看军人/军迷/军嫂
    /**
     * True only between a 4001 reply and the reply to the repeated request. Every other success
     * reply and every failure set it back to false.
     */
    private boolean tokenRetried;

    @Override
    protected int getResource() {
        return R.layout.dynamic_fragment2;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View view) {
        imageView_post = (ImageView) findViewByIdNoCast(R.id.imageView_post);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        listView = (PullToRefreshListView) findViewByIdNoCast(R.id.listView);
        //设置适配器
        adapter = new FriendDynamicAdapter(getActivity(), getActivity());
        listView.setAdapter(adapter);
        //刷新&加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Text for the header's last-updated label, built from the current time as an
                // abbreviated date and time.
                String lablel = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                //设置刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lablel);
                // Set before the load so getDynamicInfo leaves the status text alone while the
                // list's own pull header is showing.
                isRefresh = true;
                getDynamicInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests no further page; it only closes the footer. View.post runs
                // onRefreshComplete after this listener call has returned.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });
        setOnClick(imageView_post, textView_network_status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 comes from a tap on a comment row, so the reply uses the to_uid, moment_id
        // and comment_id stored by setComments.
        if (resultCode == 300 && requestCode == 200) //二级评论
        {
            String str = data.getStringExtra("single_line_alter");
            dynamicComment(BaseApplication.newInstance().getUid(), to_uid, str, moment_id, comment_id);
        }
        if (resultCode == 300 && requestCode == 300) //一级评论
        {
            String str = data.getStringExtra("single_line_alter");
            // For a top-level comment, "0" for to_uid and comment_id makes dynamicComment leave
            // both parameters out of the request.
            dynamicComment(BaseApplication.newInstance().getUid(), "0", str, moment_id, "0");
        }
        // 400 is the request code used for PostDynamicActivity in onClick, and 600 is the result
        // code checked for a successful post. The list is reloaded so the new moment shows.
        if (requestCode == 400 && resultCode == 600) //发布动态成功
        {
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
            case R.id.textView_network_status: //网络状态
                LogUtil.i("msg", "点了textView");
                // With a network device available, tapping the status text retries the load;
                // otherwise control passes to NetWorkUtil.setNetworkMethod.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    getDynamicInfo();
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
            case R.id.imageView_post: //发布好友动态
                Intent intent = new Intent(getActivity(), PostDynamicActivity.class);
                startActivityForResult(intent, 400);
                break;
        }
    }

    //好友动态列表
    private void getDynamicInfo() {
        // Offline: status code 4 goes on the text view, the list is hidden, and isRefresh is
        // cleared so the next load updates the status text again.
        if (!(NetWorkUtil.isNetWorkConnected(getActivity()))) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), listView);
            listView.setVisibility(View.GONE);
            isRefresh = false;
            //关闭上下拉
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        } else {
            //如果是下拉加载&上拉刷新就不用设置网络状态
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), listView);
            }
            // Cleared for every online load, so only the load that directly follows a pull-down
            // skips the status text.
            isRefresh = false;
            List<OkHttpUtil.Param> params = new ArrayList<>();
            params.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
            // Only uid is sent. The filter is applied on the client after the reply arrives.
            String url = UrlUitls.getApiAddress("/api/v1/moment/list", true);
            LogUtil.i("msg", "url " + url);
            LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
            OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "获取好友动态列表 " + response.toString());
                    root = new Gson().fromJson(response.toString(), DynamicListRoot.class);
                    // Worked case: on a first 4001, tokenRetried is false, so retryToken is true;
                    // the flag becomes true and the request repeats. If the repeat also gets 4001,
                    // retryToken is false, the flag resets and the else branch shows the error.
                    boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        next_page_url = root.getData().getNext_page_url();
                        //去掉不合筛选的动态, 评论整理也用这份数据
                        Iterator<DynamicListData> iterator = root.getData().getData().iterator();
                        while (iterator.hasNext()) {
                            if (!isShown(iterator.next())) {
                                iterator.remove();
                            }
                        }
                        //清空datas
                        adapter.getData().clear();
                        //重新添加
                        adapter.addData(root.getData().getData());
                        //刷新
                        adapter.notifyDataSetChanged();
                        //回调接口
                        initListener(adapter);
                        //移除状态
                        textView_network_status.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        //整理每条动态的评论
                        all = getCommentInfos(root.getData().getData().size());
                        //关闭上下拉
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        });
                    } else if (retryToken) {
                        // Status 4001: ask for a login token, then repeat the same request once. A
                        // second 4001 reply in a row is shown as an error.
                        BaseApplication.newInstance().getLoginToken();
                        getDynamicInfo();
                    } else if (root.getStatus() == 5000) {
                        ToastUtil.showToast("暂无动态数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
                        //关闭上下拉
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        });
                    } else {
                        // Any other status, including a second 4001 in a row, shows status code 6.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), listView);
                        //关闭上下拉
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
                    // Clearing the flag lets a later 4001 reply trigger a token request and retry
                    // again.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), listView);
                    listView.setVisibility(View.GONE);
                    //关闭上下拉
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

    //筛选动态, 已显示时重新加载
    public void setFilter(String filter) {
        this.filter = filter;
        // Before the view exists, only the field is stored; the next getDynamicInfo call applies
        // it.
        if (getView() != null) {
            getDynamicInfo();
        }
    }

    //只看男/女按作者性别, 只看军人/军迷/军嫂按作者职业
    private boolean isShown(DynamicListData data) {
        // filter must be non-null, since a switch on a null String throws NullPointerException.
        switch (filter) {
            case "全部":
                return true;
            case "只看男":
                // Calling equals on the constant makes a null gender count as no match rather than
                // throw.
                return "M".equals(data.getGender());
            case "只看女":
                return "F".equals(data.getGender());
            default:
                // Example: filter "只看军人" keeps moments whose type is "军人". A null type gives
                // "只看null" and is hidden.
                return filter.equals("只看" + data.getType());
        }
    }

    //动态评论
    private void dynamicComment(final String from_uid, final String to_uid, final String body, final String moment_id, final String comment_id) {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("from_uid", from_uid));//回复用户id，自己id
        LogUtil.i("msg", "from_uid " + from_uid);
        // "0" marks a top-level comment. to_uid must be non-null, because equals is called on it.
        if (!(to_uid.equals("0"))) { //一级评论为0
            params.add(new OkHttpUtil.Param("to_uid", to_uid));
            LogUtil.i("msg", "to_uid " + to_uid);
        }
        params.add(new OkHttpUtil.Param("body", body));//回复内容
        params.add(new OkHttpUtil.Param("moment_id", moment_id));//评论动态id
        LogUtil.i("msg", "body " + body);
        LogUtil.i("msg", "moment_id " + moment_id);
        // Same "0" sentinel: comment_id is sent only when replying to an existing comment, and it
        // must be non-null.
        if (!comment_id.equals("0")) { //二级评论才带评论id
            params.add(new OkHttpUtil.Param("comment_id", comment_id));//被回复的评论id
            LogUtil.i("msg", "comment_id " + comment_id);
        }
        String url = UrlUitls.getApiAddress("/api/v1/moment/comment", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态评论 " + response.toString());
                // Only the status of the reply is read.
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("评论成功");
                    // On success the whole list is reloaded, so the new comment appears and all is
                    // rebuilt.
                    getDynamicInfo();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // The retry repeats the call with the same final arguments captured by this
                    // callback.
                    dynamicComment(from_uid, to_uid, body, moment_id, comment_id);
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, params);
    }

    //动态点赞&点赞取消
    private void dynamicLike(final String uid, final String moment_id, final String action) {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));//用户id
        params.add(new OkHttpUtil.Param("moment_id", moment_id));//动态id
        params.add(new OkHttpUtil.Param("action", action));//动作：点赞：add or 取消点赞：cancel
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
                    // On success the like is applied to the local item without reloading. The
                    // first item with a matching id is updated, then the loop returns.
                    List<DynamicListData> datas = adapter.getData();
                    for (DynamicListData da : datas) {
                        if (da.getId().equals(moment_id)) { //对号入座
                            // Likes are stored as a string. Example: "5" with action "add" becomes
                            // "6" and is_like "1"; with "cancel" it becomes "4" and is_like "0".
                            int like2 = Integer.valueOf(da.getLikes()); //int数值
                            if (action.equals("add")) //点赞
                            {
                                da.setLikes((like2 + 1) + "");
                                da.setIs_like("1");
                            } else {//取消点赞
                                da.setLikes((like2 - 1) + "");
                                da.setIs_like("0");
                            }
                            //刷新adapter
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (retryToken) {
                    //获取Token
                    BaseApplication.newInstance().getLoginToken();
                    dynamicLike(uid, moment_id, action);
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, params);
    }

    //删除动态
    private void dynamicDelete(final String uid, final String moment_id) {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));//用户id
        params.add(new OkHttpUtil.Param("moment_id", moment_id));//动态id
        String url = UrlUitls.getApiAddress("/api/v1/moment/delete", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态删除 " + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                // A successful delete reloads the list from the server instead of removing the
                // item locally.
                if (root.getStatus() == 200) //刷新
                {
                    getDynamicInfo();
                } else if (retryToken) {
                    //获取Token
                    BaseApplication.newInstance().getLoginToken();
                    // Retries the delete once with the same uid and moment id after asking for a
                    // token.
                    dynamicDelete(uid, moment_id);
                } else if (root.getStatus() == 5000) {
                    // A 5000 status only shows a "no more moments" toast and leaves the list
                    // unchanged.
                    ToastUtil.showToast("没有动态数据啦");
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, params);
    }

    //回调接口
    private void initListener(FriendDynamicAdapter adapter) {
        //评论回复接口
        adapter.setOnCommentsListener(new FriendDynamicAdapter.OnCommentsListener() {
            @Override
            public void setComments(int po1, int position2) {
                // po1 picks the moment and position2 the row in its flattened comment list (see
                // getCommentInfos). to_uid is taken from the tapped comment row.
                to_uid = all.get(po1).get(position2).getUid() + "";
                LogUtil.i("msg", "位置1 " + po1);
                LogUtil.i("msg", "位置2 " + position2);
                LogUtil.i("msg", "全部评论数据源大小为 " + all.size());
                // Both ids come from the tapped row. For a top-level row, the id is the comment's
                // own id, copied in getCommentInfos; for a reply row, it is the reply's id.
                moment_id = all.get(po1).get(position2).getMoments_id() + "";
                comment_id = all.get(po1).get(position2).getId() + "";
                LogUtil.i("msg", "moment_id " + moment_id);
                //跳转到编辑栏
                Intent intent = new Intent(getActivity(), MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                // Request code 200 sends the editor's result to the reply branch of
                // onActivityResult.
                startActivityForResult(intent, 200);
            }
        });
        //点赞按钮
        adapter.setOnDynamicListener(new FriendDynamicAdapter.OnDynamicListener() {
            @Override
            public void setLikeNum(int position) {
                DynamicListData data = (DynamicListData) adapter.getItem(position);
                // An is_like of "0" means not yet liked, so the request adds a like. Any other
                // value sends "cancel".
                if (data.getIs_like().equals("0")) { //点赞
                    dynamicLike(BaseApplication.newInstance().getUid(), data.getId(), "add");
                } else { //取消点赞
                    dynamicLike(BaseApplication.newInstance().getUid(), data.getId(), "cancel");
                }
            }
        });
        //一级评论
        adapter.setOnFirstCommentListener(new FriendDynamicAdapter.OnFirstCommentListener() {
            @Override
            public void comments(int position) {
                DynamicListData data = (DynamicListData) adapter.getItem(position);
                // Only moment_id is set here, because the 300 branch of onActivityResult passes
                // "0" for the reply target and comment id.
                moment_id = data.getId();
                //跳转到编辑栏
                Intent intent = new Intent(getActivity(), MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                startActivityForResult(intent, 300);
            }
        });
        //点击“删除”
        adapter.setOnCommentDeleteListener(new FriendDynamicAdapter.OnCommentDeleteListener() {
            @Override
            public void deleteComment(int position) {
                DynamicListData data = (DynamicListData) adapter.getItem(position);
                // Sends the uid stored on the moment together with its id.
                dynamicDelete(data.getUid(), data.getId());
            }
        });
    }

    //每条动态的一级评论与其二级评论合并成一个列表
    private List<List<Sub>> getCommentInfos(int size) {
        // Builds one flat list per moment: each top-level comment is copied into a Sub and
        // followed by its replies. Example: c1 with replies r1, r2 and c2 with none give [c1, r1,
        // r2, c2], so position2 3 selects c2.
        List<List<Sub>> lists = new ArrayList<>();
        for (int j = 0; j < size; j++) { //全部动态
            // Each moment's comment list must be non-null, since its size is read with no check.
            List<Comments> comments = root.getData().getData().get(j).getComments();
            List<Sub> sub_all = new ArrayList<>();
            for (int i = 0; i < comments.size(); i++) { //动态j下的全部评论
                List<Sub> sub = comments.get(i).getSub(); //该评论下的全部二级评论
                // The top-level comment is copied field by field, with null as the last argument,
                // so it can sit in the same Sub list as its replies.
                sub_all.add(new Sub(comments.get(i).getId(), comments.get(i).getMoments_id(), comments.get(i).getUid(),
                        comments.get(i).getReply_id(), comments.get(i).getContent(), comments.get(i).getTime(),
                        comments.get(i).getStatus(), comments.get(i).getType(), comments.get(i).getReply_uid(),
                        comments.get(i).getNick(), comments.get(i).getAvatar(), null));
                // A comment with no replies may have a null sub list, which is skipped.
                if (sub != null) {
                    sub_all.addAll(sub);
                }
            }
            lists.add(sub_all); //一条动态的数据集合存放入一个list
        }
        return lists;
    }
}
