/*
 * Lets the user pick friends from an alphabetically indexed list, then either create a new group
 * with them or invite them into the group named by the tribe_id extra. With a tribe_id,
 * getCircleInfo first loads that group's members into list1 and then calls getFriends, which skips
 * friends already in the group; otherwise getFriends runs directly. getFriends builds lettered
 * SortModels, sorts them, tells the SideBar which letters exist and installs a SortAdapter. Taps
 * toggle each model's choice flag, and the confirm button posts the chosen uids. Each request
 * retries once after a 4001 status, tracked through the shared tokenRetried flag.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleDetailRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CreateCircleRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendsData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendsRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.Member;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter.SortAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.entity.InvateFriendsTribesRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;
import com.pridaria.chart.wubapp.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateCircleActivity extends BaseActivity {
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private SelfListView listView;
    private Button button_ensure;
    private LinearLayout linearLayout_search;
    private String tribe_id; // 加好友进群的群id
    private SideBar sideBar;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Friends shown in the list, rebuilt on every successful friends load and sorted by
     * pinyinComparator before it reaches the adapter.
     */
    private List<SortModel> SourceDateList;
    private SortAdapter adapter;
    private TextView textView_dialog; // 提示文字！
    /**
     * Fields of the locally stored self record, split on "&&&&"; createCircle reads index 3, so
     * the stored string must hold at least four fields.
     */
    private String[] arr_self;
    /**
     * Last comma-joined uid string sent by the confirm button; in create mode it starts with the
     * user's own uid.
     */
    private String uids;
    /**
     * Members of the group being joined, set by getCircleInfo on success; it stays null in create
     * mode, and getFriends treats null as no filtering.
     */
    List<Member> list1;
    private int height;
    /**
     * Address that getFriends actually requests; initData resets it to url, and the token retry
     * replaces it with a rewritten copy of url.
     */
    private String friends_url;
    /**
     * Friends endpoint with the current user's uid appended, evaluated once when the activity
     * object is constructed.
     */
    final String url = UrlUitls.getApiAddress("/api/v1/im/friends", true) + "/uid/" + BaseApplication.newInstance().getUid();
    /**
     * Index letters in bucket order: getExist maps bucket i of lists to b[i], so the 26 letters
     * and the trailing "#" must stay in this order.
     */
    public String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * 27 scratch buckets reused by getExist, one per entry of b.
     */
    private List<List<String>> lists = new ArrayList<>();
    /**
     * Shared by all four requests: set to true only when a 4001 response triggers a retry, and
     * reset by the next response or failure, so a chain of 4001 answers gets just one retry.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.create_circle_activity;
    }

    @Override
    public void beforeInitView() {
        // A null tribe_id selects create mode; a group id selects invite mode.
        tribe_id = getIntent().getStringExtra("tribe_id");
        // 获取自己的数据
        arr_self = getSharedPreferences("self", MODE_PRIVATE).getString("self", "").split("&&&&");
        LogUtil.i("msg", "tribe_id " + tribe_id);
    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = (SelfListView) findViewByIdNoCast(R.id.listView);
        button_ensure = (Button) findViewByIdNoCast(R.id.button_ensure);
        linearLayout_search = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_search);
        sideBar = (SideBar) findViewByIdNoCast(R.id.sideBar);
        textView_dialog = (TextView) findViewByIdNoCast(R.id.textView_dialog);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The SideBar shows the letter being touched in textView_dialog.
        sideBar.setTextView(textView_dialog);

        // Toggles the tapped friend between chosen ("1") and not chosen ("0"); a null flag counts
        // as not chosen, so the first tap on a fresh model selects it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<SortModel> list = adapter.getList();
                SortModel sortModel = adapter.getItem(i);
                LogUtil.i("msg", "是否选中 " + sortModel.getIsChoose());
                // Finds the tapped model by reference in the adapter's list and flips only that
                // entry; break stops after the first match.
                for (SortModel s : list) {
                    if (s == sortModel) {
                        if (s.getIsChoose() != null && !s.getIsChoose().equals("0")) {
                            s.setIsChoose("0");
                        } else {
                            s.setIsChoose("1");
                        }
                        break;
                    }
                }
                // Redraws the rows so the new choice state shows.
                adapter.notifyDataSetChanged();
            }
        });

        /**
         * 下拉刷新监听
         */
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the pull header with the current date and time before reloading.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A refresh reloads only the friends list; in invite mode it reuses the members
                // already in list1 and does not ask for the group again.
                getFriends();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no friend starts with the touched letter,
                // and the list then keeps its position. The adapter is set by getFriends, so the
                // letter bar depends on a completed friends load.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
        // Back, confirm and the network-status text all route to onClick.
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), button_ensure, textView_network_status});
    }

    @Override
    public void initData() {
        // Starts every load from the original url, discarding any token-rewritten address.
        friends_url = url;
        // Invite mode needs the group's members before the friends list, so getCircleInfo runs
        // first and calls getFriends itself.
        if (tribe_id != null) {
            getCircleInfo();
        } else {
            getFriends();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // Tapping the status text repeats the same load as initData when a network device
                // is available, otherwise it calls NetWorkUtil.setNetworkMethod.
                if (NetWorkUtil.isNetDeviceAvailable(this)) {
                    if (tribe_id != null) {
                        getCircleInfo();
                    } else {
                        getFriends();
                    }
                } else {
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
            case R.id.button_ensure:
                // No adapter means no friends list has been loaded yet, so there is nothing to
                // choose.
                if (adapter == null) {
                    ToastUtil.showToast("请选择群成员");
                    break;
                }
                StringBuilder stringBuilder = new StringBuilder();
                List<SortModel> list = adapter.getList();
                LogUtil.i("msg", "数据源 " + (list == null));
                // Collects each chosen uid followed by a comma, e.g. chosen uids 5 and 9 give
                // "5,9,".
                for (SortModel s : list) {
                    if (s.getIsChoose() != null && s.getIsChoose().equals("1")) {
                        stringBuilder.append(s.getUid()).append(",");
                    }
                }
                // An empty builder means no row was chosen.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    ToastUtil.showToast("请选择群成员");
                    return;
                }
                String res = stringBuilder.toString();
                // Strips the trailing comma, so "5,9," becomes "5,9"; inviting sends only the
                // chosen friends.
                if (!StringUtil.isEmpty(tribe_id)) {// 为加好友
                    uids = res.substring(0, res.length() - 1);
                    inviteTribes(uids);
                } else {// 创建群
                    // Creating a group puts the user's own uid in front, e.g. own uid 1 with
                    // "5,9," gives "1,5,9".
                    uids = BaseApplication.newInstance().getUid() + "," + res.substring(0, res.length() - 1);
                    createCircle(uids);
                }
                break;
        }

    }

    /**
     * 创建圈子
     */

    private void createCircle(final String uids) {
        // Posts the member list, a group name made of the fourth self field plus the suffix 创建的群,
        // tribe_type 0 and notice 暂无 to the create endpoint.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uids", uids));
        list.add(new OkHttpUtil.Param("tribe_name", arr_self[3] + "创建的群"));
        list.add(new OkHttpUtil.Param("tribe_type", "0"));
        list.add(new OkHttpUtil.Param("notice", "暂无"));
        LogUtil.i("msg", "uids" + uids);
        LogUtil.i("msg", "tribe_name " + arr_self[3] + "创建的群");
        String url = UrlUitls.getApiAddress("/api/v1/im/create", true);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "创建圈子返回 " + response.toString());
                CreateCircleRoot root = new Gson().fromJson(response.toString(), CreateCircleRoot.class);
                // retryToken is true only for a 4001 reply when no retry is pending; storing it
                // back means the repeated request's own 4001 answer gets retryToken false and ends
                // in the failure toast.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("创建群成功");
                    // Result code 2000 tells the caller a group was created; the invite path
                    // finishes without setting a result.
                    setResult(2000);
                    finish();
                } else if (retryToken) {
                    // Asks BaseApplication for a login token and then repeats the post with the
                    // same uids.
                    BaseApplication.newInstance().getLoginToken();
                    createCircle(uids);
                } else {
                    ToastUtil.showToast("创建群失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure clears the retry flag so a later request may retry again.
                tokenRetried = false;
                ToastUtil.showToast("创建群失败");
            }
        }, list);
    }

    /**
     * 获取好友列表models
     */
    private void getFriends() {
        // The network check runs only in create mode; in invite mode getCircleInfo has already
        // checked and shown the loading state before calling here.
        if (tribe_id == null) {
            if (!NetWorkUtil.isNetWorkConnected(this)) {
                // Status code 4 on the status text, with the list hidden, shows the no-connection
                // state; the pull header is closed and no request is sent.
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
                listView.setVisibility(View.GONE);
                // onRefreshComplete is posted to the scroll view's message queue, so the pull
                // header closes on the UI thread after the current work.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                return;
            } else {
                // 网络有升的时候就加载 加载的圈圈
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
            }
        }

        LogUtil.i("msg", "friends_url " + friends_url);
        // Requests friends_url, which holds the token-rewritten address after a 4001 retry.
        OkHttpUtil.get(friends_url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "获取好友列表信息返回 " + response.toString());
                FriendsRoot root = new Gson().fromJson(response.toString(), FriendsRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Keeps only friends whose uid matches no member in list1; count is the number
                    // of matches, so any count above zero drops the friend. Each friend is
                    // compared against every member.
                    if (list1 != null) {// 去掉已在群里的好友
                        List<FriendsData> l = new ArrayList<>();
                        for (int i = 0; i < root.getData().size(); i++) {
                            int count = 0;
                            for (int j = 0; j < list1.size(); j++) {
                                if (list1.get(j).getUid().equals(root.getData().get(i).getUid())) {
                                    count++;
                                }
                            }
                            LogUtil.i("msg", "count " + count);
                            if (count == 0) {
                                // Kept friends are copied field by field into new FriendsData
                                // objects before filledData converts them.
                                l.add(new FriendsData(root.getData().get(i).getUid(), root.getData().get(i).getNick(),
                                        root.getData().get(i).getUser_type(), root.getData().get(i).getGender(),
                                        root.getData().get(i).getIm_uid(), root.getData().get(i).getType(),
                                        root.getData().get(i).getCity_name(), root.getData().get(i).getAvatar()));
                            }
                        }
                        SourceDateList = filledData(l);
                    } else {
                        SourceDateList = filledData(root.getData());
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    // 得到存在的数组
                    List<String> ex = getExist(SourceDateList);
                    // The letters present, in A to Z then # order, become the SideBar's entries,
                    // so the bar lists only letters that have friends.
                    String[] des = ex.toArray(new String[ex.size()]);
                    sideBar.setB(des);
                    // A new adapter over freshly built SortModels replaces the old one on every
                    // load, so choices stored on the earlier models are not carried over.
                    adapter = new SortAdapter(CreateCircleActivity.this, SourceDateList, 3);
                    listView.setAdapter(adapter);

                    LogUtil.i("msg", "滑动的距离 " + height);
                    // Success shows the letter bar and the list and hides the status text.
                    sideBar.setVisibility(View.VISIBLE);
                    textView_network_status.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // The segment runs from the start of "/token/" to the end of the device id.
                    // For ".../token/abc/deviceid/x/uid/1" it is "/token/abc/deviceid/x", which is
                    // replaced by the fresh token and device id. The url must contain "/token/"
                    // before "/deviceid/".
                    int begin = url.indexOf("/token/");
                    // end runs past "/deviceid/" by the length of the device id BaseApplication
                    // reports now, so the device id inside url must have that same length for the
                    // cut to land on its end.
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String oldSegment = url.substring(begin, end);
                    String tokenAndDeviceId = UrlUitls.getTokenAndDeviceId();
                    String new_url = url.replace(oldSegment, tokenAndDeviceId);
                    // The rewritten address is rebuilt from url each time and stored in
                    // friends_url, so the recursive getFriends call requests it.
                    friends_url = new_url;
                    getFriends();
                } else {
                    // Any other status hides the list and letter bar and shows status code 0 on
                    // the status text.
                    sideBar.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, CreateCircleActivity.this, listView);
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
                // A failed request clears the retry flag and shows status code 6 with the list and
                // letter bar hidden.
                tokenRetried = false;
                sideBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, CreateCircleActivity.this, listView);
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<FriendsData> list) {
        // Builds one SortModel per friend, with the nick as display name and a sort letter taken
        // from the nick's pinyin.
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            FriendsData f = list.get(i);
            SortModel sortModel = new SortModel(f.getUid(), f.getNick(), f.getUser_type(), f.getGender(),
                    f.getIm_uid(), f.getCity_name(), f.getType(), f.getAvatar());
            sortModel.setName(list.get(i).getNick());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getNick());
            // Takes the first pinyin character in upper case; substring(0, 1) needs a non-empty
            // pinyin string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Anything outside A to Z, e.g. a leading digit "7", is filed under "#", the last
                // index entry, while a pinyin starting with "z" gives "Z".
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 取得存在的首字母
     */
    private List<String> getExist(List<SortModel> list) {
        // Clears and rebuilds the 27 empty buckets, so letters from an earlier load do not linger.
        lists.clear();
        for (int i = 0; i < 27; i++) {
            List<String> l = new ArrayList<>();
            lists.add(l);
        }
        List<String> list_ex = new ArrayList<>();
        // Drops each model's letter into the bucket whose index matches its position in b; a
        // letter outside b matches no case and is ignored.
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
        // Emits each letter whose bucket is non-empty, in b order; e.g. letters A, A, Z, # give
        // [A, Z, #].
        for (int i = 0; i < 27; i++) {
            if (lists.get(i).size() != 0) {
                list_ex.add(b[i]);
            }
        }
        return list_ex;
    }

    /**
     * 邀请好友入群
     */

    private void inviteTribes(final String uids) {
        // Posts the user's uid, the chosen friend uids and the group id to the invite endpoint.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("uids", uids));
        list.add(new OkHttpUtil.Param("tribe_id", tribe_id));
        String url = UrlUitls.getApiAddress("/api/v1/im/invite", true);
        LogUtil.i("msg", "uid " + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "uids " + uids);
        LogUtil.i("msg", "tribe_id " + tribe_id);
        LogUtil.i("msg", "url " + url);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "邀请入群 " + response.toString());
                InvateFriendsTribesRoot root = new Gson().fromJson(response.toString(),
                        InvateFriendsTribesRoot.class);
                // Same one-retry rule as createCircle: a 4001 reply retries only when no retry is
                // already pending.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("邀请入群成功");
                    // On success the activity closes without a result code.
                    finish();
                } else if (retryToken) {
                    // Requests a fresh token, then repeats the invite with the same uids.
                    BaseApplication.newInstance().getLoginToken();
                    // 递归调用
                    inviteTribes(uids);
                } else {
                    ToastUtil.showToast("邀请好友失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Clears the retry flag after a transport failure.
                tokenRetried = false;
                ToastUtil.showToast("邀请好友失败");
            }
        }, list);
    }

    /**
     * 获取群成员
     */
    private void getCircleInfo() {
        // This check has no tribe_id condition because this method is only reached in invite mode.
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
        } else {
            // 网络有升的时候就加载 加载的圈圈
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
        }
        List<OkHttpUtil.Param> list = new ArrayList<>();
        // Asks the info endpoint for the group identified by tribe_id on behalf of the current
        // user.
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id", tribe_id));
        LogUtil.i("msg", "uid" + BaseApplication.newInstance().getUid());
        LogUtil.i("msg", "tribe_id" + tribe_id);
        LogUtil.i("msg", "请求地址 " + UrlUitls.getApiAddress("/api/v1/im/info", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/im/info", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "获取圈子信息返回 " + response.toString());
                CircleDetailRoot root = new Gson().fromJson(response.toString(), CircleDetailRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Storing the members before calling getFriends is what lets getFriends filter
                    // out people already in the group.
                    list1 = root.getData().getMembers();
                    getFriends();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // After requesting a token the same post is repeated; getApiAddress rebuilds
                    // the address on each call.
                    getCircleInfo();
                } else {
                    // Any other status shows code 0 and hides the list, and friends are not
                    // loaded.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, CreateCircleActivity.this, listView);
                    listView.setVisibility(View.GONE);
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
                // A transport failure clears the retry flag and shows status code 6 with the list
                // hidden.
                tokenRetried = false;
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, CreateCircleActivity.this, listView);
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
