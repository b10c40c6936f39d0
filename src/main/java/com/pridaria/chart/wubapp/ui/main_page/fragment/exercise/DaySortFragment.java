/*
 * Loads a daily ranking from the server and shows it in two parts: the first three entries fill
 * fixed views at the top, and the rest go into a list driven by SortListViewAdapter. A request
 * starts from initData, from a pull-down refresh, or from a tap on the network status text when
 * the device network is available. getDaySortFromNetWork checks connectivity, sends a GET, parses
 * the JSON with Gson and branches on its status code; on status 200 it splits the entries into
 * list_ahead and data, and setDaySortInfo then binds them. Each branch that does not resend the
 * request posts onRefreshComplete so the pull-to-refresh header closes, and tokenRetried limits
 * the 4001 branch to a single resend.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.main_page.entity.DaySortData;
import com.pridaria.chart.wubapp.ui.main_page.entity.DaySortRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class DaySortFragment extends BaseFragment {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView textView_network_status;// 网络状态
    private TextView textView_level1, textView_level2, textView_level3;
    private SelfListView listView;
    // 前三
    private SimpleDraweeView simpleDraweeView_pic1, simpleDraweeView_pic2, simpleDraweeView_pic3;
    private TextView textView_name1, textView_name2, textView_name3;
    private TextView textView_location1, textView_location2, textView_location3;
    private TextView textView_tag1, textView_tag2, textView_tag3;
    private TextView textView_score1, textView_score2, textView_score3;
    // 性别
    private ImageView imageView_gender1, imageView_gender2, imageView_gender3;
    /**
     * Replaced with a new instance on every successful response; the list never keeps an adapter
     * from an earlier response.
     */
    private SortListViewAdapter adapter;

    /**
     * Holds the ranking entries from the fourth onward. The adapter receives this same list
     * object, so the list view shows whatever this list holds when it is drawn.
     */
    private List<DaySortData> data;
    /**
     * Holds at most three entries; index 0, 1 and 2 fill the views ending in 1, 2 and 3.
     */
    private List<DaySortData> list_ahead;
    /**
     * True only while a resend caused by a 4001 status is in flight; the next response or failure
     * resets it, so two 4001 responses in a row end the refresh instead of looping.
     */
    private boolean tokenRetried;


    public DaySortFragment() {
        // Required empty public constructor
    }


    @Override
    protected int getResource() {
        return R.layout.day_sort_fragment;
    }

    @Override
    protected void beforeInitView() {
        // Both lists are created once and reused: each successful response clears and refills them
        // rather than replacing them.
        list_ahead = new ArrayList<>();
        data = new ArrayList<>();
    }

    /**
     * 实例化控件
     *
     * @param rootView
     */
    @Override
    protected void initView(View rootView) {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        // 显示等级
        textView_level1 = (TextView) findViewByIdNoCast(R.id.textView_level1);
        textView_level2 = (TextView) findViewByIdNoCast(R.id.textView_level2);
        textView_level3 = (TextView) findViewByIdNoCast(R.id.textView_level3);
        // The level labels for the top three are hidden here, and nothing in this class makes them
        // visible again.
        textView_level1.setVisibility(View.GONE);
        textView_level2.setVisibility(View.GONE);
        textView_level3.setVisibility(View.GONE);

        listView = (SelfListView) findViewByIdNoCast(R.id.listView);

        simpleDraweeView_pic1 = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic1);
        simpleDraweeView_pic2 = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic2);
        simpleDraweeView_pic3 = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic3);

        textView_name1 = (TextView) findViewByIdNoCast(R.id.textView_name1);
        textView_name2 = (TextView) findViewByIdNoCast(R.id.textView_name2);
        textView_name3 = (TextView) findViewByIdNoCast(R.id.textView_name3);

        textView_location1 = (TextView) findViewByIdNoCast(R.id.textView_location1);
        textView_location2 = (TextView) findViewByIdNoCast(R.id.textView_location2);
        textView_location3 = (TextView) findViewByIdNoCast(R.id.textView_location3);

        textView_tag1 = (TextView) findViewByIdNoCast(R.id.textView_tag1);
        textView_tag2 = (TextView) findViewByIdNoCast(R.id.textView_tag2);
        textView_tag3 = (TextView) findViewByIdNoCast(R.id.textView_tag3);

        textView_score1 = (TextView) findViewByIdNoCast(R.id.textView_score1);
        textView_score2 = (TextView) findViewByIdNoCast(R.id.textView_score2);
        textView_score3 = (TextView) findViewByIdNoCast(R.id.textView_score3);

        // 性别
        imageView_gender1 = (ImageView) findViewByIdNoCast(R.id.imageView_gender1);
        imageView_gender2 = (ImageView) findViewByIdNoCast(R.id.imageView_gender2);
        imageView_gender3 = (ImageView) findViewByIdNoCast(R.id.imageView_gender3);

        // Registers the status text so that taps on it reach onClick, which either reloads or
        // opens network settings.
        setOnClick(new View[]{
                textView_network_status,
        });
        // 刷新
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Formats the current time with date and time, abbreviated, and shows it as the
                // header's last-updated label before the new request starts.
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getDaySortFromNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 延迟执行
                pullToRefreshScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");


            }
        });
    }

    @Override
    protected void initData() {
        getDaySortFromNetWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_network_status:
                // A tap reloads when the device network is available; otherwise it goes to
                // NetWorkUtil.setNetworkMethod instead of sending a request.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    getDaySortFromNetWork();
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;

        }
    }

    /**
     * 日榜请求OkHttpUtils
     */
    private void getDaySortFromNetWork() {
        // With no connection, no request is sent: the status text is filled using code 4, the list
        // is hidden and the refresh is closed.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            // 设置网络断开提示内容
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), listView);
            listView.setVisibility(View.GONE);
            // Posting defers onRefreshComplete to a later pass of the UI message queue, after the
            // current refresh callback has returned.
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            // The request URL is the daytop API address with "/uid/" and the current user's uid
            // appended; the log line builds the same string again.
            String uid = BaseApplication.newInstance().getUid();
            final String url = UrlUitls.getApiAddress("/api/v1/active/daytop", true) + "/uid/" + uid;
            LogUtil.i("msg", "日榜地址:" + UrlUitls.getApiAddress("/api/v1/active/daytop", true) + "/uid/" + uid);
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "日榜数据:" + response.toString());
                    Gson gson = new Gson();
                    // The whole response is read into a DaySortRoot, and only its status field
                    // chooses the branch below.
                    DaySortRoot root = gson.fromJson(response.toString(), DaySortRoot.class);
                    // Worked case: first response 4001 with tokenRetried false gives retry true,
                    // so the request is resent; if the resend also returns 4001, retry is false
                    // and tokenRetried becomes false, so that response falls through to the final
                    // else and only closes the refresh. Any status other than 4001 also clears the
                    // flag.
                    final boolean retry = root.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retry;
                    if (root.getStatus() == 200) {
                        // An empty or null data array still counts as success: the status text is
                        // filled using code 0, and the code below still runs and binds empty
                        // lists.
                        if (root.getData() == null || root.getData().size() == 0) {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
                        } else {
                            // 隐藏加载提示
                            textView_network_status.setVisibility(View.GONE);

                            listView.setVisibility(View.VISIBLE);
                        }
                        // Splits the entries by position. Example: 5 entries put entries 0–2 in
                        // list_ahead and entries 3–4 in data, so the list shows two rows.
                        list_ahead.clear();
                        data.clear();
                        if (root.getData() != null) {
                            for (int i = 0; i < root.getData().size(); i++) {
                                if (i < 3) {
                                    list_ahead.add(root.getData().get(i));
                                } else {
                                    data.add(root.getData().get(i));
                                }
                            }
                        }
                        // setDaySortInfo also ends the refresh, so this branch needs no
                        // onRefreshComplete of its own.
                        setDaySortInfo();
                    } else if (retry) {
                        // 更新本地token 重新请求
                        BaseApplication.newInstance().getLoginToken();
                        // The same request is sent again once after the token call. The
                        // pull-to-refresh stays in its refreshing state until that second request
                        // finishes; a second 4001 only ends it.
                        getDaySortFromNetWork();
                    } else if (root.getStatus() == 5000) {
                        // Status 5000 hides the list and fills the status text using code 0, then
                        // closes the refresh.
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else {
                        // Any other status closes the refresh and leaves the current views and
                        // lists as they are.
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
                    // A failed request clears the resend flag, so the next 4001 response can
                    // trigger one resend again.
                    tokenRetried = false;
                    // On a network failure the status text is filled using code 6 and the list is
                    // hidden.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), listView);
                    listView.setVisibility(View.GONE);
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


    /**
     * 设置数据
     */
    private void setDaySortInfo() {
        // A new adapter is bound on each call, so the list redraws from the refilled data list.
        adapter = new SortListViewAdapter(getActivity(), data, true);
        listView.setAdapter(adapter);
        // The loop runs only up to list_ahead.size(), so with fewer than three entries the
        // remaining top slots are not written and keep their earlier content.
        for (int i = 0; i < list_ahead.size(); i++) {
            switch (i) {
                case 0:
                    // Each field is written only when non-empty, so a top slot keeps its previous
                    // avatar, name, city or tag when the new entry leaves that field empty. The
                    // avatar URL is the application's image URL with the avatar path appended.
                    if (!TextUtils.isEmpty(list_ahead.get(i).getAvatar())) {
                        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1,
                                BaseApplication.newInstance().getImage_url() + list_ahead.get(i).getAvatar());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getNickname())) {
                        textView_name1.setText(list_ahead.get(i).getNickname());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getCity())) {
                        textView_location1.setText(list_ahead.get(i).getCity());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getType())) {
                        textView_tag1.setText(list_ahead.get(i).getType());
                        // Three type values pick a tag background; any other non-empty type shows
                        // its text over the existing background.
                        if (list_ahead.get(i).getType().equals("军人")) {
                            textView_tag1.setBackgroundResource(R.mipmap.soldier);
                        } else if (list_ahead.get(i).getType().equals("军迷")) {
                            textView_tag1.setBackgroundResource(R.mipmap.soldier_fans);
                        } else if (list_ahead.get(i).getType().equals("军嫂")) {
                            textView_tag1.setBackgroundResource(R.mipmap.soldier_wife);
                        }
                    }
                    // "M" selects the man icon; any other non-empty value selects the women icon.
                    if (!TextUtils.isEmpty(list_ahead.get(i).getSex())) {
                        if (list_ahead.get(i).getSex().equals("M")) {
                            imageView_gender1.setBackgroundResource(R.mipmap.man);
                        } else {
                            imageView_gender1.setBackgroundResource(R.mipmap.women);
                        }
                    }
                    // The score is always written, because points are converted with
                    // String.valueOf and no emptiness check applies.
                    textView_score1.setText(String.valueOf(list_ahead.get(i).getPoints()));
                    break;
                case 1:
                    // Same binding as the first slot, writing into the second set of views.
                    if (!TextUtils.isEmpty(list_ahead.get(i).getAvatar())) {
                        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, BaseApplication.newInstance().getImage_url() + list_ahead.get(i).getAvatar());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getNickname())) {
                        textView_name2.setText(list_ahead.get(i).getNickname());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getCity())) {
                        textView_location2.setText(list_ahead.get(i).getCity());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getType())) {
                        textView_tag2.setText(list_ahead.get(i).getType());
                        if (list_ahead.get(i).getType().equals("军人")) {
                            textView_tag2.setBackgroundResource(R.mipmap.soldier);
                        } else if (list_ahead.get(i).getType().equals("军迷")) {
                            textView_tag2.setBackgroundResource(R.mipmap.soldier_fans);
                        } else if (list_ahead.get(i).getType().equals("军嫂")) {
                            textView_tag2.setBackgroundResource(R.mipmap.soldier_wife);
                        }
                    }

                    if (!TextUtils.isEmpty(list_ahead.get(i).getSex())) {
                        if (list_ahead.get(i).getSex().equals("M")) {
                            imageView_gender2.setBackgroundResource(R.mipmap.man);
                        } else {
                            imageView_gender2.setBackgroundResource(R.mipmap.women);
                        }
                    }
                    textView_score2.setText(String.valueOf(list_ahead.get(i).getPoints()));
                    break;
                case 2:
                    // Same binding as the first slot, writing into the third set of views.
                    if (!TextUtils.isEmpty(list_ahead.get(i).getAvatar())) {
                        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic3,
                                BaseApplication.newInstance().getImage_url() + list_ahead.get(i).getAvatar());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getNickname())) {
                        textView_name3.setText(list_ahead.get(i).getNickname());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getCity())) {
                        textView_location3.setText(list_ahead.get(i).getCity());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getType())) {
                        textView_tag3.setText(list_ahead.get(i).getType());
                        if (list_ahead.get(i).getType().equals("军人")) {
                            textView_tag3.setBackgroundResource(R.mipmap.soldier);
                        } else if (list_ahead.get(i).getType().equals("军迷")) {
                            textView_tag3.setBackgroundResource(R.mipmap.soldier_fans);
                        } else if (list_ahead.get(i).getType().equals("军嫂")) {
                            textView_tag3.setBackgroundResource(R.mipmap.soldier_wife);
                        }
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getSex())) {
                        if (list_ahead.get(i).getSex().equals("M")) {
                            imageView_gender3.setBackgroundResource(R.mipmap.man);
                        } else {
                            imageView_gender3.setBackgroundResource(R.mipmap.women);
                        }
                    }
                    textView_score3.setText(String.valueOf(list_ahead.get(i).getPoints()));
                    break;
            }
        }
        // 刷新完毕
        pullToRefreshScrollView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }
}
