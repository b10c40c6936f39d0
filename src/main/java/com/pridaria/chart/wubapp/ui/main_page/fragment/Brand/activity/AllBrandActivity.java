/*
 * Shows one category of company brands in a pull-to-refresh list, picking the hot or the featured
 * endpoint from the category string that arrives in the launching Intent. initData, a pull-down
 * and a tap on the status view fetch page one, which replaces the contents of data and
 * next_page_url. A pull-up appends the page at next_page_url through the adapter. Tapping a row
 * opens the brand detail screen, while the adapter's collect callback flips an item's favourite
 * flag at once, posts the change, and reverts the flag if the server refuses. A request that gets
 * status 4001 asks the application for a login token and repeats itself once, each kind of request
 * keeping its own retried flag.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandAddRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.BrandListViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class AllBrandActivity extends BaseActivity {

    private TextView textView_network_status;
    private TextView textView_title;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private SelfListView listView;
    /**
     * Built on the very list object held in data, so the page-one loaders change data directly and
     * then only need to notify the adapter.
     */
    private BrandListViewAdapter adapter;
    private List<CompanyHotData> data;
    /**
     * Set by a pull-down, so the loading status view is skipped; a tap on the status view clears
     * it.
     */
    private boolean isRefresh = false;
    /**
     * Category title from the "类别" extra, shown as the screen title. At start and on pull-down,
     * only the hot-brand and featured-brand titles load anything. A tap on the status view loads
     * the featured list for its title and the hot list for any other value.
     */
    private String content;
    /**
     * Full URL of the next page as the server returned it, so it already carries the token and
     * device-id path segments that LoadMore rewrites on a 4001. Null or empty means there are no
     * more pages.
     */
    private String next_page_url;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean recommendTokenRetried, hotTokenRetried, collectTokenRetried, loadMoreTokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.all_brand_activity;
    }

    @Override
    public void beforeInitView() {
        content = getIntent().getStringExtra("类别");
        // This list is handed to the adapter in initView, and the adapter keeps working on this
        // same instance, so it must not be reassigned later.
        data = new ArrayList<>();
    }

    @Override
    public void initView() {
        textView_title = findViewByIdNoCast(R.id.textView_title);
        textView_network_status = findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = findViewByIdNoCast(R.id.pull_refresh_grid);
        listView = findViewByIdNoCast(R.id.listView);
        adapter = new BrandListViewAdapter(this, data, false , this);
        listView.setAdapter(adapter);

        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        textView_title.setText(content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's uid is sent twice, as "uid" and as "company_basic_info", along
                // with its nick as "industry" and the fixed brand_type "company".
                CompanyHotData data = adapter.getItem(position);
                Intent intent = new Intent(AllBrandActivity.this, BrandDetailActivity.class);
                intent.putExtra("brand_type", "company");
                intent.putExtra("uid", data.getUid());
                intent.putExtra("industry", data.getNick());
                intent.putExtra("company_basic_info", data.getUid());
                startActivity(intent);
            }
        });

        adapter.setOnCollectListener(new BrandListViewAdapter.OnCollectListener() {
            @Override
            public void setCollect( int position) {
                CompanyHotData data =  adapter.getItem(position);
                // The local flag flips right after the request is sent, without waiting for the
                // server's answer; a failed request flips it back. A null is_favorite would throw
                // here; any value other than "0" counts as already collected.
                if(data.getIs_favorite().equals("0")){
                    upLoadCollectStatus(position, "add");
                    // The identity comparison (==) marks only the tapped object, so another entry
                    // with equal fields keeps its own flag.
                    for(CompanyHotData data1: AllBrandActivity.this.data){
                        if(data1 == data){
                            data1.setIs_favorite("1");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    upLoadCollectStatus(position, "cancel");
                    for(CompanyHotData data1: AllBrandActivity.this.data){
                        if(data1 == data){
                            data1.setIs_favorite("0");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the pull-down header with the time of this refresh, with date and time
                // both abbreviated.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                isRefresh = true;
                if (!TextUtils.isEmpty(content)) {
                    if (content.equals("热门企业品牌")) {
                        getCompanyHot();
                    } else if (content.equals("精选企业品牌")) {
                        getCompanyRecommend();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Every list reply assigns next_page_url. While it is empty, pulling up shows the
                // no-more toast.
                if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);
                } else {
                    ToastUtil.showToast("没有更多内容啦");
                    // Ending the refresh is posted to the view's queue, so it runs after this
                    // callback has returned.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });

                }
            }
        });
        setOnClick(textView_network_status);
    }

    @Override
    public void initData() {
        // The same title dispatch as a pull-down. A title that matches neither value leaves the
        // list empty and starts no request.
        if (!TextUtils.isEmpty(content)) {
            if (content.equals("热门企业品牌")) {
                getCompanyHot();
            } else if (content.equals("精选企业品牌")) {
                getCompanyRecommend();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // This reloads the recommended list for that category, and the hot list otherwise.
            case R.id.textView_network_status:
                // Checks isNetDeviceAvailable here, while the loaders check isNetWorkConnected.
                // When the check fails, setNetworkMethod is called and no request is made.
                // Clearing isRefresh lets the loader show status code 3 again.
                if (NetWorkUtil.isNetDeviceAvailable(AllBrandActivity.this)) {
                    isRefresh = false;
                    if ("精选企业品牌".equals(content)) {
                        getCompanyRecommend();
                    } else {
                        getCompanyHot();
                    }
                } else {
                    NetWorkUtil.setNetworkMethod(AllBrandActivity.this);
                }
                break;
        }
    }

    // 获取企业精选
    private void getCompanyRecommend() {
        // With no connection, the loader shows status code 4, hides the list and ends any pull in
        // progress, without sending a request.
        if (!NetWorkUtil.isNetWorkConnected(AllBrandActivity.this)) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, AllBrandActivity.this, listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, AllBrandActivity.this, listView);
            }
            String uid = BaseApplication.newInstance().getUid();
            String url = UrlUitls.getApiAddress("/api/v1/brand/crecommend", true);
            // The address from getApiAddress is extended with a "/uid/<uid>" path segment, using
            // the uid the application currently holds.
            url = url + "/uid/" + uid;
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "企业精选数据:" + response.toString());
                    CompanyHotRoot root = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                    // Trace: the first 4001 gives retryToken true and sets the flag, so the
                    // request repeats. A second 4001 finds the flag set, so retryToken is false,
                    // the flag goes back to false, and the reply falls to the error branch. A 200
                    // also clears the flag, so a later 4001 can retry again.
                    boolean retryToken = root.getStatus() == 4001 && !recommendTokenRetried;
                    recommendTokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        data.clear();
                        // next_page_url is cleared before the check below, so a 200 reply without
                        // data leaves no stale next page, and a later pull-up shows the no-more
                        // toast.
                        next_page_url = null;
                        if (root.getData() != null && root.getData().getData() != null) {
                            data.addAll(root.getData().getData());
                            next_page_url = root.getData().getNext_page_url();
                        }
                        adapter.notifyDataSetChanged();
                        // A non-empty page hides the status view and shows the list. A null or
                        // zero-length page shows status code 0 over the cleared list.
                        if (root.getData() != null && root.getData().getData() !=null && root.getData().getData().size() != 0) {
                            textView_network_status.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllBrandActivity.this, listView);
                        }
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else if (retryToken) {
                        // On 4001 the call requests a login token and then repeats itself once. A
                        // repeated 4001 on that retry ends as other statuses do.
                        BaseApplication.newInstance().getLoginToken();
                        getCompanyRecommend();
                    } else {
                        // Any status other than 200 or a first 4001 hides the list and shows
                        // status code 0, the same code used for an empty page.
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllBrandActivity.this, listView);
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
                    listView.setVisibility(View.GONE);
                    // A transport failure shows status code 6 and hides the list.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, AllBrandActivity.this, listView);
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
     * Mirrors getCompanyRecommend but calls the "/chot" endpoint and uses hotTokenRetried. Both
     * loaders write the same data and next_page_url, so whichever reply arrives last decides what
     * the list shows.
     */
    private void getCompanyHot() {
        if (!NetWorkUtil.isNetWorkConnected(AllBrandActivity.this)) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, AllBrandActivity.this, listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, AllBrandActivity.this, listView);
            }
            String uid = BaseApplication.newInstance().getUid();
            String url = UrlUitls.getApiAddress("/api/v1/brand/chot", true);
            url = url + "/uid/" + uid;
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "企业热门数据:" + response.toString());
                    CompanyHotRoot root = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                    // The same once-only 4001 retry rule as the featured loader, traced there.
                    boolean retryToken = root.getStatus() == 4001 && !hotTokenRetried;
                    hotTokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        data.clear();
                        next_page_url = null;
                        if (root.getData() != null && root.getData().getData() != null) {
                            data.addAll(root.getData().getData());
                            next_page_url = root.getData().getNext_page_url();
                        }
                        adapter.notifyDataSetChanged();
                        if (root.getData() != null && root.getData().getData() != null && root.getData().getData().size() != 0) {
                            textView_network_status.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllBrandActivity.this, listView);
                        }
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else if (retryToken) {
                        BaseApplication.newInstance().getLoginToken();
                        getCompanyHot();
                    } else {
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllBrandActivity.this, listView);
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
                    // The offline and failure paths use the same status codes as the featured
                    // loader, 4 and 6 respectively.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, AllBrandActivity.this, listView);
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

    //收藏提交
    private void upLoadCollectStatus(final int position, final String action) {
        // The item is captured before the request, so a later revert restores the flag on this
        // same object even if a refresh has replaced the list in the meantime.
        final CompanyHotData item = adapter.getItem(position);
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        // company_id comes from the item's id, not from the uid that the row click sends to the
        // detail screen.
        params.add(new OkHttpUtil.Param("company_id", String.valueOf(adapter.getItem(position).getId())));
        params.add(new OkHttpUtil.Param("action", action));
        String url = UrlUitls.getApiAddress("/api/v1/brand/favorite", true);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "收藏:" + response.toString());
                BrandAddRoot root = new Gson().fromJson(response.toString(), BrandAddRoot.class);
                // The same once-only 4001 retry as the list loaders. The retry resends with the
                // same position and action.
                boolean retryToken = root.getStatus() == 4001 && !collectTokenRetried;
                collectTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // On success only a toast is shown, because setCollect has already changed the
                    // local flag and redrawn the list.
                    if (action.equals("cancel")) {
                        ToastUtil.showToast("已取消收藏!");
                    } else {
                        ToastUtil.showToast("收藏成功");
                    }

                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    upLoadCollectStatus(position, action);
                } else {
                    // Any other status reverts the flag without a toast. A transport failure shows
                    // a network-error toast first and then reverts.
                    revertCollect(item, action);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
                revertCollect(item, action);
            }
        }, params);
    }

    private void revertCollect(CompanyHotData item, String action) {
        // Undoes the change made in setCollect: "add" had set "1", so the flag returns to "0";
        // "cancel" had set "0", so it returns to "1".
        item.setIs_favorite(action.equals("add") ? "0" : "1");
        adapter.notifyDataSetChanged();
    }

    private void LoadMore(final String url) {
        // The URL is fetched as given, without appending a uid, since it came from the server's
        // next_page_url.
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加载更多返回:" + response.toString());
                CompanyHotRoot root = new Gson().fromJson(response.toString(), CompanyHotRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !loadMoreTokenRetried;
                loadMoreTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    if (root.getData() != null && root.getData().getData() != null) {
                        adapter.addData(root.getData().getData());
                    }
                    adapter.notifyDataSetChanged();
                    // next_page_url is replaced by the reply's value. A reply with null data
                    // leaves it null, so the next pull-up shows the no-more toast.
                    next_page_url = root.getData() != null ? root.getData().getNext_page_url() : null;
                    pullToRefreshScrollView.onRefreshComplete();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // swap the expired token/deviceid segment of the url for a fresh one
                    int indexTokenBegin = url.indexOf("/token/");
                    // Example: for "…/token/T/deviceid/D/page/2" with device id "D", the begin
                    // index points at "/token/", and the end index is the index of "/deviceid/"
                    // plus 10 plus 1, which lands just past "D". The substring is then
                    // "/token/T/deviceid/D", and it is swapped for getTokenAndDeviceId's string.
                    // This expects the URL to contain "/token/" before "/deviceid/", followed by
                    // an id of the current device id's length.
                    int indexDeviceIdBegin = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String token_deviceID_old = url.substring(indexTokenBegin, indexDeviceIdBegin);
                    String token_deviceID_new = UrlUitls.getTokenAndDeviceId();
                    String new_url = url.replace(token_deviceID_old, token_deviceID_new);
                    // loadMoreTokenRetried is now true, so another 4001 on this rewritten URL ends
                    // the pull rather than rewriting again.
                    LoadMore(new_url);
                } else {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // next_page_url is left unchanged, so the next pull-up requests the same page
                // again.
                ToastUtil.showToastLong("网络错误，请检查网络");
                pullToRefreshScrollView.onRefreshComplete();
            }
        });


    }
}
