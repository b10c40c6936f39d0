/*
 * Loads and shows a company-brand page through a chain of requests that run one after another. The
 * category request fills a grid, and only its 200 reply sends the featured request. A featured 200
 * clears and refills the shared data list, then sends the hot request, which appends to the same
 * list. Pull-down, a tap on the status text and initData all restart the chain from the category
 * request. Each request, favorites included, reads a status field: 200 is success, and a first
 * 4001 fetches a login token and re-sends the same request. Favorite taps change a row's flag at
 * once and put it back when the reply is not 200.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandAddRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Brand_Adapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.BrandListViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.AllBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.CompanyBrandAllDivideActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class Company_Brand_Fragment2 extends BaseFragment {

    private TextView textView_network_status;
    private LinearLayout linearLayout_list;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * True only after a pull-down. While it is true, getCompanyMainDataFromNetWork does not set
     * the status text to code 3 before sending. A tap on the status text sets it back to false.
     */
    private boolean isRefresh=false;
    /**
     * Holds the last parsed category reply, whatever its status. The grid's last cell passes it on
     * to CompanyBrandAllDivideActivity.
     */
    private CompanyMainRoot companyMainRoot;
    private GridView gridView_company_brand;
    private SelfListView listView_company;
    private Brand_Adapter adapter;
    /**
     * list holds what the grid shows: at most seven categories plus a trailing 全部 entry.
     * list_extra receives every category from the eighth on and is only appended to here.
     */
    private List<CompanyMainData> list,list_extra;
    private BrandListViewAdapter adapter_brand;
    /**
     * Holds the rows of the featured and hot sections. Each section is a title-only header row
     * followed by its entries. This is the list object handed to adapter_brand, and the code edits
     * it and then calls notifyDataSetChanged.
     */
    private List<CompanyHotData> data;
    /**
     * Read once in beforeInitView. It is compared with each row's uid to set the boolean 类别 extra
     * for the detail screen.
     */
    private String UID;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean categoryTokenRetried, recommendTokenRetried, hotTokenRetried, collectTokenRetried;
    @Override
    protected int getResource() {
        return R.layout.company_brand_fragment2;
    }

    @Override
    protected void beforeInitView() {
            // The lists are created here, so the adapter built in initView and the later callbacks
            // have a list to edit.
            list=new ArrayList<>();
            list_extra=new ArrayList<>();
            data=new ArrayList<>();
            UID= BaseApplication.newInstance().getUid();

    }

    @Override
    protected void initView(View rootView) {
            linearLayout_list= (LinearLayout) findViewByIdNoCast(R.id.linearLayout_list);
            textView_network_status= (TextView) findViewByIdNoCast(R.id.textView_network_status);
            pullToRefreshScrollView= (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
            gridView_company_brand= (GridView) findViewByIdNoCast(R.id.gridView_company_brand);
            listView_company= (SelfListView) findViewByIdNoCast(R.id.listView_company);
            // The adapter is built over the still-empty data list. Rows appear only after the
            // featured and hot callbacks fill the list and notify.
            adapter_brand=new BrandListViewAdapter(getActivity(),data,false,getActivity());
            listView_company.setAdapter(adapter_brand);
            pullToRefreshScrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
                    // The label shows the current date and time in abbreviated form.
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 更新显示拉取标签
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Marks this load as a pull-down, so the status text is left as it is while
                    // the chain reloads.
                    isRefresh = true;
                    getCompanyMainDataFromNetWork();
                }

                @Override
                public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
                    // Pull-up never loads anything. The toast and onRefreshComplete are posted to
                    // the scroll view's queue, so they run after this callback returns.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("没有更多内容啦");
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            });

            //绑定网格点击事件
            gridView_company_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Up to seven categories fill the first positions and the "全部" entry is
                    // appended after them, so the last position opens the all-categories screen
                    // instead of a single category.
                    if(position!=list.size()-1){
                        // Example: ten categories give a list size of 8, so positions 0 to 6 come
                        // here and position 7 (全部) takes the else branch. With three categories
                        // the size is 4, and only position 3 opens the all-categories screen.
                        Intent intent=new Intent(getActivity(), BrandActivity.class);
                        // The category id is sent as a String under the 类别 key.
                        intent.putExtra("类别", String.valueOf(adapter.getItem(position).getId()));
                        intent.putExtra("title",adapter.getItem(position).getName());
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(getActivity(),CompanyBrandAllDivideActivity.class);
                        // Here 类别 is the fixed string company, and the whole stored category reply
                        // travels with it.
                        intent.putExtra("类别","company");
                        intent.putExtra("single_line_alter",companyMainRoot);
                        startActivity(intent);
                    }


                }
            });

            listView_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Both ids come from the row's uid. company_id is only logged.
                    CompanyHotData entity = adapter_brand.getItem(position);
                    String company_id = entity.getUid();
                    String uid = entity.getUid();
                    LogUtil.i("msg", "企业id:" + company_id);
                    LogUtil.i("msg", "点击了第" + position);
                    LogUtil.i("msg","type "+adapter_brand.getItemViewType(position));

                    // The list treats type-0 rows as section headers. The header's title picks
                    // which full list AllBrandActivity opens, and any title other than 精选企业品牌
                    // counts as hot.
                    if(adapter_brand.getItemViewType(position)== 0){
                        Intent intent=new Intent(getActivity(), AllBrandActivity.class);
                        if(entity.getTitle().equals("精选企业品牌")){
                            intent.putExtra("类别","精选企业品牌");
                        }else{
                            intent.putExtra("类别","热门企业品牌");
                        }
                        startActivity(intent);

                    }else{
                        // Entry rows open the detail screen with the row's uid under both
                        // company_basic_info and uid.
                        Intent intent=new Intent(getActivity(), BrandDetailActivity.class);
                        intent.putExtra("company_basic_info", uid);
                        intent.putExtra("brand_type", "company");
                        intent.putExtra("uid", uid);
                        intent.putExtra("industry", entity.getName());
                        // 类别 is a boolean on this screen: true when the row's uid equals the UID
                        // read at start.
                        if(UID.equals(uid)){
                            intent.putExtra("类别", true);
                        }else {
                            intent.putExtra("类别", false);
                        }
                        startActivity(intent);

                    }

                }
            });
            adapter_brand.setOnCollectListener(new BrandListViewAdapter.OnCollectListener() {
                @Override
                public void setCollect(int position) {
                    final CompanyHotData companyHotData = adapter_brand.getItem(position);
                    // is_favorite is the string "0" or "1". The flag and list are updated right
                    // away, before the request returns, and put back if the request fails.
                    if(companyHotData.getIs_favorite().equals("0")){
                        // The request is sent before the flag is flipped. Only the row's id is
                        // read from the row now, and the reply later finds the row again by
                        // position.
                        upLoadCollectStatus(position,"add");
                        // The loop matches by reference, so only this exact row object changes,
                        // even when another row has equal fields.
                        for (CompanyHotData data1 : data) {
                            if(data1==companyHotData){
                                data1.setIs_favorite("1");
                            }
                        }

                        adapter_brand.notifyDataSetChanged();
                    }else {
                        upLoadCollectStatus(position,"cancel");
                        for (CompanyHotData data1 : data) {
                            if(data1==companyHotData){
                                data1.setIs_favorite("0");
                            }
                        }
                        adapter_brand.notifyDataSetChanged();
                    }
                }
            });
            setOnClick(new View[]{textView_network_status});
    }



    @Override
    protected void initData() {
        // The first load runs with isRefresh false, so the status text gets code 3 while the chain
        // loads.
        getCompanyMainDataFromNetWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView_network_status:
                // With a device network available, the chain restarts as a non-pull load.
                // Otherwise NetWorkUtil.setNetworkMethod is called and nothing is fetched.
                if(NetWorkUtil.isNetDeviceAvailable(getActivity())){
                    isRefresh = false;
                    getCompanyMainDataFromNetWork();
                }else{
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
        }
    }

    /**
     * 获取企业主数据
     */
    private void getCompanyMainDataFromNetWork() {
        // When offline, the status text gets code 4, the list is hidden and the pull indicator is
        // closed. No request is sent.
        if(!NetWorkUtil.isNetWorkConnected(getActivity())){
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,4,getActivity(),linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        }else {
            if(!isRefresh){
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,3,getActivity(),linearLayout_list);
            }
            String url= UrlUitls.getApiAddress("/api/v1/brand/ccategory", true);
            LogUtil.i("msg","企业图标地址:"+url);
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg","企业品牌图标："+response.toString());
                    // A body that Gson cannot read as this type makes fromJson throw here, and
                    // none of the branches below run.
                    CompanyMainRoot root=new Gson().fromJson(response.toString(),CompanyMainRoot.class);
                    // Worked case: a first 4001 gives retryToken true, stores true and re-sends.
                    // If that reply is 4001 again, retryToken is false and the flag drops back to
                    // false. The chain stops there, but a later 4001 would be retried once more.
                    boolean retryToken=root.getStatus()==4001 && !categoryTokenRetried;
                    categoryTokenRetried=retryToken;
                    // The reply is stored before the status check, so a 4001 or 5000 reply also
                    // replaces the earlier one.
                    companyMainRoot=root;

                        // 200 fills the grid, a first 4001 calls getLoginToken and repeats the same
                        // request, and 5000 hides the list. Other statuses only end the refresh.
                        if(root.getStatus()==200){
                            // Clearing here stops a reload from stacking a second set of
                            // categories and a second 全部 entry.
                            list.clear();
                            for (int i=0;i<root.getData().size();i++){
                                // Example: twelve categories put indexes 0 to 6 in list and 7 to
                                // 11 in list_extra. The grid then holds 8 cells.
                                if(i<7){
                                    list.add(root.getData().get(i));
                                }else{
                                    list_extra.add(root.getData().get(i));
                                }
                            }
                            // The 全部 entry has id 0 and a null third field. It must stay last for
                            // the grid click handler's last-position test.
                            list.add(new CompanyMainData(0,"全部",null,0));
                            // A new adapter is set on each 200 reply instead of notifying the old
                            // one.
                            adapter=new Brand_Adapter(list,getActivity());
                            gridView_company_brand.setAdapter(adapter);
                            // The pull indicator is left open here. The featured request's
                            // branches close it.
                            getCompanyRecommend();

                        }else if(retryToken){
                            BaseApplication.newInstance().getLoginToken();
                            // The same category request is sent again, now with the flag set to
                            // true.
                            getCompanyMainDataFromNetWork();
                        }else if(root.getStatus()==5000){
                            // Status 5000 hides the list and passes code 0 to the status text.
                            linearLayout_list.setVisibility(View.GONE);
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,getActivity(),linearLayout_list);
                            pullToRefreshScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });

                        }else{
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
                    LogUtil.i("msg",e.toString());
                    // A transport failure hides the list and passes code 6 to the status text.
                    linearLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,6,getActivity(),linearLayout_list);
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
     * Fetches the featured companies for the current uid, which is added to the path as
     * /uid/<uid>. It is called only from a category 200 reply or from its own 4001 retry.
     */
    private void getCompanyRecommend(){
        if(!NetWorkUtil.isNetWorkConnected(getActivity())){
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,4,getActivity(),linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        }else{
            //获取精选企业品牌网络数据
            String uid=BaseApplication.newInstance().getUid();
            LogUtil.i("msg","企业精选数据地址 "+ UrlUitls.getApiAddress("/api/v1/brand/crecommend", true)+"/uid/"+uid);
            OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/brand/crecommend", true)+"/uid/"+uid, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg","企业精选数据:"+response.toString());
                    CompanyHotRoot root=new Gson().fromJson(response.toString(),CompanyHotRoot.class);
                    boolean retryToken=root.getStatus()==4001 && !recommendTokenRetried;
                    recommendTokenRetried=retryToken;
                    if(root.getStatus()==200){
                        // Clearing here resets both sections, because the hot callback appends
                        // after this one without clearing.
                        data.clear();
                        // Builds a header row from the title alone. The list click handler reads
                        // this title from type-0 rows.
                        data.add(new CompanyHotData("精选企业品牌"));
                        data.addAll(root.getData().getData());
                        adapter_brand.notifyDataSetChanged();
                        //获取热门企业品牌网络数据

                        getCompanyHot();
                        // The status text is hidden and the list shown, which undoes the code 3
                        // text set at the start of a non-pull load.
                        textView_network_status.setVisibility(View.GONE);
                        linearLayout_list.setVisibility(View.VISIBLE);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }else if(retryToken){
                        // The token is fetched and the featured request is sent again, with the
                        // flag now set.
                        BaseApplication.newInstance().getLoginToken();
                        getCompanyRecommend();
                    }else if(root.getStatus()==5000){
                        // Status 5000 hides the whole list, including the grid, and passes code 0
                        // to the status text.
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,getActivity(),linearLayout_list);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }else{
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
                    LogUtil.i("msg",e.toString());
                    linearLayout_list.setVisibility(View.GONE);
                    // A failure here hides the list even though the category grid loaded, and
                    // passes code 6.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,6,getActivity(),linearLayout_list);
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
     * 获取企业热门数据
     */
    private void getCompanyHot(){

        // Unlike the two earlier fetches, this one does no connectivity check first. It reads the
        // uid fresh from BaseApplication, not from the UID field.
        String uid=BaseApplication.newInstance().getUid();
        LogUtil.i("msg","企业热门数据地址 "+ UrlUitls.getApiAddress("/api/v1/brand/chot", true)+"/uid/"+uid);
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/brand/chot", true)+"/uid/"+uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","企业热门数据:"+response.toString());
                CompanyHotRoot root=new Gson().fromJson(response.toString(),CompanyHotRoot.class);
                boolean retryToken=root.getStatus()==4001 && !hotTokenRetried;
                hotTokenRetried=retryToken;
                if(root.getStatus()==200){

                    // Appended after the featured rows without clearing. Example: 5 featured and 4
                    // hot entries give header, 5 rows, header, 4 rows, 11 rows in all.
                    data.add(new CompanyHotData("热门企业品牌"));
                    data.addAll(root.getData().getData());
                    // This notify shows the hot section after the featured one already on screen.
                    adapter_brand.notifyDataSetChanged();
                    textView_network_status.setVisibility(View.GONE);
                    linearLayout_list.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }else if(retryToken){
                    // The hot request is re-sent once after a token fetch.
                    BaseApplication.newInstance().getLoginToken();
                    getCompanyHot();
                }else if(root.getStatus()==5000){
                    // Status 5000 hides the list, including the featured rows already shown.
                    linearLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,0,getActivity(),linearLayout_list);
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
                LogUtil.i("msg",e.toString());
                // A failure hides the list and passes code 6, the same as the other two fetches.
                linearLayout_list.setVisibility(View.GONE);
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,6,getActivity(),linearLayout_list);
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
     * Posts uid, company_id (the row's id) and action, which is add or cancel. position and action
     * are kept so that a retry or a revert reaches the same row.
     */
    private void upLoadCollectStatus(final int position,final String action){
        // This local list holds the request parameters and hides the category field of the same
        // name inside this method.
        List<OkHttpUtil.Param> list=new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid",BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("company_id",String.valueOf(adapter_brand.getItem(position).getId())));
        list.add(new OkHttpUtil.Param("action",action));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/favorite", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","收藏:"+response.toString());
                BrandAddRoot root=new Gson().fromJson(response.toString(),BrandAddRoot.class);
                boolean retryToken=root.getStatus()==4001 && !collectTokenRetried;
                collectTokenRetried=retryToken;
                if(root.getStatus()==200){
                    // The toast text depends on the action sent, not on anything in the reply.
                    if(action.equals("cancel")){
                        ToastUtil.showToast("已取消收藏!");
                    }else {
                        ToastUtil.showToast("收藏成功");
                    }
                }else if(retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    // The retry sends the same position and action, so it still refers to the flag
                    // flipped before the first send.
                    upLoadCollectStatus(position,action);
                }else {
                    // Any other status, including a second 4001, undoes the flag change made when
                    // the star was tapped.
                    revertCollect(position,action);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure shows a long network-error toast and then undoes the flag
                // change.
                ToastUtil.showToastLong("网络错误，请检查网络");
                revertCollect(position,action);
            }
        }, list);
    }

    /**
     * Works out the earlier value from the action instead of saved state. add was sent when the
     * flag was 0, so it goes back to 0, and cancel goes back to 1. The row is looked up by
     * position at the time of the reply.
     */
    private void revertCollect(int position,String action){
        adapter_brand.getItem(position).setIs_favorite(action.equals("add")?"0":"1");
        adapter_brand.notifyDataSetChanged();
    }
}
