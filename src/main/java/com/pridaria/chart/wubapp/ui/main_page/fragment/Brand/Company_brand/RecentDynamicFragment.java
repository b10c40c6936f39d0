/*
 * Loads a brand's recent posts into a pull-to-refresh list and lets the user like, comment on,
 * reply to and delete them. getDynamicInfo posts login_uid and brand_uid to the server. On status
 * 200 it replaces the adapter's data, re-attaches the adapter callbacks and rebuilds the flattened
 * comment lists in all. The comment and reply callbacks store the target ids in fields and open
 * MultiplyAlterActivity for a result; onActivityResult then sends the typed text with those ids. A
 * successful comment or delete reloads the whole list, while a like updates the matching post in
 * place. On a 4001 status, each request asks for a login token and is re-sent, guarded by its own
 * flag so that a second 4001 in a row is not re-sent.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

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
import com.pridaria.chart.wubapp.base.BaseFragment;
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
import java.util.List;

/**
 * 最近动态
 */
public class RecentDynamicFragment extends BaseFragment{
    /**
     * Shows the loading, offline, empty and error states through NetWorkStatusSettings codes.
     * Tapping it either reloads or opens the network settings, depending on whether a network
     * device is available.
     */
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private SelfListView listView;

    /**
     * Holds the last parsed list response. getCommentInfos reads its data, so it must be assigned
     * before that method runs.
     */
    DynamicListRoot root;
    /**
     * Holds one flattened comment list per post, indexed first by adapter position and then by
     * flattened comment index. It is rebuilt after every successful load, so it lines up with the
     * adapter's current data.
     */
    private List<List<Sub>> all;
    private FriendDynamicAdapter adapter;
    /**
     * These three ids are written by the adapter callbacks just before the comment editor opens,
     * and read back in onActivityResult when the text returns.
     */
    private String to_uid;
    private String moment_id;
    private String comment_id;
    /**
     * Set to true on pull-down; the next load skips the loading status text and clears it.
     */
    private boolean isRefresh = false;
    //用于是否继续加载动态
    private String next_page_url;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean dynamicTokenRetried, commentTokenRetried, likeTokenRetried, deleteTokenRetried;

    @Override
    protected int getResource() {
        return R.layout.recent_dynamic_fragment;
    }

    @Override
    protected void beforeInitView() {

    }


    @Override
    protected void initView(View rootView) {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);

        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        // The adapter is created once and reused. Each successful load clears and refills its data
        // rather than replacing the adapter.
        adapter = new FriendDynamicAdapter(getActivity(), getActivity());
        listView.setAdapter(adapter);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Formats the current date and time in abbreviated form and shows it as the
                // pull-down header's last-updated label.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //重新拉取网络数据
                isRefresh = true;
                getDynamicInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载更多
                if (TextUtils.isEmpty(next_page_url)){
                    // The refresh indicator is ended through post rather than directly inside the
                    // refresh callback, so the call runs on a later pass of the UI thread's
                    // message loop.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToast("没有更多内容啦");
                    return;
                }

