/*
 * Shows a grid of discover entries loaded from the server, with keyword search, pull-down refresh
 * and pull-up paging, and opens a detail or post screen from it. getFindInfo loads the default
 * list into the shared adapter and keeps it in regional and regional_next_page_url, so clearing
 * the search box can restore it without a request. Typing calls getSearchInfo, whose results
 * replace or extend the same adapter, and next_page_url follows whichever list the last successful
 * response belonged to. LoadMore, getFindInfo and getSearchInfo end the pull-to-refresh header on
 * each outcome, and each resends once after a status 4001 response, guarded by its own flag.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View.MyGridView;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.FindDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.GridViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.PostAndFindActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity.FindMainPageData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity.FindMainPageRoot;
import com.pridaria.chart.wubapp.ui.search_page.SearchListViewAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现fragment
 */
public class FindFragment extends BaseFragment {
    /**
     * Status text shown instead of the grid while loading, offline or failing. Tapping it calls
     * getFindInfo when a network device is available, and otherwise calls
     * NetWorkUtil.setNetworkMethod.
     */
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private EditText editText_search;
    /**
     * One adapter serves both the default list and search results; each loader clears or appends
     * to its data, then calls notifyDataSetChanged.
     */
    private GridViewAdapter adapter;
    private MyGridView gridView_find;
    /**
     * Items of the last successful default (non-search) first page, kept so that an emptied search
     * box can show them again. It stays null until getFindInfo first gets status 200.
     */
    private List<FindMainPageData> regional;
    private String regional_next_page_url; //regional的下一页地址, 清空搜索框时恢复
    /**
     * Next page link from the latest list response, the search's while one is shown. Null or empty
     * means pull-up only shows the "no new content" toast.
     */
    private String next_page_url;
    private ListView listView;
    private View view;
    private SearchListViewAdapter searchListViewAdapter;
    /**
     * When true, getFindInfo leaves the current content in place instead of switching the status
     * text to the loading state (3). A pull-down sets it for the load it starts.
     */
    private boolean isRefresh = false;
    // Set while a request is sent again once after a 4001; a repeated 4001 is not resent.
    private boolean findTokenRetried, moreTokenRetried, searchTokenRetried;

