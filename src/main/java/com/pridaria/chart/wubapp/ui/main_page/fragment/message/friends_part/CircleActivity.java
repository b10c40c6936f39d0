/*
 * Shows the signed-in user's circles as one list with two sections, those they created and those
 * they joined, each under its own header row. getGroupData is the only loader, and five things
 * call it: initData, a pull-down refresh, a tap on the status text while a network is available, a
 * successful return from CreateCircleActivity, and its own token retry. It checks connectivity,
 * fetches the circles for the user's uid, refills the shared datas list under a fresh adapter, and
 * calls onRefreshComplete when it is done. The isRefresh flag stops a pull-down from rewriting the
 * status text, and isTokenRetried limits the token-driven reload to one extra attempt.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter.CircleListAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleAllData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.Create;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.Join;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组界面
 *
 */
public class CircleActivity extends BaseActivity {

    /**
     * Shows load and network messages, and also acts as a retry button because it is registered
     * for clicks in initView.
     */
    private TextView textView_network_status;
    private ListView listView;
    private CircleListAdapter adapter;
    private PullToRefreshScrollView scrollView;
    /**
     * Rows backing the adapter; each successful load clears and refills this same list instance
     * and hands it to a new adapter.
     */
    private List<CircleAllData> datas = new ArrayList<>();
    private LinearLayout linearLayout_create_group;
    private LinearLayout linearLayout_container;
    /**
     * Set to true only by a pull-down, and cleared by the very next getGroupData call, so only
     * that one load skips the status-text update.
     */
    private boolean isRefresh = false;
    /**
     * Set when a 4001 reply triggers a reload, and cleared by any other outcome, so a repeated
     * 4001 falls through to the error branch instead of looping.
     */
    private boolean isTokenRetried = false;

    @Override
    public int getContentViewId() {
        return R.layout.circle_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView)findViewByIdNoCast(R.id.textView_network_status);
        listView = (ListView)findViewByIdNoCast(R.id.listView);
        scrollView = (PullToRefreshScrollView)findViewByIdNoCast(R.id.pull_refresh_grid);
        linearLayout_create_group = (LinearLayout)findViewByIdNoCast(R.id.linearLayout_create_group);
        linearLayout_container = (LinearLayout)findViewByIdNoCast(R.id.linearLayout_container);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),linearLayout_create_group);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only items whose view type the adapter reports as 1 open a chat; a tap on any
                // other type does nothing.
                if(adapter.getItemViewType(i)==1){
                    CircleAllData circleAllData = adapter.getItem(i);
                    String tribe_id =circleAllData.getTribe_id();
                    BaseApplication.newInstance().setTribe_id(tribe_id);
                    // tribe_id must be a decimal long such as "123", which becomes 123L; for any
                    // other text Long.valueOf throws NumberFormatException.
                    long tribeId = Long.valueOf(circleAllData.getTribe_id());
                    Intent intent = BaseApplication.newInstance().getmIMKit().getTribeChattingActivityIntent(tribeId);
                    startActivity(intent);
                }
            }
        });

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRefresh=true;
                // The flag must be set before the call, because getGroupData reads it to decide
                // whether to rewrite the status text.
                getGroupData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing; it only closes the indicator after 1000 ms.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                },1000);
            }
        });

        setOnClick(textView_network_status);


    }

    @Override
    public void initData() {
        getGroupData();//获取群组列表数据

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status://网络监听,重新获取数据
                if(NetWorkUtil.isNetDeviceAvailable(this)){//有网络,直接加载数据
                    getGroupData();
                }else{//没网络,打开网络设置
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
            case R.id.linearLayout_create_group:
                Intent intent  =  new Intent(this,CreateCircleActivity.class);
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when request 100 comes back with result code 2000; any other
        // result, such as a cancelled create, leaves the current list as it is.
        if(requestCode == 100 && resultCode == 2000){
            getGroupData();
        }
    }

    /**
     * 获取我创建的和我加入的群组列表数据
     */
    private void getGroupData() {

        // With no connection there is no request: the list is hidden, the status text is set,
        // isRefresh is cleared and the indicator is closed.
        if(!NetWorkUtil.isNetWorkConnected(this)){//判断是否有网络

            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,4,this,listView);
            listView.setVisibility(View.GONE);
            isRefresh=false;
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.onRefreshComplete();
                }
            });

            return;
        }

        /**
         * 设置网络状态显示
         */
        if(!isRefresh){
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,3,this,listView);
        }
        // Cleared here so the flag affects only the load that follows one pull-down.
        isRefresh=false;

        /**
         * 获取群组列表数据
         */
        String url = UrlUitls.getApiAddress("/api/v1/im/tribes",true)+"/uid/"+BaseApplication.newInstance().getUid();
        LogUtil.i("msg","获取圈子列表数据地址 "+url);
        OkHttpUtil.get(url,new OkHttpUtil.ResultCallback(){
            @Override
            public void onSuccess(Object response) {

                LogUtil.i("msg","获取圈子列表数据返回 "+response.toString());
                //JSON转化
                Gson gson = new Gson();
                CircleRoot root = gson.fromJson(response.toString(),CircleRoot.class);
                if(root.getStatus()==200){
                    // Clearing the flag on success lets a later 4001 reply get its own single
                    // retry.
                    isTokenRetried=false;
                    // 整理数组
                    datas.clear();
                    // Both headers are always added, even to an empty section; with no created
                    // circles and two joined ones, the list is a header, a header, then the two
                    // joined rows.
                    datas.add(new CircleAllData(null,null,"我创建的",null,null,null,"0"));
                    if(root.getData().getCreate()!=null){
                        for(Create c : root.getData().getCreate()){
                            // Created rows use the seven-argument constructor, with the tribe name
                            // in the slot the headers use for their label.
                            datas.add(new CircleAllData(c.getId(),c.getTribe_id(),c.getTribe_name(),c.getUid(),c.getNick(),c.getPicture(),"1"));
                        }
                    }
                    datas.add(new CircleAllData(null,null,"我加入的",null,null,null,"0"));
                    if(root.getData().getJoin()!=null){
                        for(Join c : root.getData().getJoin()){
                            // Joined rows use the ten-argument constructor, which also carries
                            // time, status, role and name.
                            datas.add(new CircleAllData(c.getId(),c.getTribe_id(),c.getUid(),c.getTime(),c.getStatus(),c.getRole(),c.getNick(),c.getName(),c.getPicture(),"1"));
                        }
                    }
                    //Adapter
                    adapter = new CircleListAdapter(datas,CircleActivity.this);
                    listView.setAdapter(adapter);
                    // Measured after setAdapter so the height reflects the new rows.
                    ListViewUtil.measureListViewHeight(listView);

                    textView_network_status.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    scrollView.onRefreshComplete();
                }else if(root.getStatus()==4001 && !isTokenRetried){
                    // For status 4001 a login token is requested and the whole load is sent again once.
                    isTokenRetried=true;
                    BaseApplication.newInstance().getLoginToken();
                    // The reload starts as soon as getLoginToken returns, and it repeats the
                    // network check; isRefresh is already false, so the status text is set again.
                    getGroupData();
                }else{
                    // Any other status, or a second 4001 in a row, ends here and leaves the list
                    // hidden.
                    isTokenRetried=false;
                    listView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,CircleActivity.this,listView);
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
                // A transport failure resets the retry flag, so the next load may retry on 4001
                // again.
                isTokenRetried=false;
                listView.setVisibility(View.GONE);
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,6,CircleActivity.this,listView);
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
