/*
 * Shows one paged list of personal brands, either the featured or the hot list, picked by
 * comparing the "title" intent extra with two fixed labels. initData and a pull-down call
 * getSelfRecommend or getSelfHot. These replace the adapter's rows with page one and store
 * next_page_url. A pull-up passes that address to LoadMore, which appends rows and moves
 * next_page_url forward. Tapping a row opens BrandDetailActivity, and the adapter's add-friend
 * callback posts to the friend endpoint and marks the row on status 200. A response with status
 * 4001 calls getLoginToken and the request is sent once more; a per-request flag stops a second
 * 4001 in a row from being resent.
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.adapter.AllSelfBrandAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Activity
 * 1、显示更多热门个人品牌和更多精选个人品牌
 */
public class AllSelfBrandActivity extends BaseActivity{
    /**
     * Every onRefreshComplete call in this class is posted to this view rather than made inline,
     * so the refresh indicator ends on a later pass of the UI thread.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Hidden whenever a load fails or returns an error status. Only a status-200 first page from
     * getSelfRecommend or getSelfHot makes it visible again; LoadMore never changes its
     * visibility.
     */
    private SelfListView listView;
    private TextView textView_title;
    /**
     * Set once in beforeInitView. Its exact text decides which list initData and a pull-down load,
     * and a value matching neither label loads nothing there. The status-view tap instead falls
     * back to the featured list.
     */
    private String title;
    /**
     * The next page's address from the last page loaded. While it is empty, pulling up shows the
     * "no more" toast.
     */
    private String next_page_url;
    private AllSelfBrandAdapter adapter;
    /**
     * Shows the state number passed to NetWorkStatusSettings. Tapping it reloads the current list,
     * or calls NetWorkUtil.setNetworkMethod when no network device is available.
     */
    private TextView textView_network_status;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean recommendTokenRetried, hotTokenRetried, friendTokenRetried, loadMoreTokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.all_brand_activity;
    }

    @Override
    public void beforeInitView() {
        // Read before initView and initData, because both the refresh listener and the first load
        // branch on it.
        title=getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        textView_network_status= (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView= (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        listView= (SelfListView) findViewByIdNoCast(R.id.listView);
        textView_title= (TextView) findViewByIdNoCast(R.id.textView_title);
        //设置点击
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
        //设置适配器
        adapter=new AllSelfBrandAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at the tapped position supplies both extras: the nick goes under the key
                // "industry" and the uid under "company_basic_info".
                SelfHotData selfHotData=adapter.getItem(position);
                Intent intent=new Intent(AllSelfBrandActivity.this,BrandDetailActivity.class);
                intent.putExtra("brand_type","personal");//区分个人或企业品牌
                intent.putExtra("industry",selfHotData.getNick());
                intent.putExtra("company_basic_info",selfHotData.getUid());
                startActivity(intent);
            }
        });

        //设置刷新
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The label holds an abbreviated date and time, and is set before the reload
                // starts, whatever the request later returns.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //界面刷新
                if(title.equals("精选个人品牌")){
                    //精选个人品牌
                    getSelfRecommend();
                }else if(title.equals("热门个人品牌")){
                    //热门个人品牌
                    getSelfHot();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The first branch loads the next page; both end the refresh.
                if (!TextUtils.isEmpty(next_page_url)) {
                    // LoadMore runs asynchronously, so the indicator is ended right away, before
                    // the next page arrives. New rows appear later, when its callback calls
                    // notifyDataSetChanged.
                    LoadMore(next_page_url);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    // next_page_url is empty either before any first page has succeeded or when
                    // the last successful response gave no next address.
                    ToastUtil.showToast("没有更多内容啦");
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            }
        });
        //设置加好友
        adapter.setOnFriendsAddListener(new AllSelfBrandAdapter.OnFriendsAddListener() {
            // Called by the adapter with the row position. upLoadFriendsAddInfo reads the row at
            // that position both before the post and again in its callback.
            @Override
            public void setFriendsAdd(int position) {
                //向服务器发送添加好友的信息
                upLoadFriendsAddInfo(position);
            }
        });

        setOnClick(textView_network_status);
    }

    @Override
    public void initData() {
        // The title is shown even when it matches neither label, in which case the list stays
        // empty.
        textView_title.setText(title);
        //获取精选个人品牌的数据
        if(title.equals("精选个人品牌")){
            getSelfRecommend();
        }else if(title.equals("热门个人品牌")){//热门个人品牌数据
            getSelfHot();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // The reload picks the hot list only for the exact hot title, and the featured
                // list for any other title.
                if (NetWorkUtil.isNetDeviceAvailable(this)) {
                    //重新加载当前列表
                    if ("热门个人品牌".equals(title)) {
                        getSelfHot();
                    } else {
                        getSelfRecommend();
                    }
                } else {
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
        }

    }
    /**
     * 获取精选个人品牌数据
     */
    private void getSelfRecommend() {
        //判断网络是否连接
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            // With no connection no request is sent. State 4 is shown, the list is hidden, and any
            // pull-down in progress is ended.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            // State 3 is set before the request. The callbacks later hide the status view on
            // success, set state 0 on an error status, or set state 6 on failure.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
            //得到uid
            String uid=BaseApplication.newInstance().getUid();
            // Requests page one of the featured list, with the user's uid appended as a "/uid/"
            // path segment.
            OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/brand/precommend", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "个人精选数据:" + response.toString());
                    //字符转换换Java对像
                    SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                    // retryToken is true only for a 4001 when the previous response did not
                    // already cause a retry. Storing it back clears the flag on every response
                    // that does not retry. A first 4001 sets the flag and resends; a second 4001
                    // sees it set, does not resend and leaves it false, so a later fresh load may
                    // retry once again.
                    boolean retryToken = root.getStatus() == 4001 && !recommendTokenRetried;
                    recommendTokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        // The rows are cleared before adding, so a pull-down replaces the list
                        // instead of appending. next_page_url is also reset from this first page,
                        // which drops the position reached by earlier pull-ups.
                        adapter.getData().clear();
                        adapter.addData(root.getData().getData());
                        adapter.notifyDataSetChanged();
                        next_page_url = root.getData().getNext_page_url();
                        textView_network_status.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }else if(retryToken){
                        // Status 4001 calls getLoginToken and then sends the same request again at
                        // once. A repeated 4001 on that retry is not sent again.
                        BaseApplication.newInstance().getLoginToken();
                        getSelfRecommend();
                    }else if(root.getStatus()==5000){
                        // Status 5000 means no data: the list is hidden and the status view is set
                        // to state 0. Other statuses also end the refresh, without the toast.
                        ToastUtil.showToast("暂无数据");
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllSelfBrandActivity.this, listView);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }else{
                        listView.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllSelfBrandActivity.this, listView);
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
                    // A transport failure shows state 6 and hides the list. The retry flag is left
                    // as the last response set it.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, AllSelfBrandActivity.this, listView);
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
     * 获取热门个人品牌
     */
    private void getSelfHot() {
        //判断网络是否连接
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            // Offline handling matches getSelfRecommend: state 4, list hidden, refresh ended, and
            // no request sent.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, listView);
            listView.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, listView);
            //得到uid
            String uid=BaseApplication.newInstance().getUid();
            // Built in a local variable so the address can be logged before the request.
            String url=UrlUitls.getApiAddress("/api/v1/brand/phot",true)+"/uid/"+uid;
            LogUtil.i("msg","个人热门数据地址:"+url);
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "个人热门数据:" + response.toString());
                    //字符转换换Java对像
                    SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                    // Uses its own flag, so a retry pending on the featured list does not block
                    // one here.
                    boolean retryToken = root.getStatus() == 4001 && !hotTokenRetried;
                    hotTokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        // As in the featured list, a status-200 page replaces the rows and
                        // restarts paging from its own next_page_url.
                        adapter.getData().clear();
                        adapter.addData(root.getData().getData());
                        adapter.notifyDataSetChanged();
                        next_page_url = root.getData().getNext_page_url();
                        textView_network_status.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }else if(retryToken){
                        BaseApplication.newInstance().getLoginToken();
                        getSelfHot();
                    }else{
                        // Unlike the recommend list, every status other than 200 and a first 4001 ends up
                        // here with state 0.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, AllSelfBrandActivity.this, listView);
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
                    // Same failure handling as the featured list: state 6, list hidden, refresh
                    // ended.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, AllSelfBrandActivity.this, listView);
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
     * 向服务器发送添加好友的信息
     */
    public void upLoadFriendsAddInfo(final int position) {
        //得到loginUid
        String uid=BaseApplication.newInstance().getUid();
        //拼接字符
        List<OkHttpUtil.Param> list=new ArrayList<OkHttpUtil.Param>();
        //该用户的uid
        list.add(new OkHttpUtil.Param("login_uid",uid));
        //brand_uid
        list.add(new OkHttpUtil.Param("brand_uid",String.valueOf(adapter.getItem(position).getUid())));
        //上传数据的地址
        String url= UrlUitls.getApiAddress("/api/v1/brand/friend",true);
        // Captured so the callback can check that the row at this position is still the same
        // object before resending, because the list may have been reloaded in the meantime.
        final SelfHotData item=adapter.getItem(position);
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","加好友:"+response.toString());
                //字符串转化为Java对像
                BrandAddRoot root= new Gson().fromJson(response.toString(),BrandAddRoot.class);
                // For example, with 20 rows, a 4001 for position 5 is resent only if the flag is
                // clear, 5 < 20, and row 5 is still the captured object. A pull-down in between
                // creates new row objects through Gson, so the identity check fails and nothing is
                // resent.
                boolean retryToken=root.getStatus()==4001 && !friendTokenRetried
                        && position<adapter.getData().size() && adapter.getItem(position)==item;
                friendTokenRetried=retryToken;
                // Only status 200 updates the row and shows the server message. Other statuses
                // besides a first 4001 are ignored silently.
                if(root.getStatus()==200){
                    //刷新界面
                    SelfHotData data=adapter.getItem(position);
                    // Matches by reference, so only the row object now at this position is marked,
                    // even when another row has the same uid.
                    for(SelfHotData da:adapter.getData()){
                        if(da==data){
                            //已追踪
                            da.setIs_friend("1");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The toast text comes from the server's msg field.
                    ToastUtil.showToast(root.getMsg());
                }else if(retryToken){
                    // On a first 4001 the same position is posted again after getLoginToken, only
                    // while it still holds the same item.
                    BaseApplication.newInstance().getLoginToken();
                    // The parameter list is rebuilt on the resend, so the uid is read from
                    // BaseApplication again after getLoginToken.
                    upLoadFriendsAddInfo(position);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure only shows a toast. The row stays unmarked and the retry flag keeps
                // its value.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }

    //上拉加载更多
    private void LoadMore(final String url) {
        // url is the next-page address as the server gave it. A status-200 page is appended
        // without clearing the rows, and next_page_url moves on, so repeated pull-ups walk through
        // the pages in order.
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                // Uses its own one-shot flag, which works the same way as the flag in
                // getSelfRecommend.
                boolean retryToken = root.getStatus() == 4001 && !loadMoreTokenRetried;
                loadMoreTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    next_page_url = root.getData().getNext_page_url();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // The old credentials are cut from "/token/" up to the end of the device id
                    // that follows "/deviceid/". "/deviceid/" is 10 characters long, so with it
                    // found at index 40 and an 8-character device id, the end is 40 + 10 + 8 = 58.
                    // The cut substring is then replaced by UrlUitls.getTokenAndDeviceId().
                    int indexTokenBegin = url.indexOf("/token/");
                    int indexDeviceIdEnd = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    LoadMore(url.replace(url.substring(indexTokenBegin, indexDeviceIdEnd), UrlUitls.getTokenAndDeviceId()));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // There is no retry and next_page_url is unchanged, so the next pull-up asks for
                // the same page again.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        });
    }
}