    @Override
    protected int getResource() {
        return R.layout.find_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View view) {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        editText_search = (EditText) findViewByIdNoCast(R.id.editText_search);
        gridView_find = (MyGridView) findViewByIdNoCast(R.id.gridView_find);
        //获取搜索对应的view
        this.view = View.inflate(getActivity(), R.layout.search_popupwindow, null);
        listView = (ListView) this.view.findViewById(R.id.listView);
        //初始化适配器
        adapter = new GridViewAdapter(getActivity());
        //发现界面
        gridView_find.setAdapter(adapter);
        //子项的点击执行事件
        gridView_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's id is sent as a String, together with its type, description
                // and picture, under the extras title, introduce and img.
                FindMainPageData findMainPageData = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), FindDetailActivity.class);
                intent.putExtra("id", findMainPageData.getId() + "");
                intent.putExtra("title", findMainPageData.getType());
                intent.putExtra("introduce", findMainPageData.getDescribe());
                intent.putExtra("img", findMainPageData.getPicture());
                startActivity(intent);
            }
        });
        //设置点击事件
        setOnClick(findViewByIdNoCast(R.id.imageView_add), findViewByIdNoCast(R.id.imageView_add),
                textView_network_status);
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a fresh first-page search for the whole box text; replies that
                // arrive after the text has changed again are dropped by getSearchInfo's keyword
                // check. An empty box restores the saved default items and their next-page link
                // with no request.
                String keyword = editText_search.getText().toString();
                LogUtil.i("msg", "关键字 " + keyword);
                if (!TextUtils.isEmpty(keyword)) {
                    getSearchInfo(keyword, null);
                } else {
                    adapter.getData().clear();
                    adapter.addData(regional);
                    adapter.notifyDataSetChanged();
                    next_page_url = regional_next_page_url;
                    gridView_find.setVisibility(View.VISIBLE);
                    textView_network_status.setVisibility(View.GONE);
                    LogUtil.i("msg", "恢复元数据 ");
                }
            }
        });
        //下拉刷新与上拉加载事件监听
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //获取最后刷新的时间
                String lable = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
                //判断是否需要加载的转转圈
                isRefresh = true;
                String keyword = editText_search.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    getSearchInfo(keyword, null);
                } else {
                    getFindInfo();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtil.i("msg", "下一页地址:" + next_page_url);
                String keyword = editText_search.getText().toString();
                // With a keyword, next_page_url is normally the link set by the last search, and
                // the keywords are posted to it again. Without a keyword it is the default list's
                // link and a plain GET is used. Example: after a search reply sets the page-2
                // link, a pull-up posts the keywords to that link and appends the results.
                if (!TextUtils.isEmpty(next_page_url) && !TextUtils.isEmpty(keyword)) {
                    getSearchInfo(keyword, next_page_url);
                } else if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);
                } else {
                    ToastUtil.showToast("没有内容新内容");
                    // onRefreshComplete is posted so it runs from the view's message queue after
                    // this listener returns, as in the other paths.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void initData() {
        // The first default load shows the loading state, because isRefresh starts false.
        getFindInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_add:
                //跳转到到发布页面
                Intent in = new Intent(getActivity(), PostAndFindActivity.class);
                // Request code 100 is not checked on return. onActivityResult reloads whenever the
                // result code is 6000.
                startActivityForResult(in, 100);
                break;
            case R.id.textView_network_status:
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    getFindInfo();
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
        }
    }

    /***
     * 加载下一页数据
     *
     * @param url 下一页地址
     */
    private void LoadMore(final String url) {
        // The page link is fetched as it is, with no uid or keyword parameters added.
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加载更多返回:" + response.toString());

                // Status 200 appends the page and advances next_page_url. 4001 fetches a login
                // token and repeats the same URL once. Other statuses only end the refresh header.
                FindMainPageRoot root = new Gson().fromJson(response.toString(), FindMainPageRoot.class);
                // retry is true only for the first 4001 in a row. Storing it in moreTokenRetried
                // makes a second 4001 in a row give retry false and reset the flag. Example: 4001
                // sets the flag and resends; another 4001 clears it and only ends the header.
                // Status 200 also clears it.
                final boolean retry = root.getStatus() == 4001 && !moreTokenRetried;
                moreTokenRetried = retry;
                if (root.getStatus() == 200) {
                    // The page is appended to whatever the grid holds, default list or not, and
                    // next_page_url then points past this page.
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    next_page_url = root.getData().getNext_page_url();
                    //刷新完毕
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retry) {
                    BaseApplication.newInstance().getLoginToken();
                    LoadMore(url);
                } else {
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
                // Failure clears the flag, so a 4001 on a later request can resend again.
                moreTokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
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
     * 获取发现部分数据
     */
    private void getFindInfo() {
        // When offline, the status text shows code 4, the grid is hidden, any pull-down ends, and
        // no request is sent. isRefresh keeps its value on this path.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), gridView_find);
            gridView_find.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
            return;
        } else {
            //设置为正在加载什么都不显示
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), gridView_find);
            }
            // The flag is cleared after each check, so only the load that a pull-down started
            // skips the loading state.
            isRefresh = false;
        }
        String uid = BaseApplication.newInstance().getUid();
        // The uid from BaseApplication is appended to the index URL as a /uid/ path segment.
        String url = UrlUitls.getApiAddress("/api/v1/discover/index", true) + "/uid/" + uid;
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "发现首页数据返回:" + response.toString());

                FindMainPageRoot root = new Gson().fromJson(response.toString(), FindMainPageRoot.class);
                // The same one-shot 4001 guard as in LoadMore, kept in findTokenRetried.
                final boolean retry = root.getStatus() == 4001 && !findTokenRetried;
                findTokenRetried = retry;
                if (root.getStatus() == 200) {
                    // The grid is cleared before adding, so a reload replaces it. regional and
                    // both next-page fields are set from this same response, so clearing the
                    // search box later shows this response's items and link.
                    adapter.getData().clear();
                    regional = root.getData().getData();
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    next_page_url = regional_next_page_url = root.getData().getNext_page_url();
                    textView_network_status.setVisibility(View.GONE);
                    gridView_find.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retry) {
                    //登陆
                    BaseApplication.newInstance().getLoginToken();
                    // If the resend also gets 4001, the guard fails; since that status is not
                    // 5000, the call ends in onFailure(null).
                    getFindInfo();
                } else if (root.getStatus() == 5000) {
                    // Status 5000 hides the grid and sets the status text with code 0, instead of
                    // the failure code 6.
                    gridView_find.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), gridView_find);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    // Any other status uses the failure path, which also resets findTokenRetried
                    // and hides the grid.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                findTokenRetried = false;
                // The status text shown here is tappable, and onClick retries getFindInfo from it.
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), gridView_find);

                gridView_find.setVisibility(View.GONE);
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6000 starts a reload. The grid is emptied first, so old items disappear
        // even if the reload then fails or finds no network.
        if (resultCode == 6000) {
            LogUtil.i("msg", "回调了");
            //刷新数据
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getFindInfo();
        }
    }

    /**
     * The first page of search results (page_url null) replaces the grid contents, a next page
     * (page_url) is added to them; next_page_url follows the search. regional stays unchanged.
     */
    private void getSearchInfo(final String keywords, final String page_url) {
        String uid = BaseApplication.newInstance().getUid();
        // keywords and uid are posted on both the first page and each following page.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("keywords", keywords));
        list.add(new OkHttpUtil.Param("uid", uid));
        LogUtil.i("msg", "uid " + uid);
        LogUtil.i("msg", "发现地址搜索 " + UrlUitls.getApiAddress("/api/v1/discover/search", true));
        OkHttpUtil.post(page_url == null ? UrlUitls.getApiAddress("/api/v1/discover/search", true) : page_url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "发现搜索返回:" + response.toString());
                // A reply whose keywords no longer match the box is dropped, so a slow reply to an
                // earlier keystroke cannot overwrite newer results; the header still ends.
                // Example: typing "ab" sends "a", then "ab"; if "a" returns last, it is ignored.
                // The retry flag is left unchanged here.
                if (!keywords.equals(editText_search.getText().toString())) {
                    pullToRefreshScrollView.onRefreshComplete();
                    return;
                }


                FindMainPageRoot root = new Gson().fromJson(response.toString(), FindMainPageRoot.class);
                // The same one-shot 4001 guard, kept in searchTokenRetried; the resend reuses the
                // same keywords and page_url.
                final boolean retry = root.getStatus() == 4001 && !searchTokenRetried;
                searchTokenRetried = retry;
                if (root.getStatus() == 200) {
                    gridView_find.setVisibility(View.VISIBLE);
                    textView_network_status.setVisibility(View.GONE);
                    // A null page_url means a first page, which replaces the grid; a next page is
                    // appended instead.
                    if (page_url == null) {
                        adapter.getData().clear();
                    }
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    next_page_url = root.getData().getNext_page_url();
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retry) {
                    //登陆
                    BaseApplication.newInstance().getLoginToken();
                    // After the token call the same keywords are searched again, once.
                    getSearchInfo(keywords, page_url);
                } else if (root.getStatus() == 5000) {
                    gridView_find.setVisibility(View.GONE);
                    // Clearing next_page_url makes a later pull-up only show the toast. The status
                    // text is made visible but keeps whatever content it last had.
                    next_page_url = null;
                    textView_network_status.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    // Other statuses go to onFailure(null): the flag resets and a network-error
                    // toast shows, while the grid keeps its items.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                searchTokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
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
