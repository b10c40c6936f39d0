/*
 * Fragment for the personal-brand page, which loads its content through three chained GET
 * requests: categories, then recommended brands, then hot brands. Each request starts only after
 * the previous one succeeds. Categories fill the grid with up to seven entries plus a trailing
 * "全部" cell. The recommended and hot results are appended to one shared list, `data`, each after a
 * title row, and that list backs the brand ListView. Each request re-sends itself once after
 * status 4001, once the login token has been fetched, and is tracked by its own flag. Only a
 * successful hot request shows the list; every failure path hides it and writes a status to the
 * status text.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand;

import android.content.Intent;
import android.text.format.DateUtils;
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
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Brand_Adapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View.MyGridView;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.AllSelfBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.CompanyBrandAllDivideActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.AddFriendsEnsureActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人品牌_Fragment2_主界面
 */
public class Self_Brand_Fragment2 extends BaseFragment {

    /**
     * Status text shown in place of the list. Clicking it retries the load or opens the network
     * settings, and different codes are passed to NetWorkStatusSettings on each error path.
     */
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private MyGridView gridView_self_brand;
    /**
     * Backing list of the grid adapter. Its last entry is always the "全部" placeholder, which the
     * grid click handler relies on.
     */
    private List<CompanyMainData> list;
    private List<CompanyMainData> list_extra;
    /**
     * Holds the whole parsed category response. It is assigned before the status is checked, so it
     * also holds non-200 responses, and it is passed as-is to CompanyBrandAllDivideActivity.
     */
    private CompanyMainRoot self_root;
    private ListView listView_self_brand;
    private SelfBrandAdapter selfBrandAdapter;
    private LinearLayout linearLayout_list;
    /**
     * Shared by the recommended and hot sections. It is cleared and refilled in place, never
     * replaced, so the adapter built in initView keeps seeing the same list object.
     */
    private List<SelfHotData> data;

    /**
     * While true, the loading status (code 3) is not set on the status text. It is set by
     * pull-down and reset only when the status text is clicked.
     */
    private boolean isRefresh = false;
    /**
     * Recreated on every successful category response. It stays null until the first one arrives,
     * and the grid click handler reads category names and ids from it.
     */
    private Brand_Adapter adapter;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean mainDataTokenRetried, recommendTokenRetried, hotTokenRetried;

    @Override
    protected int getResource() {
        return R.layout.self_brand_fragment2;
    }

    @Override
    protected void beforeInitView() {
        list = new ArrayList<>();// 前7个分类加"全部"
        list_extra = new ArrayList<>();// 其余分类
        data = new ArrayList<>();
    }

    @Override
    protected void initView(View rootView) {
        linearLayout_list = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_list);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        gridView_self_brand = (MyGridView) findViewByIdNoCast(R.id.gridView_self_brand);
        listView_self_brand = (ListView) findViewByIdNoCast(R.id.listView_self_brand);

        // This depends on beforeInitView having already created `data`. The adapter keeps this
        // reference, and later changes reach it through notifyDataSetChanged.
        selfBrandAdapter = new SelfBrandAdapter(getActivity(), data);
        listView_self_brand.setAdapter(selfBrandAdapter);



