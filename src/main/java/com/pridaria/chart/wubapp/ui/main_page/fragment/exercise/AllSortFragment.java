/*
 * Loads the overall ranking from the server and shows it, with the first three entries in fixed
 * podium views and the rest in a list. A fetch starts from initData, from pulling down, and from
 * tapping the status text. getAllSortFromNetWork parses the reply and branches on its status code;
 * on success it splits the entries into list_ahead and data, and setAllSortInfo then fills the
 * views. The tokenRetried field lasts across requests and limits a 4001 reply to one repeat. Every
 * branch ends the pull-to-refresh spinner itself, or through setAllSortInfo, or through the
 * repeated request.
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

public class AllSortFragment extends BaseFragment
{
    // 总榜
    private SimpleDraweeView       simpleDraweeView_pic1;
    private SimpleDraweeView       simpleDraweeView_pic2;
    private SimpleDraweeView       simpleDraweeView_pic3;

    /**
     * Suffixes 1, 2 and 3 match positions 0, 1 and 2 of the response data; only setAllSortInfo
     * writes to these views.
     */
    private TextView               textView_name1, textView_name2, textView_name3;
    private TextView               textView_score1, textView_score2, textView_score3;
    private TextView               textView_location1, textView_location2, textView_location3;
    private TextView               textView_tag1, textView_tag2, textView_tag3;
    /**
     * Hidden in initView; nothing in this class fills these views or shows them again.
     */
    private TextView               textView_level1, textView_level2, textView_level3;
    /**
     * Shows the network or empty state through NetWorkStatusSettings, and also serves as a retry
     * button through onClick.
     */
    private TextView               textView_network_status;

    private ImageView              imageView_gender1, imageView_gender2, imageView_gender3;

    /**
     * Holds at most three entries, those at indices 0 to 2 of the latest successful response.
     */
    private List<DaySortData>      list_ahead;
    /**
     * Holds the entries from index 3 onward; setAllSortInfo hands this same list object to the
     * adapter.
     */
    private List<DaySortData>      data;

    /**
     * A new adapter is built on every successful load and is never reused.
     */
    private SortListViewAdapter    adapter;

    /**
     * True only between a first 4001 reply and the reply to the repeated request. Any other
     * status, a failure, or a second 4001 sets it back to false.
     */
    private boolean                tokenRetried;
    private SelfListView           listView;

    private PullToRefreshScrollView pullToRefreshScrollView;

    @Override
    protected int getResource()
    {
        return R.layout.all_sort_fragment;
    }

    @Override
    protected void beforeInitView()
    {
        // Both lists are created once here and only cleared and refilled afterwards, so their
        // references never change.
        list_ahead = new ArrayList<>();
        data = new ArrayList<>();
    }

    @Override
    protected void initView(View rootView)
    {

        /******************* 总榜 *******************/
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);

        textView_level1 = (TextView) findViewByIdNoCast(R.id.textView_level1);
        textView_level2 = (TextView) findViewByIdNoCast(R.id.textView_level2);
        textView_level3 = (TextView) findViewByIdNoCast(R.id.textView_level3);

        // All three level labels start hidden.
        textView_level1.setVisibility(View.GONE);
        textView_level2.setVisibility(View.GONE);
        textView_level3.setVisibility(View.GONE);

        listView = (SelfListView) findViewByIdNoCast(R.id.listView);

        simpleDraweeView_pic1 = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic1);
        simpleDraweeView_pic2 = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic2);
        simpleDraweeView_pic3 = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic3);

        // name
        textView_name1 = (TextView) findViewByIdNoCast(R.id.textView_name1);
        textView_name2 = (TextView) findViewByIdNoCast(R.id.textView_name2);
        textView_name3 = (TextView) findViewByIdNoCast(R.id.textView_name3);
        // location
        textView_location1 = (TextView) findViewByIdNoCast(R.id.textView_location1);
        textView_location2 = (TextView) findViewByIdNoCast(R.id.textView_location2);
        textView_location3 = (TextView) findViewByIdNoCast(R.id.textView_location3);
        // tag
        textView_tag1 = (TextView) findViewByIdNoCast(R.id.textView_tag1);
        textView_tag2 = (TextView) findViewByIdNoCast(R.id.textView_tag2);
        textView_tag3 = (TextView) findViewByIdNoCast(R.id.textView_tag3);
        // score
        textView_score1 = (TextView) findViewByIdNoCast(R.id.textView_score1);
        textView_score2 = (TextView) findViewByIdNoCast(R.id.textView_score2);
        textView_score3 = (TextView) findViewByIdNoCast(R.id.textView_score3);

        imageView_gender1 = (ImageView) findViewByIdNoCast(R.id.imageView_gender1);
        imageView_gender2 = (ImageView) findViewByIdNoCast(R.id.imageView_gender2);
        imageView_gender3 = (ImageView) findViewByIdNoCast(R.id.imageView_gender3);

        // Clicks on the status text reach onClick below.
        setOnClick(textView_network_status);

        // Pull-down reloads the whole ranking, and pull-up only ends the gesture, because the
        // ranking has no paging.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The header shows when the last pull-down started, not when the data arrived.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getAllSortFromNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Posting queues the completion on the view, so it runs after this callback
                // returns and not inside it.
                pullToRefreshScrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                // Tells the user there is no more content, since a single response delivers the
                // whole ranking.
                ToastUtil.showToast("没有更多内容啦");
            }
        });
    }

    @Override
    protected void initData()
    {
        // First load when the fragment's data is set up.
        getAllSortFromNetWork();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.textView_network_status:
                // Two different NetWorkUtil checks are used: this tap tests isNetDeviceAvailable,
                // while the fetch itself tests isNetWorkConnected. When the device check fails,
                // control passes to setNetworkMethod and no request is made.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity()))
                {
                    getAllSortFromNetWork();// 刷新
                }
                else
                {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取总榜数据
     */
    private void getAllSortFromNetWork()
    {
        // With no connection no request is sent. The status text gets code 4, the list is hidden,
        // and the spinner is ended here, because no callback will end it.
        if (!NetWorkUtil.isNetWorkConnected(getActivity()))
        {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        }
        else
        {
            // The uid is added as a path segment, so for uid "42" the URL ends in
            // "/api/v1/active/totaltop" as resolved by UrlUitls, followed by "/uid/42".
            String uid = BaseApplication.newInstance().getUid();
            String url = UrlUitls.getApiAddress("/api/v1/active/totaltop", true) + "/uid/" + uid;
            // Logs a freshly built copy of the same URL.
            LogUtil.i("msg", "总榜地址:" + UrlUitls.getApiAddress("/api/v1/active/totaltop", true) + "/uid/" + uid);

            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback()
            {
                @Override
                public void onSuccess(Object response)
                {
                    LogUtil.i("msg", "总榜数据:" + response.toString());
                    // The reply is turned into a string and parsed into DaySortRoot; getStatus
                    // drives every branch below.
                    DaySortRoot root = new Gson().fromJson(response.toString(), DaySortRoot.class);
                    // The flag is cleared for any status except 4001, so a later, separate 4001
                    // may retry once again.
                    if (root.getStatus() != 4001)
                    {
                        tokenRetried = false;
                    }
                    // Only the statuses 200, 4001 and 5000 change the screen. Any other status
                    // leaves the views as they were and only ends the refresh spinner.
                    if (root.getStatus() == 200)
                    {
                        // A non-empty list hides the status text and shows the list. A null or
                        // empty list shows status code 0, but the lists below are still cleared
                        // and setAllSortInfo still runs.
                        if (root.getData() != null && root.getData().size() != 0)
                        {
                            textView_network_status.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
                        }
                        // Clearing before refilling stops repeated refreshes from appending to the
                        // previous ranking.
                        list_ahead.clear();
                        data.clear();
                        // Example: with 5 entries, indices 0 to 2 go to list_ahead and 3 to 4 go
                        // to data. With 2 entries, list_ahead gets both and data stays empty. The
                        // null check in the loop condition skips null data.
                        for (int i = 0; root.getData() != null && i < root.getData().size(); i++)
                        {
                            if (i < 3)
                            {
                                list_ahead.add(root.getData().get(i));
                            }
                            else
                            {
                                data.add(root.getData().get(i));
                            }
                        }
                        // Also ends the spinner for the success path.
                        setAllSortInfo();
                    }
                    else if (root.getStatus() == 4001)
                    {
                        // A 4001 status calls getLoginToken and then repeats the whole request
                        // once. A second 4001 in a row ends the spinner instead.
                        if (!tokenRetried)
                        {
                            tokenRetried = true;
                            BaseApplication.newInstance().getLoginToken();
                            // This recursion goes at most one level deep: the repeated call sees
                            // tokenRetried set and ends the spinner on a second 4001.
                            getAllSortFromNetWork();// 再次请求数据
                        }
                        else
                        {
                            tokenRetried = false;
                            pullToRefreshScrollView.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });
                        }
                    }
                    else if (root.getStatus() == 5000)
                    {
                        // Status 5000 hides the list and shows the status text with code 0, the
                        // same code used for an empty successful list.
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView);
                        pullToRefreshScrollView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }
                    else
                    {
                        pullToRefreshScrollView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Exception e)
                {
                    // A failure also lets a later 4001 retry, and it shows status code 6 in place
                    // of the list.
                    tokenRetried = false;
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), listView);
                    listView.setVisibility(View.GONE);
                    pullToRefreshScrollView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            });
        }
    }

    /**
     * 填充总榜信息
     */
    private void setAllSortInfo()
    {
        // The third argument is passed through unchanged; the adapter reads the data list that was
        // just refilled.
        adapter = new SortListViewAdapter(getActivity(), data, true);
        listView.setAdapter(adapter);

        // list_ahead never holds more than three entries, so only cases 0 to 2 can run and the
        // default branch is never taken.
        for (int i = 0; i < list_ahead.size(); i++)
        {
            switch (i)
            {
                case 0:
                    // Each podium field is written only when its value is non-empty, so an empty
                    // value leaves whatever an earlier load put in that view. With fewer than
                    // three entries, the unused slots are not touched at all.
                    if (!TextUtils.isEmpty(list_ahead.get(i).getAvatar()))
                    {
                        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, BaseApplication.newInstance().getImage_url() + list_ahead.get(i).getAvatar());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getNickname()))
                    {
                        textView_name1.setText(list_ahead.get(i).getNickname());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getCity()))
                    {
                        textView_location1.setText(list_ahead.get(i).getCity());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getType()))
                    {
                        textView_tag1.setText(list_ahead.get(i).getType());
                        // The tag background is picked by an exact match on one of three type
                        // strings. Any other type still sets the text but keeps the previous
                        // background.
                        if (list_ahead.get(i).getType().equals("军人"))
                        {
                            textView_tag1.setBackgroundResource(R.mipmap.soldier);
                        }
                        else if (list_ahead.get(i).getType().equals("军迷"))
                        {
                            textView_tag1.setBackgroundResource(R.mipmap.soldier_fans);
                        }
                        else if (list_ahead.get(i).getType().equals("军嫂"))
                        {
                            textView_tag1.setBackgroundResource(R.mipmap.soldier_wife);
                        }
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getSex()))
                    {
                        // "M" selects the man icon, and any other non-empty value selects the
                        // women icon.
                        if (list_ahead.get(i).getSex().equals("M"))
                        {
                            imageView_gender1.setBackgroundResource(R.mipmap.man);
                        }
                        else
                        {
                            imageView_gender1.setBackgroundResource(R.mipmap.women);
                        }
                    }
                    // Points are always written, even when the other fields of the entry are
                    // skipped.
                    textView_score1.setText(String.valueOf(list_ahead.get(i).getPoints()));
                    break;
                // Second place uses the same rules as case 0, applied to the views with suffix 2.
                case 1:
                    if (!TextUtils.isEmpty(list_ahead.get(i).getAvatar()))
                    {
                        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, BaseApplication.newInstance().getImage_url() + list_ahead.get(i).getAvatar());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getNickname()))
                    {
                        textView_name2.setText(list_ahead.get(i).getNickname());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getCity()))
                    {
                        textView_location2.setText(list_ahead.get(i).getCity());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getType()))
                    {
                        textView_tag2.setText(list_ahead.get(i).getType());
                        if (list_ahead.get(i).getType().equals("军人"))
                        {
                            textView_tag2.setBackgroundResource(R.mipmap.soldier);
                        }
                        else if (list_ahead.get(i).getType().equals("军迷"))
                        {
                            textView_tag2.setBackgroundResource(R.mipmap.soldier_fans);
                        }
                        else if (list_ahead.get(i).getType().equals("军嫂"))
                        {
                            textView_tag2.setBackgroundResource(R.mipmap.soldier_wife);
                        }
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getSex()))
                    {
                        if (list_ahead.get(i).getSex().equals("M"))
                        {
                            imageView_gender2.setBackgroundResource(R.mipmap.man);
                        }
                        else
                        {
                            imageView_gender2.setBackgroundResource(R.mipmap.women);
                        }
                    }
                    textView_score2.setText(String.valueOf(list_ahead.get(i).getPoints()));
                    break;
                // Third place uses the same rules as case 0, applied to the views with suffix 3.
                case 2:
                    if (!TextUtils.isEmpty(list_ahead.get(i).getAvatar()))
                    {
                        ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic3, BaseApplication.newInstance().getImage_url() + list_ahead.get(i).getAvatar());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getNickname()))
                    {
                        textView_name3.setText(list_ahead.get(i).getNickname());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getCity()))
                    {
                        textView_location3.setText(list_ahead.get(i).getCity());
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getType()))
                    {
                        textView_tag3.setText(list_ahead.get(i).getType());
                        if (list_ahead.get(i).getType().equals("军人"))
                        {
                            textView_tag3.setBackgroundResource(R.mipmap.soldier);
                        }
                        else if (list_ahead.get(i).getType().equals("军迷"))
                        {
                            textView_tag3.setBackgroundResource(R.mipmap.soldier_fans);
                        }
                        else if (list_ahead.get(i).getType().equals("军嫂"))
                        {
                            textView_tag3.setBackgroundResource(R.mipmap.soldier_wife);
                        }
                    }
                    if (!TextUtils.isEmpty(list_ahead.get(i).getSex()))
                    {
                        if (list_ahead.get(i).getSex().equals("M"))
                        {
                            imageView_gender3.setBackgroundResource(R.mipmap.man);
                        }
                        else
                        {
                            imageView_gender3.setBackgroundResource(R.mipmap.women);
                        }
                    }
                    textView_score3.setText(String.valueOf(list_ahead.get(i).getPoints()));
                    break;

                default:
                    break;
            }
        }

        // Ends the spinner once the list and podium have been filled, whether the ranking was
        // empty or not.
        pullToRefreshScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }
}