                // When a next page URL exists, this branch ends the indicator the same way and
                // sends no request.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });
        // Only the status text is registered for clicks; taps on it reach onClick below.
        setOnClick(new View[]{textView_network_status});
    }

    @Override
    protected void initData() {
        //获取动态信息
        getDynamicInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView_network_status:
                // When a network device is available, the tap reloads the list. Otherwise it sends
                // the user to the system network settings instead of retrying.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())){
                    //网络可用
                    getDynamicInfo();
                }else {
                    //获取失败，设置网络
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //二级评论
        if (resultCode == 300 && requestCode == 200){
            String content = data.getStringExtra("single_line_alter");
            dynamicComment(BaseApplication.newInstance().getUid(), to_uid, content, moment_id, comment_id);
        }

        //第一级评论
        if (resultCode == 300 && requestCode == 300){
            String content = data.getStringExtra("single_line_alter");
            // The string "0" for to_uid and comment_id tells dynamicComment to leave those
            // parameters out, which makes the comment a top-level one on moment_id.
            dynamicComment(BaseApplication.newInstance().getUid(), "0", content, moment_id, "0");
        }

        //发布动态
        if (requestCode == 400 && resultCode == 600){
            // Request code 400 with result code 600 means a post was published; the list is
            // reloaded and a success toast is shown.
            getDynamicInfo();
            ToastUtil.showToast("发布动态成功");
        }
    }

    /**
     * 从服务器获取动态数据
     */
    private void getDynamicInfo(){
        // When offline, status code 4 is shown, the list is hidden and the pull indicator is
        // ended. No request is sent.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
            return;
        }

        // isRefresh is cleared right away, so only the load started by a pull-down skips status
        // code 3. Loads from initData, a status tap, a 4001 retry, a comment or a delete all show
        // it.
        if (!isRefresh){
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), listView);
        }
        isRefresh = false;

        String uid = BaseApplication.newInstance().getUid();

        String url = UrlUitls.getApiAddress("/api/v1/brand/moments", true);
        final List<OkHttpUtil.Param> list = new ArrayList<>();
        // The logged-in user's uid is sent as login_uid, alongside the brand_uid taken from the
        // fragment arguments.
        list.add(new OkHttpUtil.Param("login_uid", uid));
        // brand_uid is the open brand's owner, handed in by BrandDetailActivity.
        list.add(new OkHttpUtil.Param("brand_uid", getArguments().getString("brand_uid")));

        LogUtil.i("msg", "我的动态地址 " + url);
        LogUtil.i("msg", "uid " + uid);

        // The callbacks below touch views and adapter data directly.
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "我的动态 " + response.toString());
                //解析数据
                root = new Gson().fromJson(response.toString(), DynamicListRoot.class);
                // The retry is allowed only when the previous response was not also a 4001. Any
                // other status resets the flag, so a later 4001 can retry again.
                boolean retryToken = root.getStatus() == 4001 && !dynamicTokenRetried;
                dynamicTokenRetried = retryToken;
                // Only status 200 fills the list. A first 4001 asks for a login token and repeats the
                // same request. 5000 shows the empty state. Any other status only ends the refresh
                // indicator.
                if (root.getStatus() == 200){
                    // Stores the next page URL. An empty or null value makes a pull-up show the
                    // "no more content" toast.
                    next_page_url = root.getData().getNext_page_url();

                    // The list is cleared before adding, so every successful load replaces the
                    // contents with the first page instead of appending to it.
                    adapter.getData().clear();
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();

                    // The callbacks are re-attached on every successful load; each one reads the
                    // shared fields and all.
                    initListener(adapter);

                    // Built after the adapter is refilled, from the same root data, so the
                    // positions in all match the adapter positions.
                    all = getCommentInfos(root.getData().getData().size());
                    textView_network_status.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }else if (retryToken){
                    // Asks for a login token and then repeats the same list request.
                    BaseApplication.newInstance().getLoginToken();
                    getDynamicInfo();
                }else if (root.getStatus() == 5000){
                    ToastUtil.showToast("暂无动态数据");
                    listView.setVisibility(View.GONE);
                    // Status 5000 means no posts. The list is hidden and status code 0 is shown in
                    // its place.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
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
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure hides the list and shows status code 6, which the user can
                // tap to retry.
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

    /**
     * 动态评论
     */
    private void dynamicComment(final String from_uid, final String to_uid, final String body, final String moment_id,
                                final String comment_id){

        final List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("from_uid", from_uid));
        LogUtil.i("msg", "from_uid "+from_uid);

        // The "0" sentinel is compared with equals, so to_uid must not be null here.
        if (!to_uid.equals("0")){
            list.add(new OkHttpUtil.Param("to_uid", to_uid));
            LogUtil.i("msg", "to_uid "+to_uid);
        }

        list.add(new OkHttpUtil.Param("body", body));
        list.add(new OkHttpUtil.Param("moment_id", moment_id));

        LogUtil.i("msg", "body "+body);
        LogUtil.i("msg", "moment_id "+moment_id);

        // A comment_id of "0" marks a top-level comment, so no comment_id parameter is sent.
        if (!comment_id.equals("0")){
            list.add(new OkHttpUtil.Param("comment_id", comment_id));
            LogUtil.i("msg", "comment_id "+comment_id);
        }

        String url = UrlUitls.getApiAddress("/api/v1/moment/comment", true);
        LogUtil.i("msg", "url " + url);

        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态评论 " + response.toString());

                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !commentTokenRetried;
                commentTokenRetried = retryToken;
                // After a comment succeeds, the whole list is reloaded so the new comment appears
                // and all is rebuilt.
                if (root.getStatus() == 200){
                    ToastUtil.showToast("评论成功");
                    getDynamicInfo();
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    // Re-sends the comment with exactly the same arguments after asking for a
                    // token.
                    dynamicComment(from_uid, to_uid, body, moment_id, comment_id);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * 动态点赞、取消点赞
     */
    private void dynamicLike(final String uid, final String moment_id, final String action){

        final List<OkHttpUtil.Param> list = new ArrayList<>();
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
                boolean retryToken = root.getStatus() == 4001 && !likeTokenRetried;
                likeTokenRetried = retryToken;
                if (root.getStatus() == 200){
                    // This local list shadows the request parameter list. It walks the adapter's
                    // data to find the post whose id equals moment_id.
                    List<DynamicListData> list = adapter.getData();
                    for (DynamicListData d : list){
                        if (d.getId().equals(moment_id)){
                            // The likes count is stored as a string and parsed here. For example,
                            // likes "4" with "add" becomes "5" and is_like "1", while "cancel"
                            // gives "3" and is_like "0". A value that is not numeric throws
                            // NumberFormatException.
                            int like = Integer.valueOf(d.getLikes());
                            if (action.equals("add")){
                                d.setLikes("" + (like + 1));
                                d.setIs_like("1");
                            }else {
                                d.setLikes("" + (like - 1));
                                d.setIs_like("0");
                            }
                            adapter.notifyDataSetChanged();
                            // Only the first post with a matching id is updated before the loop
                            // stops.
                            break;
                        }
                    }
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    dynamicLike(uid, moment_id, action);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * 动态删除
     */
    private void dynamicDelete(final String uid, final String moment_id){

        final List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("moment_id", moment_id));

        String url = UrlUitls.getApiAddress("/api/v1/moment/delete", true);
        LogUtil.i("msg", "url " + url);

        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "动态删除 " + response.toString());

                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !deleteTokenRetried;
                deleteTokenRetried = retryToken;
                if (root.getStatus() == 200){
                    // After a delete succeeds, the list is reloaded so the removed post disappears
                    // and all stays aligned.
                    getDynamicInfo();
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    dynamicDelete(uid, moment_id);
                }else if (root.getStatus() == 5000){
                    // A status of 5000 only shows a toast; the list is left as it is.
                    ToastUtil.showToast("没有动态数据啦");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * Wires the adapter's four callbacks: replying to a comment, liking, commenting at top level
     * and deleting a post. It is called after each successful load.
     */
    private void initListener(final FriendDynamicAdapter adapter){
        //点击二级评论
        adapter.setOnCommentsListener(new FriendDynamicAdapter.OnCommentsListener() {
            @Override
            public void setComments(int pos1, int pos2) {
                // Example: all = [[A, a1, a2, B], ...]. With pos1 = 0 and pos2 = 2, the reply
                // targets a2: its uid becomes to_uid, its id becomes comment_id and its moment id
                // becomes moment_id.
                to_uid = ""+all.get(pos1).get(pos2).getUid();
                LogUtil.i("msg", "位置1 "+pos1);
                LogUtil.i("msg", "位置2 "+pos2);
                // pos2 indexes the flattened list built by getCommentInfos (top-level comment
                // followed by its replies), not the raw comments list. to_uid comes from the
                // chosen comment.
                moment_id = ""+all.get(pos1).get(pos2).getMoments_id();
                comment_id = ""+all.get(pos1).get(pos2).getId();
                LogUtil.i("msg", "moment_id "+moment_id);

                Intent intent = new Intent(getActivity(), MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                // Request code 200 selects the reply branch in onActivityResult.
                startActivityForResult(intent, 200);
            }
        });

        //动态点赞
        adapter.setOnDynamicListener(new FriendDynamicAdapter.OnDynamicListener() {
            @Override
            public void setLikeNum(int position) {
                DynamicListData dynamicListData = adapter.getItem(position);
                // An is_like of "0" sends "add" and any other value sends "cancel". These are the
                // same action strings dynamicLike checks when it updates the count.
                if (dynamicListData.getIs_like().equals("0")){
                    dynamicLike(BaseApplication.newInstance().getUid(), dynamicListData.getId(), "add");
                }else {
                    dynamicLike(BaseApplication.newInstance().getUid(), dynamicListData.getId(), "cancel");
                }
            }
        });

        //一级评论
        adapter.setOnFirstCommentListener(new FriendDynamicAdapter.OnFirstCommentListener() {
            @Override
            public void comments(int position) {
                DynamicListData dynamicListData = adapter.getItem(position);

                // Only moment_id is set here, because the top-level branch in onActivityResult
                // passes "0" for to_uid and comment_id.
                moment_id = dynamicListData.getId();

                Intent intent = new Intent(getActivity(), MultiplyAlterActivity.class);
                intent.putExtra("multiply_alter", "评论");
                // Request code 300 selects the top-level comment branch in onActivityResult.
                startActivityForResult(intent, 300);
            }
        });

        //删除动态
        adapter.setOnCommentDeleteListener(new FriendDynamicAdapter.OnCommentDeleteListener() {
            @Override
            public void deleteComment(int position) {
                DynamicListData dynamicListData = adapter.getItem(position);
                // The post's own uid is sent, not the logged-in uid.
                dynamicDelete(dynamicListData.getUid(), dynamicListData.getId());
            }
        });
    }

    /**
     * 返回整理好的评论数据
     */
    private List<List<Sub>> getCommentInfos(int size){
        // For each post, every top-level comment is copied into a Sub with a null last argument,
        // followed directly by that comment's replies. Example: comments A (replies a1, a2) and B
        // (no replies) give [A, a1, a2, B].
        List<List<Sub>> list = new ArrayList<>();
        for (int j = 0; j < size; j++){
            // size must not exceed the number of posts in root, because each index reads root's
            // data list and casts the item to DynamicListData.
            List<Comments> all_comments = ((DynamicListData) root.getData().getData().get(j)).getComments();
            //将第一级评论、第二级评论和所有的回复整合到一起
            List<Sub> comments = new ArrayList<>();
            for (int i = 0; i < all_comments.size(); i++){
                List<Sub> sub = all_comments.get(i).getSub();
                comments.add(new Sub(all_comments.get(i).getId(), all_comments.get(i).getMoments_id(), all_comments.get(i).getUid(), all_comments.get(i).getReply_id(),
                        all_comments.get(i).getContent(), all_comments.get(i).getTime(), all_comments.get(i).getStatus(), all_comments.get(i).getType(), all_comments.get(i).getReply_uid(),
                        all_comments.get(i).getNick(), all_comments.get(i).getAvatar(), null));
                // A comment whose reply list is null contributes only its own entry.
                if (sub != null){
                    comments.addAll(sub);
                }
            }
            list.add(comments);
        }
        return list;
    }
}
