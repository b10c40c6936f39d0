/*
 * Shows the signed-in user's friend list inside a pull-to-refresh scroll view, sorted by the
 * pinyin of each nickname and grouped under the letters A–Z or "#". initData seeds friends_url and
 * calls getFriends. On status 200, getFriends turns the JSON into SortModel entries through
 * filledData, sorts them with PinyinComparator, gives the SideBar only the letters getExist finds,
 * and installs a new SortAdapter. It also measures the two header rows into height, which the
 * SideBar listener adds to the height of the rows above a letter to choose the scroll target. The
 * isRefresh and tokenRetried flags carry state between a pull, the load it starts and that load's
 * one retry.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendsData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendsRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter.SortAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Friend_fragment extends BaseFragment {

    /**
     * Built once, when the fragment instance is created, from the uid held at that moment;
     * initData copies it into friends_url, which the 4001 branch later rebuilds.
     */
    final String url = UrlUitls.getApiAddress("/api/v1/im/friends", true)
            + "/uid/" + BaseApplication.newInstance().getUid();

    private RelativeLayout relativeLayout_list;
    private ListView listView_message;
    private SortAdapter adapter;
    private TextView textView_network_status;
    private SideBar sideBar;
    private TextView textView_dialog;
    // Converts nicknames to pinyin for sorting
    private CharacterParser characterParser;
    /**
     * Replaced as a whole on each successful load, and handed to the new SortAdapter built from
     * it.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;
    private PullToRefreshScrollView scrollView;
    // True for the load a pull to refresh starts; suppresses the loading status text
    private boolean isRefresh = false;
    private String friends_url;
    // True while the single retry after status 4001 is in progress
    private boolean tokenRetried = false;

    // Sidebar index letters
    public String[] b = {"A", "B", "C", "D",
            "E", "F", "G", "H",
            "I", "J", "K", "L",
            "M", "N", "O", "P",
            "Q", "R", "S", "T",
            "U", "V", "W", "X",
            "Y", "Z", "#"};
    /**
     * Scratch buckets for getExist: index i collects the tags equal to b[i], so the list always
     * holds 27 entries after a call.
     */
    private List<List<String>> lists = new ArrayList<>();

    // Combined height of the header rows above the list
    private int height;
    private LinearLayout linearLayout_new_friends;
    private LinearLayout linearLayout_circle;

    @Override
    protected int getResource() {
        return R.layout.friend_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View rootView) {
        relativeLayout_list = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_list);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        scrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);

        sideBar = (SideBar) findViewByIdNoCast(R.id.sideBar);
        textView_dialog = (TextView) findViewByIdNoCast(R.id.textView_dialog);

        listView_message = (ListView) findViewByIdNoCast(R.id.listView_message);


        linearLayout_new_friends = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_new_friends);
        linearLayout_circle = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_circle);

        // Both header rows route to onClick, which opens NewFriendActivity or CircleActivity.
        setOnClick(new View[]{linearLayout_new_friends, linearLayout_circle});


        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(textView_dialog);

        // Open a chat with the tapped friend
        listView_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a successful load, so adapter is set by the time a row can
                // be tapped.
                SortModel sortModel = adapter.getItem(position);
                String target = sortModel.getIm_uid();
                LogUtil.i("msg", "target " + target);
                LogUtil.i("msg", "appkey YOUR_APP_KEY");
                // The chat screen is addressed by the friend's IM uid, not by the uid used in the
                // friends URL.
                Intent intent = BaseApplication.newInstance().getmIMKit().getChattingActivityIntent(target, "YOUR_APP_KEY");
                startActivity(intent);
            }
        });

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only this load skips the loading status text; getFriends sets it back to false.
                isRefresh = true;
                getFriends();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing to load on pull-up; just end the refresh state
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                });

            }
        });


        // Scroll to the first entry of the touched letter
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The sidebar can be touched before the first load succeeds, when adapter is still
                // null.
                if (adapter == null) {
                    return;
                }
                // The touched letter's first character is looked up among the adapter's sections;
                // a result of -1 means no friend is filed under it, and nothing scrolls.
                int position = adapter.getPositionForSection(s.charAt(0));
                LogUtil.i("msg", "\u8be5\u5b57\u6bcd\u9996\u6b21\u51fa\u73b0\u7684\u4f4d\u7f6e:" + position);
                if (position != -1) {
                    // Measured list height up to the matching position; added to the header height
                    // it gives the scroll target, e.g. headers of 120 px plus 300 px of rows
                    // scroll to y = 420.
                    final int listView_height = ListViewUtil.getMeasureListViewHeight(listView_message, position);
                    LogUtil.i("msg", "\u5934\u90e8\u9ad8\u5ea6\uff1a" + height);
                    LogUtil.i("msg", "\u6761\u76ee\u7684\u9ad8\u5ea6:" + listView_height);
                    LogUtil.i("msg", "\u6ed1\u52a8\u7684\u9ad8\u5ea6:" + (height + listView_height));
                    // The scroll is posted to the view's message queue rather than run inside the
                    // touch callback.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, height + listView_height);
                        }
                    });
                }

            }
        });

        // Tapping the status text retries the load or, with no usable network device, opens the
        // network settings.
        setOnClick(new View[]{textView_network_status});

    }

    @Override
    protected void initData() {
        // friends_url starts equal to url; only the 4001 retry path assigns it a freshly built
        // address.
        friends_url = url;
        getFriends();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_network_status: {
                // Retries only when a network device is available; otherwise the user is sent to
                // change network settings instead.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    getFriends();
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
            }case R.id.linearLayout_new_friends: {
                Intent intent = new Intent(getActivity(), NewFriendActivity.class);
                startActivity(intent);
                break;
            }case R.id.linearLayout_circle: {
                Intent intent = new Intent(getActivity(), CircleActivity.class);
                startActivity(intent);
                break;
            }
        }
    }


    /**
     * Every outcome except a first status 4001 ends the pull-to-refresh state through
     * scrollView.post, so a pull never stays spinning. A first status 4001 calls this method again once.
     */
    private void getFriends(){
        // Offline: status code 4 is shown and the list hidden, and isRefresh is cleared so the
        // next load shows its loading text again.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), relativeLayout_list);
            relativeLayout_list.setVisibility(View.GONE);
            isRefresh = false;
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.onRefreshComplete();
                }
            });
        } else {
            // The loading status text appears on every load except a pull-down.
            if (!isRefresh) {
                // Status code 3 is shown while the request runs, except when a pull-down started
                // the load.
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), relativeLayout_list);
            }
            // Cleared before the request, so the retry after 4001 and any later non-pull load show
            // the loading text.
            isRefresh = false;
            LogUtil.i("msg", "friends_url " + friends_url);
            OkHttpUtil.get(friends_url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "\u83b7\u53d6\u597d\u53cb\u5217\u8868\u4fe1\u606f\u8fd4\u56de " + response.toString());
                    Gson gson = new Gson();
                    // The whole response body is parsed into FriendsRoot; its status field decides
                    // which of the three branches below runs.
                    FriendsRoot root = gson.fromJson(response.toString(), FriendsRoot.class);
                    if (root.getStatus() == 200) {
                        // A success clears the retry flag, so a 4001 on some later load gets its
                        // own single retry.
                        tokenRetried = false;
                        SourceDateList = filledData(root.getData());

                        // Sort by pinyin
                        Collections.sort(SourceDateList, pinyinComparator);
                        List<String> ex = getExist(SourceDateList);
                        String[] des = ex.toArray(new String[ex.size()]);
                        sideBar.setB(des);
                        // A fresh adapter is built for every successful load instead of updating
                        // the old one; mode 1 is passed through to SortAdapter.
                        adapter = new SortAdapter(getActivity(), SourceDateList, 1);
                        listView_message.setAdapter(adapter);

                        // Runs after setAdapter so the measurement sees the rows of the new list.
                        ListViewUtil.measureListViewHeight(listView_message);

                        // Header height is the offset added when scrolling to a letter
                        linearLayout_circle.measure(0,0);
                        linearLayout_new_friends.measure(0,0);
                        height = DisplayUtil.getViewMeasuredHeight(linearLayout_circle) +
                                DisplayUtil.getViewMeasuredHeight(linearLayout_new_friends);
                        LogUtil.i("msg", "\u6ed1\u52a8\u7684\u8ddd\u79bb " + height);




                        textView_network_status.setVisibility(View.GONE);
                        relativeLayout_list.setVisibility(View.VISIBLE);

                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.onRefreshComplete();
                            }
                        });

                    }else if (root.getStatus() == 4001 && !tokenRetried){
                        // Token expired: request a new one and retry with it
                        tokenRetried = true;
                        BaseApplication.newInstance().getLoginToken();
                        // Rebuilt from the current uid, so the retry can use a value that changed
                        // since url was built.
                        friends_url = UrlUitls.getApiAddress("/api/v1/im/friends", true) + "/uid/" + BaseApplication.newInstance().getUid();
                        // The retry leaves the refresh spinner running; whichever branch the
                        // second response reaches ends it.
                        getFriends();
                    } else {
                        // Any other status, or a repeated 4001, shows status code 0, hides the
                        // list and resets the retry flag.
                        tokenRetried = false;
                        ToastUtil.showToast("\u6682\u65e0\u6570\u636e");
                        relativeLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), relativeLayout_list);

                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {

                                scrollView.onRefreshComplete();
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    // Transport failure shows status code 6; it also resets tokenRetried, so a
                    // retry that fails this way does not block the next one.
                    tokenRetried = false;
                    ToastUtil.showToast("\u6682\u65e0\u6570\u636e");
                    relativeLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), relativeLayout_list);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    });
                }
            });
        }

    }


    /**
     * Maps each FriendsData to a SortModel in the server's order, filing it under the upper-cased
     * first pinyin letter of the nickname; an empty input gives an empty list.
     */
    private List<SortModel> filledData(List<FriendsData> list) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list.size(); i++) {
            FriendsData f = list.get(i);
            SortModel sortModel = new SortModel(f.getUid(), f.getNick(), f.getUser_type(), f.getGender(), f.getIm_uid(), f.getCity_name(), f.getType(), f.getAvatar());
            sortModel.setName(list.get(i).getNick());
            // First pinyin letter of the nickname; anything outside A-Z goes under "#"
            String pinyin = characterParser.getSelling(list.get(i).getNick());
            // For example, a nickname whose pinyin starts "li" files under "L", while one starting
            // with "7" yields "7", fails the [A-Z] test and goes under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

        return mSortList;

    }


    // Returns the index letters that have at least one friend
    private List<String> getExist(List<SortModel> list) {
        // Cleared first so buckets from the previous load are not counted again.
        lists.clear();
        for (int i = 0; i < 27; i++) {
            List<String> l = new ArrayList<>();
            lists.add(l);
        }
        List<String> list_ex = new ArrayList<>();

        // Each tag lands in the bucket whose index matches its place in b; filledData only
        // produces A–Z or "#", so the default case is not reached with its output.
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
                default:
                    break;
            }
        }

        // Letters come out in b's order whatever order the friends had, e.g. friends under Z, C
        // and # give ["C", "Z", "#"].
        for (int i = 0; i < 27; i++) {
            if (lists.get(i).size() != 0) {
                list_ex.add(b[i]);
            }
        }
        return list_ex;

    }
}
