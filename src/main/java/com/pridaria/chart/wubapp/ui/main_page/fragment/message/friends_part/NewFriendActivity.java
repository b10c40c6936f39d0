/*
 * Shows the logged-in user's friend applications as a list grouped by the first letter of each
 * applicant's pinyin nickname, with a side letter bar that jumps to the first row for a letter.
 * getFriendsApply loads the list on start, on pull-down and on tapping the status text. A 200
 * reply is turned into SortModel rows by filledData, sorted with PinyinComparator, reduced to its
 * present letters by getExist, and shown through a new SortAdapter. An accept goes from the
 * adapter's callback to acceptFriends, and a long press saves the row's uid and opens a popup
 * whose left button runs deleteFriendsApply. The tokenRetried flag is shared by the list load and
 * the delete, so a 4001 reply leads to at most one token refresh and one repeat before a reply
 * that is not 4001.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendsApplyData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendsApplyRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter.SortAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;
import com.pridaria.chart.wubapp.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewFriendActivity extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private LinearLayout linearLayout, linearLayout_add_phone_contacts;
    private SelfListView listView;
    private LinearLayout linearLayout_search;
    /**
     * Set only by a pull-down; getFriendsApply reads it once and clears it on both the offline and
     * the online path, so the next load starts from false again.
     */
    private boolean isRefresh = false;
    /**
     * True only while the repeat after a 4001 reply is pending. Every parsed reply assigns it the
     * new retry decision and every failed request clears it, so two 4001 replies in a row end in
     * the ordinary failure branch instead of looping.
     */
    private boolean tokenRetried;
    private TextView textView_network_status;

    private SortAdapter sortAdapter;
    private SideBar sideBar;// 右侧bar
    private TextView textView_dialog;

    //获取拼音
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Rebuilt from each successful list reply and sorted in place before it is passed to the new
     * SortAdapter.
     */
    private List<SortModel> SourceDateList;// 新朋友列表

    /**
     * Index i of this array names bucket i of lists, so the side bar gets its letters in this
     * order: A to Z, then "#".
     */
    public String[] b = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"};// 26个字母+1个特殊字符
    /**
     * Holds 27 buckets, one per entry of b, refilled by each getExist call; afterwards only
     * whether a bucket is empty is read.
     */
    private List<List<String>> lists = new ArrayList<>();
    private int pos;
    /**
     * Saved by the long-press handler and read later by deleteFriendsApply, including its 4001
     * repeat, so the delete targets the row that was long-pressed most recently.
     */
    private String from_uid;// 要删除的好友申请用户的id
    private TextView textView_add_newFriends;

    @Override
    public int getContentViewId() {
        return R.layout.new_friend_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        linearLayout_search = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_search);

        textView_add_newFriends = (TextView) findViewByIdNoCast(R.id.textView_add_newFriends);
        setOnClick(new View[]{textView_add_newFriends, findViewByIdNoCast(R.id.imageView_back)});

        // 侧边栏
        sideBar = (SideBar) findViewByIdNoCast(R.id.sideBar);
        textView_dialog = (TextView) findViewByIdNoCast(R.id.textView_dialog);

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(textView_dialog);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the current adapter and stores its uid as text for the
                // delete request; returning true marks the long press as handled.
                SortModel s = sortAdapter.getItem(position);
                pos = position;
                from_uid = s.getUid() + "";
                LogUtil.i("msg", "from_uid " + from_uid);
                LogUtil.i("msg", "pos " + pos);

                showPopUpWindow();
                return true;
            }
        });

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                LogUtil.i("msg", "该字母首次出现的位置:" + position);
                // The adapter's -1 result is skipped, so the list does not scroll for that letter.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The pull-down label is the current date and time in abbreviated form; isRefresh
                // is then set so the load skips setting status code 3.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isRefresh = true;
                getFriendsApply();
            }

            // Pull-up loads nothing; it only posts onRefreshComplete so the indicator is released.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上啦刷新
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 调用 onRefreshComplete 方法来停止刷新
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });

        // Makes the status text clickable so a failed or offline load can be retried from it; see
        // onClick.
        setOnClick(new View[]{textView_network_status});
    }

    @Override
    public void initData() {
        getFriendsApply();

    }

    @Override
    public void onClick(View v) {
        // Besides the activity's own views, the popup built in showPopUpWindow routes its
        // background and both buttons here. The background and the right button close the popup.
        // The left button sends the delete for the saved from_uid without closing it, and the
        // popup closes only when that delete succeeds and finds the row.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // When a network device is available the list is requested again; otherwise
                // NetWorkUtil.setNetworkMethod is called and nothing is loaded.
                if (NetWorkUtil.isNetDeviceAvailable(this)) {
                    getFriendsApply();
                } else {
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
            case R.id.linearLayout:
                popupWindow.dismiss();
                break;
            case R.id.textView_add_newFriends:
                startActivity(new Intent(this, AddFriendsActivity.class));
                break;
            case R.id.textView_left:
                deleteFriendsApply();
                break;
            case R.id.textView_right:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 为listView填充数据
     */
    private List<SortModel> filledData(List<FriendsApplyData> list) {

        // Builds one SortModel per reply entry, in the same order, and tags each with the
        // uppercased first character of getSelling's result for the nickname. For example, a
        // result starting with "z" gives "Z" and one starting with "3" gives "#". Every tag is
        // therefore one of the 27 entries of b, which getExist relies on.
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel(list.get(i).getId(), list.get(i).getUid(), list.get(i).getRelation_uid(), list.get(i).getNick(), list.get(i).getAvatar(), list.get(i).getNotes());
            //汉字转换成拼音
            String sortString = characterParser.getSelling(list.get(i).getNick()).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Requests the application list for the current uid and sets the status text, side bar, list
     * and refresh indicator from the outcome. It passes setNetWorkOnTextView code 4 when offline,
     * 3 before a request that no pull-down started, 0 for status 5000, and 6 for any other status
     * or a failed request; a 200 reply hides the status text instead.
     */
    private void getFriendsApply() {
        if (!NetWorkUtil.isNetWorkConnected(NewFriendActivity.this)) {
            // In the offline path the list is hidden and isRefresh is cleared, and
            // onRefreshComplete is posted so a pull-down that started this call is ended.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, NewFriendActivity.this, listView);
            listView.setVisibility(View.GONE);
            isRefresh = false;
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // 调用 onRefreshComplete 方法来停止刷新
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });

        } else {
            // isRefresh is true only for the load a pull-down starts. Every other load sets status
            // text code 3.
            if (!isRefresh) {// 代表第一次进来
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, NewFriendActivity.this, listView);
            }
            isRefresh = false;

            // The uid is appended as a path segment after "/uid/" on the apply endpoint address
            // returned by UrlUitls.
            String url = UrlUitls.getApiAddress("/api/v1/im/apply", true) + "/uid/" + BaseApplication.newInstance().getUid();
            LogUtil.i("msg", "获取好友申请列表数据地址 " + url);
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {

                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "获取好友申请列表数据返回 " + response.toString());
                    FriendsApplyRoot friendsApplyRoot = new Gson().fromJson(response.toString(), FriendsApplyRoot.class);
                    // retryToken is true only for a 4001 reply while no retry is pending.
                    // Assigning it back means the repeat request sees tokenRetried as true and
                    // cannot repeat again.
                    boolean retryToken = friendsApplyRoot.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (friendsApplyRoot.getStatus() == 200) {
                        sideBar.setVisibility(View.VISIBLE);
                        // Each 200 reply replaces the rows, their order and the side-bar letters,
                        // and builds a new adapter from new SortModel objects, so isFriends marks
                        // set by earlier accepts are not kept. The accept listener is attached to
                        // the new adapter after the adapter is set on the list view.
                        SourceDateList = filledData(friendsApplyRoot.getData());
                        // 根据a-z进行排序源数据
                        Collections.sort(SourceDateList, pinyinComparator);
                        List<String> ex = getExist(SourceDateList);
                        String[] des = ex.toArray(new String[ex.size()]);
                        // For example, sorted tags A, A, C, # give the side bar A, C, #.
                        sideBar.setB(des);
                        sortAdapter = new SortAdapter(NewFriendActivity.this, SourceDateList, 2);
                        listView.setAdapter(sortAdapter);

                        textView_network_status.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        pullToRefreshScrollView.onRefreshComplete();
                        sortAdapter.setOnFriendsAcceptListener(new SortAdapter.OnFriendsAcceptListener() {
                            @Override
                            public void acceptFriendsInvite(int position) {
                                // The callback's position is passed on so that acceptFriends can
                                // find the same row when its reply arrives.
                                acceptFriends(sortAdapter.getItem(position).getUid() + "", position);
                            }
                        });
                    } else if (retryToken) {
                        BaseApplication.newInstance().getLoginToken();
                        // Status 4001 calls getLoginToken and then requests the whole list again, once.
                        getFriendsApply();
                    } else if (friendsApplyRoot.getStatus() == 5000) {
                        // Status 5000 hides the side bar and the list, shows a toast and status
                        // code 0, and stops the refresh indicator.
                        sideBar.setVisibility(View.GONE);
                        ToastUtil.showToast("暂无数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, NewFriendActivity.this, listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 调用 onRefreshComplete 方法来停止刷新
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else {
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, NewFriendActivity.this, listView);
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Clearing the flag lets a later 4001 reply, from either the list load or the
                    // delete, trigger its own token refresh.
                    tokenRetried = false;
                    sideBar.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, NewFriendActivity.this, listView);

                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 调用 onRefreshComplete 方法来停止刷新
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns each letter that at least one model carries as its sort letter, in the order of b
     * and however often the letter occurs; for example, tags C, A, C return A, C. A tag outside b
     * matches no case and is dropped.
     */
    private List<String> getExist(List<SortModel> list) {
        List<String> list_ex = null;
        // 每次重新统计，避免刷新后保留旧的字母
        lists.clear();
        for (int i = 0; i < 27; i++) {
            List<String> l = new ArrayList<>();
            lists.add(l);
        }
        list_ex = new ArrayList<>();
        for (SortModel model : list) {
            String tag = model.getSortLetters();
            switch (tag) {
                case "A":
                    lists.get(0).add(tag);
                    break;
                case "B":
                    lists.get(1).add(tag);
                    break;
                case "C":
                    lists.get(2).add(tag);
                    break;
                case "D":
                    lists.get(3).add(tag);
                    break;
                case "E":
                    lists.get(4).add(tag);
                    break;
                case "F":
                    lists.get(5).add(tag);
                    break;
                case "G":
                    lists.get(6).add(tag);
                    break;
                case "H":
                    lists.get(7).add(tag);
                    break;
                case "I":
                    lists.get(8).add(tag);
                    break;
                case "J":
                    lists.get(9).add(tag);
                    break;
                case "K":
                    lists.get(10).add(tag);
                    break;
                case "L":
                    lists.get(11).add(tag);
                    break;
                case "M":
                    lists.get(12).add(tag);
                    break;
                case "N":
                    lists.get(13).add(tag);
                    break;
                case "O":
                    lists.get(14).add(tag);
                    break;
                case "P":
                    lists.get(15).add(tag);
                    break;
                case "Q":
                    lists.get(16).add(tag);
                    break;
                case "R":
                    lists.get(17).add(tag);
                    break;
                case "S":
                    lists.get(18).add(tag);
                    break;
                case "T":
                    lists.get(19).add(tag);
                    break;
                case "U":
                    lists.get(20).add(tag);
                    break;
                case "V":
                    lists.get(21).add(tag);
                    break;
                case "W":
                    lists.get(22).add(tag);
                    break;
                case "X":
                    lists.get(23).add(tag);
                    break;
                case "Y":
                    lists.get(24).add(tag);
                    break;
                case "Z":
                    lists.get(25).add(tag);
                    break;
                case "#":
                    lists.get(26).add(tag);
                    break;
            }
        }
        // Bucket i is non-empty exactly when b[i] occurred, so presence, not count, decides the
        // result.
        for (int i = 0; i < 27; i++) {
            if (lists.get(i).size() != 0) {
                list_ex.add(b[i]);
            }
        }
        return list_ex;
    }

    /**
     * Posts from_uid, the current uid and action "accept" to the accept endpoint. On status 200 it
     * marks the row at the given position with setIsFriends("1") and redraws it. Any other status
     * shows a failure toast, a failed request shows a network-error toast, and no 4001 retry is
     * made here.
     */
    private void acceptFriends(String from_uid, final int position) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("from_uid", from_uid));
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("action", "accept"));
        LogUtil.i("msg", "from_uid " + from_uid);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "action " + "accept");
        String url = UrlUitls.getApiAddress("/api/v1/im/accept", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "同意加好友返回 " + response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                if (resetRoot.getStatus() == 200) {
                    // The row is read again by position when the reply arrives and is then matched
                    // by object identity in the adapter's list, so the loop stops at that same
                    // object and marks it.
                    SortModel s = sortAdapter.getItem(position);
                    List<SortModel> list = sortAdapter.getList();
                    for (SortModel sortModel : list) {
                        if (s == sortModel) {
                            sortModel.setIsFriends("1");
                            sortAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    ToastUtil.showToast("添加好友成功");
                } else {
                    ToastUtil.showToast("添加好友失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * Null until the first long press. Each showPopUpWindow call replaces it, and onClick and
     * deleteFriendsApply dismiss whichever popup it holds at that moment.
     */
    PopupWindow popupWindow = null;

    /**
     * Inflates a new confirm-delete popup on each call, wires its background and both buttons to
     * this activity's onClick, and shows it centred over the relativeLayout view.
     */
    private void showPopUpWindow() {
        View view = View.inflate(this, R.layout.unbind_account_popupwindow, null);

        TextView textView_title = (TextView) view.findViewById(R.id.textView_title);
        TextView textView_left = (TextView) view.findViewById(R.id.textView_left);
        TextView textView_right = (TextView) view.findViewById(R.id.textView_right);

        textView_title.setText("是否删除该好友申请");

        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(this);
        textView_left.setOnClickListener(this);
        textView_right.setOnClickListener(this);

        // The popup is sized with the width and height from DisplayUtil, and setFocusable(true)
        // lets it take focus while it is open.
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(this), DisplayUtil.getDensity_Height(this));

        popupWindow.setFocusable(true);

        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout), Gravity.CENTER,
                0, 0);
        // The window is dimmed to alpha 0.3 while the popup shows, and the dismiss listener
        // restores it to 1, so each dismiss call, whether from the background, the right button or
        // a successful delete, undoes the dimming.
        backgroundAlpha(0.3f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of this activity's whole window, from 0.0 for transparent to 1.0 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Posts the saved from_uid, the current uid and action "delete" to the same endpoint
     * acceptFriends uses; only the action value differs from the accept request.
     */
    private void deleteFriendsApply() {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("from_uid", from_uid));
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("action", "delete"));
        LogUtil.i("msg", "from_uid " + from_uid);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "action " + "delete");
        String url = UrlUitls.getApiAddress("/api/v1/im/accept", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "删除好友申请 " + response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = resetRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (resetRoot.getStatus() == 200) {
                    // Scanning from the end keeps the lower indices valid across a removal, and
                    // the break stops at the first match, so when uids repeat only the last such
                    // row is removed.
                    List<SortModel> l = sortAdapter.getList();
                    // The loop removes the row whose uid matches the saved from_uid. When none
                    // matches, nothing is removed, no toast is shown and the popup stays open.
                    for (int i = l.size() - 1; i >= 0; i--) {
                        if ((l.get(i).getUid() + "").equals(from_uid)) {
                            l.remove(i);
                            ToastUtil.showToast("删除成功");
                            sortAdapter.notifyDataSetChanged();
                            popupWindow.dismiss();
                            break;
                        }
                    }
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // Status 4001 calls getLoginToken and then sends the same delete again once, with
                    // the same saved from_uid.
                    deleteFriendsApply();
                } else {
                    // A second 4001 reply in a row also lands here, because tokenRetried is true
                    // at that point.
                    ToastUtil.showToast("删除失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

}