        //GridView条目点击事件
        gridView_self_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The "全部" cell is always the last entry of list, whatever the number of
                // categories in the response.
                if (position == list.size() - 1) {
                    Intent intent = new Intent(getActivity(), CompanyBrandAllDivideActivity.class);
                    intent.putExtra("类别", "personal");
                    intent.putExtra("single_line_alter", self_root);
                    startActivity(intent);
                } else {


                    // Positions before the "全部" cell map one-to-one to the adapter's category
                    // items. The category id is sent as a string.
                    Intent intent = new Intent(getActivity(), SelfBrandActivity.class);
                    intent.putExtra("industry", adapter.getItem(position).getName());
                    intent.putExtra("multiply_alter", String.valueOf(adapter.getItem(position).getId()));
                    startActivity(intent);
                }
            }
        });


        // A pull-down reruns the whole three-request chain. A pull-up loads nothing more; it only
        // shows a toast and ends the refresh.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


                isRefresh = true;
                getSelfMainDataFromNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // post queues the completion on the view's message queue, so it runs after this
                // listener has returned rather than inside it.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("没有更多内容啦");
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });


        // 个人榜
        listView_self_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("uuuu", "点击了第" + position);
                SelfHotData selfHotData = selfBrandAdapter.getItem(position);
                LogUtil.i("msg", "标题：" + selfHotData.getTitle());
                // Rows of view type 0 are handled as section titles. Only the two known titles
                // open AllSelfBrandActivity; any other title row does nothing.
                if (selfBrandAdapter.getItemViewType(position) == 0) {
                    Intent intent = new Intent(getActivity(), AllSelfBrandActivity.class);
                    if (selfHotData.getTitle().equals("热门个人品牌")) {
                        intent.putExtra("title", "热门个人品牌");
                        startActivity(intent);
                    } else if (selfHotData.getTitle().equals("精选个人品牌")) {
                        intent.putExtra("title", "精选个人品牌");
                        startActivity(intent);
                    }
                } else {
                    // The brand owner's uid is compared with the logged-in uid. When they match,
                    // the "类别" extra is true, which marks the brand as the user's own.
                    String brand_uid = selfHotData.getUid();
                    String uids = BaseApplication.newInstance().getUid();

                    Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                    intent.putExtra("brand_type", "personal");
                    intent.putExtra("industry", selfHotData.getNick());
                    intent.putExtra("uid", String.valueOf(selfHotData.getUid()));
                    // This extra and "uid" carry the same value.
                    intent.putExtra("company_basic_info", selfHotData.getUid());//UID
                    intent.putExtra("self", selfHotData);
                    if (brand_uid.equals(uids)) {
                        intent.putExtra("类别", true);

                    } else {
                        intent.putExtra("类别", false);

                    }

                    LogUtil.i("msg", "作者id" + selfHotData.getUid());
                    startActivity(intent);
                }
            }
        });


        // The adapter reports the position of a row whose add-friend control was used. That row's
        // uid becomes the target of the friend request.
        selfBrandAdapter.setOnFriendsAddListener(new SelfBrandAdapter.OnFriendsAddListener() {
            @Override
            public void setFriendsAdd(final int position) {
                Intent intent = new Intent(getActivity(), AddFriendsEnsureActivity.class);
                intent.putExtra("to_uid", String.valueOf(selfBrandAdapter.getItem(position).getUid()));
                startActivity(intent);
            }
        });

        setOnClick(new View[]{textView_network_status});

    }

    @Override
    protected void initData() {
        // The first load runs with isRefresh still false, so the loading status is shown.
        getSelfMainDataFromNetWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.textView_network_status:
                // Resetting isRefresh makes a retry show the loading status again. Without a
                // network device, the call goes to NetWorkUtil.setNetworkMethod instead.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    isRefresh = false;
                    getSelfMainDataFromNetWork();
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result switches the main page to index 0. This cast requires the
        // host activity to be MainActivity.
        super.onActivityResult(requestCode, resultCode, data);
        ((MainActivity) getActivity()).setCurrentPage(0);
    }

