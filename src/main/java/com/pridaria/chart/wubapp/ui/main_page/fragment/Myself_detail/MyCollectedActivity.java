/*
 * Lists the brands the current user has favorited in a pull-to-refresh list and opens a brand's
 * detail page on tap. getMyCollection loads the first page and replaces the adapter contents, so
 * initData and pull-down both use it. Pull-up follows next_page_url through LoadMore, which
 * appends. Both request methods share tokenRetried, so a 4001 status is retried once after a new
 * login token is requested, and each finished request ends the pull gesture with
 * onRefreshComplete.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.MyCollectedData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.MyCollectedRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

public class MyCollectedActivity extends BaseActivity {

    /**
     * Serves as both the list and the pull-to-refresh control, so onRefreshComplete is called on
     * it directly.
     */
    private PullToRefreshListView listView;
    private MyCollectAdapter adapter;
    /**
     * Next-page URL from the last successful load; null or empty ends paging on pull-up.
     */
    private String next_page_url;
    /**
     * Set only right after a 4001 triggered a retry; the next response or failure resets it. For
     * example, with two 4001 replies in a row, the first retries and the second reaches the final
     * else.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.my_collection_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        listView = findViewByIdNoCast(R.id.listView);

        adapter = new MyCollectAdapter(this);
        listView.setAdapter(adapter);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Nothing is cleared here, because getMyCollection clears the adapter when a 200
                // reply arrives, so old rows stay visible until then.
                getMyCollection();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(next_page_url)) {
                    LoadMore(next_page_url);
                } else {
                    // Posted so that completion runs after this refresh callback returns.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToast("没有更多内容啦");

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header occupies position 0
                MyCollectedData myCollectedData = adapter.getItem(position-1);
                Intent intent = new Intent(MyCollectedActivity.this, BrandDetailActivity.class);
                // Only the brand's uid is passed to the detail screen.
                intent.putExtra("uid",myCollectedData.getUid());
                LogUtil.i("msg","uid "+ myCollectedData.getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getMyCollection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }


    /**
     * Fetches the first page of favorites with a GET; the uid is appended after the API address as
     * a path segment, such as "/uid/5" for uid 5.
     */
    private void getMyCollection() {
        String uid = BaseApplication.newInstance().getUid();
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/mine/brandfavorite",true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","我的收藏;"+response.toString());
                MyCollectedRoot root = new Gson().fromJson(response.toString(),MyCollectedRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if(root.getStatus() == 200){
                    // The clear happens only on status 200, so a failed reload keeps the previous
                    // rows on screen.
                    adapter.getData().clear();
                    // The next-page URL sits directly under getData() here, one level higher than
                    // in the joined-activities reply.
                    next_page_url = root.getData().getNext_page_url();
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                }else if(retryToken){
                    // Token expired: fetch a new one and retry
                    BaseApplication.newInstance().getLoginToken();
                    // Runs again with tokenRetried now true, so a second 4001 goes to the final
                    // else.
                    getMyCollection();
                }else if(root.getStatus() == 5000){
                        // Status 5000 only shows a toast and releases the gesture; the existing
                        // rows are kept.
                        ToastUtil.showToast("暂无数据");
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                    }else{
                    // Any other status releases the gesture without a message.
                    listView.onRefreshComplete();
                    }
                }

            @Override
            public void onFailure(Exception e) {
                // Clears the retry flag so that a later 4001 can be retried once again.
                tokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }
        });
    }


    /**
     * Appends the page at url. On a first 4001 it rewrites the token and device-id segment of the
     * url and calls itself again with the new url.
     */
    private void LoadMore(String url){
        OkHttpUtil.get(url,new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","加载更多返回:"+response.toString());
                MyCollectedRoot root = new Gson().fromJson(response.toString(),MyCollectedRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if(root.getStatus() == 200){
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    // Replaced after appending; when the server sends no next URL, the next
                    // pull-up shows a toast instead of loading.
                    next_page_url = root.getData().getNext_page_url();
                    listView.onRefreshComplete();
                }else if(retryToken){
                    // Token expired: swap the token/deviceid segment of the url for a fresh one and retry
                    BaseApplication.newInstance().getLoginToken();
                    // The url must contain "/token/" before "/deviceid/", otherwise substring
                    // throws. The text from "/token/" to the end of the device id is replaced.
                    int begin = url.indexOf("/token/");
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String tokenSegment = url.substring(begin, end);
                    String tokenAndDeviceId = UrlUitls.getTokenAndDeviceId();
                    // replace changes every occurrence of the old segment. The retry runs with
                    // tokenRetried true, so a second 4001 only releases the gesture.
                    String new_url = url.replace(tokenSegment,tokenAndDeviceId);
                    LoadMore(new_url);
                }else{
                    listView.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(Exception e) {
                // Clears the retry flag so that a later 4001 can be retried once again.
                tokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
            }
        });
    }
}