// 拉取个人品牌分类数据
    private void getSelfMainDataFromNetWork() {
        // With no connection, no request is sent. The list is hidden and any pull-to-refresh in
        // progress is ended.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            //当前无网_控制
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), linearLayout_list);
            }
            String url = UrlUitls.getApiAddress("/api/v1/brand/category", true);
            OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "个人品牌图标：" + response.toString());
                    CompanyMainRoot root = new Gson().fromJson(response.toString(), CompanyMainRoot.class);
                    self_root = root;
                    // The retry flag is true only for a 4001 that has not already been retried.
                    // Trace: a first 4001 sets the flag and re-sends; a second 4001 gives false,
                    // clears the flag and reaches the 5000/4001 branch; a 200 also clears it.
                    boolean retryToken = root.getStatus() == 4001 && !mainDataTokenRetried;
                    mainDataTokenRetried = retryToken;
                    if (root.getStatus() == 200) {
                        list.clear();
                        list_extra.clear();
                        // Example: 10 categories put indices 0–6 in list and 7–9 in list_extra.
                        // After "全部" is added, list has 8 entries and "全部" sits at position 7.
                        // With 3 categories, "全部" sits at position 3, which still equals
                        // list.size() - 1.
                        for (int i = 0; i < root.getData().size(); i++) {
                            if (i < 7) {
                                list.add(root.getData().get(i));
                            } else {
                                list_extra.add(root.getData().get(i));
                            }
                        }
                        // This is a placeholder with id 0 and a null third argument. The grid
                        // click handler never reads its id because it intercepts the last
                        // position.
                        list.add(new CompanyMainData(0, "全部", null, 0));
                        adapter = new Brand_Adapter(list, getActivity());
                        gridView_self_brand.setAdapter(adapter);
                        // The recommended request is started only from this success path, so the
                        // grid is always filled before the list starts loading.
                        getSelfRecommend();
                    } else if (retryToken) {
                        // The token fetch is called just before the same request is sent again.
                        BaseApplication.newInstance().getLoginToken();
                        getSelfMainDataFromNetWork();
                    } else if (root.getStatus() == 5000 || root.getStatus() == 4001) {
                        // This branch handles a 5000 status or a 4001 that was already retried.
                        // The chain stops here, and the recommended and hot requests are not sent.
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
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
                    // A transport failure in any of the three requests has the same effect: the
                    // list is hidden, code 6 is shown and the refresh is ended.
                    linearLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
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

    //获取个人品牌精品推荐
    private void getSelfRecommend() {
        final String uid = BaseApplication.newInstance().getUid();
        // The logged-in uid is appended as a "/uid/<uid>" path segment. The hot request builds its
        // URL the same way.
        String url = UrlUitls.getApiAddress("/api/v1/brand/precommend", true) + "/uid/" + uid;
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "个人精选数据:" + response.toString());
                SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                // This uses the same one-retry logic as the category request, but with its own
                // flag, so each request gets its own single retry.
                boolean retryToken = root.getStatus() == 4001 && !recommendTokenRetried;
                recommendTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // data is cleared on this 200 path and on the 5000 path.
                    data.clear();
                    // This title row is built from the title alone. Placing it at index 0 makes
                    // the section start with a row whose title the click handler matches.
                    data.add(new SelfHotData("精选个人品牌"));
                    // The brand rows are nested one level inside the response body, under
                    // getData().getData().
                    data.addAll(root.getData().getData());
                    selfBrandAdapter.notifyDataSetChanged();
                    getSelfHot();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    getSelfRecommend();
                } else if (root.getStatus() == 5000 || root.getStatus() == 4001) {
                    // On 5000, or a 4001 on the retry, the recommended section is skipped, but the
                    // hot section is still requested.
                    data.clear();
                    selfBrandAdapter.notifyDataSetChanged();
                    getSelfHot();
                }
            }

            @Override
            public void onFailure(Exception e) {
                linearLayout_list.setVisibility(View.GONE);
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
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
     * getSelfHot only appends to `data`. It depends on getSelfRecommend having cleared the list
     * first; calling it alone would add a second hot section.
     */
    private void getSelfHot() {
        final String uid = BaseApplication.newInstance().getUid();
        String url = UrlUitls.getApiAddress("/api/v1/brand/phot", true) + "/uid/" + uid;
        LogUtil.i("msg", "热门个人品牌数据地址:" + url);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "热门个人品牌:" + response.toString());
                SelfHotRoot root = new Gson().fromJson(response.toString(), SelfHotRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !hotTokenRetried;
                hotTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // The hot title row goes after the recommended rows, or first when the
                    // recommended section was skipped.
                    data.add(new SelfHotData("热门个人品牌"));
                    data.addAll(root.getData().getData());
                    // This success path refreshes the adapter, shows the list and ends the
                    // pull-to-refresh.
                    selfBrandAdapter.notifyDataSetChanged();
                    // The height is measured after notifyDataSetChanged so it includes the new
                    // rows. The ListView sits inside the pull-to-refresh scroll view.
                    ListViewUtil.measureListViewHeight(listView_self_brand);
                    textView_network_status.setVisibility(View.GONE);
                    linearLayout_list.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    getSelfHot();
                } else {
                    linearLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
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
                linearLayout_list.setVisibility(View.GONE);
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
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
