/*
 * Shows the personal-brand tab: a grid of brand categories, and below it a list of recommended
 * personal brands followed by hot ones. Both are fed by GET requests whose JSON is parsed with
 * Gson. initData starts the category request and the recommended request. The hot request is
 * started only from the recommended callback, so hot rows land after recommended rows in the
 * shared data list that SelfBrandAdapter reads. Each request answers a 4001 status by asking
 * BaseApplication for a login token and re-sending itself once, guarded by its own retried flag.
 * Taps on the grid, the list and the add-friend buttons each open an activity, with extras taken
 * from the tapped item.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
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
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class Self_Brand_Fragment extends BaseFragment {

    private ListView listView_self_brand;
    private MyGridView gridView_self_brand;
    private Brand_Adapter adapter;
    /**
     * Holds the first seven categories plus the trailing "全部" cell; this is what the grid's
     * Brand_Adapter shows.
     */
    private List<CompanyMainData> list;
    /**
     * Collects the categories beyond the seventh, which the grid does not show.
     */
    private List<CompanyMainData> list_extra;
    /**
     * Shared with selfBrandAdapter: headings and profile rows are appended here, then the adapter
     * is told to refresh.
     */
    private List<SelfHotData> data;
    private SelfBrandAdapter selfBrandAdapter;
    /**
     * Holds the last parsed category response, whatever its status. The "全部" cell passes it whole
     * to CompanyBrandAllDivideActivity.
     */
    private CompanyMainRoot self_root;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean mainDataTokenRetried, recommendTokenRetried, hotTokenRetried;

    @Override
    protected int getResource() {
        return R.layout.self_brand_fragment;
    }

    @Override
    protected void beforeInitView() {
        this.list = new ArrayList<>();
        this.list_extra = new ArrayList<>();
        this.data = new ArrayList<>();
    }

    @Override
    protected void initView(View rootView) {
        this.gridView_self_brand = (MyGridView) this.findViewByIdNoCast(R.id.gridView_self_brand);
        this.listView_self_brand=(ListView)this.findViewByIdNoCast(R.id.listView_self_brand);

        // The adapter receives the still-empty data list; rows appear later, as the network
        // callbacks fill it. Its constructor reads the brand_percent preference, so that
        // preference must already be saved.
        selfBrandAdapter=new SelfBrandAdapter(getActivity(),data);
        listView_self_brand.setAdapter(selfBrandAdapter);

        this.gridView_self_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "全部" cell is always the last grid cell, appended after at most seven
                // categories.
                if (position != list.size() - 1) {
                    Intent intent = new Intent(getActivity(), SelfBrandActivity.class);
                    // Sends the category name and its numeric id, the id converted to a string.
                    intent.putExtra("industry", adapter.getItem(position).getName());
                    intent.putExtra("multiply_alter", String.valueOf(adapter.getItem(position).getId()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CompanyBrandAllDivideActivity.class);
                    intent.putExtra("类别", "personal");
                    // Passes the full category response, including the categories left out of the
                    // grid.
                    intent.putExtra("single_line_alter", self_root);
                    startActivity(intent);
                }
            }
        });

        listView_self_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("uuuu","点击了第"+position);
                SelfHotData selfHotData=selfBrandAdapter.getItem(position);
                LogUtil.i("msg","标题："+selfHotData.getTitle());
                    //标题不为null
                    if (selfBrandAdapter.getItemViewType(position)==0){
                        //点击之后跳转界面
                        Intent intent = new Intent(getActivity(), AllSelfBrandActivity.class);
                        // Only the two known heading titles open the full list; a heading with any
                        // other title starts nothing.
                        if (selfHotData.getTitle().equals("热门个人品牌")){
                            intent.putExtra("title","热门个人品牌");
                            startActivity(intent);
                        }else if (selfHotData.getTitle().equals("精选个人品牌")){
                            intent.putExtra("title","精选个人品牌");
                            startActivity(intent);
                        }
                    }else {
                        //标题为Null
                        //判断这条数据是不是你的品牌
                        String brand_uid=selfHotData.getUid();

                        // When the current user's uid equals the brand's uid, the detail screen
                        // gets "类别" true; otherwise it gets false.
                        String uids= BaseApplication.newInstance().getUid();
                        Intent intent=new Intent(getActivity(), BrandDetailActivity.class);
                        intent.putExtra("brand_type", "personal");
                        intent.putExtra("industry", selfHotData.getNick());
                        intent.putExtra("uid",String.valueOf(selfHotData.getUid()));
                        intent.putExtra("company_basic_info",selfHotData.getUid());
                        intent.putExtra("self",selfHotData);
                        if (brand_uid.equals(uids)){
                            intent.putExtra("类别",true);
                        }else {
                            intent.putExtra("类别",false);
                        }
                        LogUtil.i("msg","作者id"+selfHotData.getUid());
                        startActivity(intent);

                    }


            }
        });

        //加好友
        selfBrandAdapter.setOnFriendsAddListener(new SelfBrandAdapter.OnFriendsAddListener() {
            @Override
            public void setFriendsAdd(int position) {

                // The position comes from the adapter's listener, which fires only for rows still
                // marked "0"; the target uid is sent as a string.
                Intent intent=new Intent(getActivity(), AddFriendsEnsureActivity.class);
                intent.putExtra("to_uid",String.valueOf(selfBrandAdapter.getItem(position).getUid()));
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initData() {
        this.getSelfMainDataFromNetWork();//获取个人品牌头像数据
        this.getSelfRecommend();//获取个人品牌数据
    }

    //网络请求获取数据
    private void getSelfMainDataFromNetWork() {

        String url = UrlUitls.getApiAddress("/api/v1/brand/category",true);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","个人品牌图标："+response.toString());

                Gson gson = new Gson();
                CompanyMainRoot root = gson.fromJson(response.toString(), CompanyMainRoot.class);
                self_root=root;
                // Trace: a first 4001 gives retryToken true and sets the flag, so the request is
                // sent again. A second 4001 then gives false, clears the flag and stops. Any other
                // status also clears the flag.
                boolean retryToken = root.getStatus() == 4001 && !mainDataTokenRetried;
                mainDataTokenRetried = retryToken;

                if (root.getStatus() == 200) {
                    //请求数据成功

                    for (int i = 0; i < root.getData().size(); i++) {
                        // Example: with ten categories, indexes 0 to 6 go to list and 7 to 9 go to
                        // list_extra.
                        if (i < 7) {
                            list.add(root.getData().get(i));
                        } else {
                            list_extra.add(root.getData().get(i));
                        }
                    }
                    // Appended last, so the grid's final position is "全部"; with ten categories the
                    // grid has eight cells.
                    list.add(new CompanyMainData(0, "全部", null, 0));
                    //数据存放到适配器中
                    adapter = new Brand_Adapter(list, getActivity());
                    // The grid's adapter is created only on a 200 response, and the grid click
                    // handler reads category items through it.
                    gridView_self_brand.setAdapter(adapter);

                } else if (retryToken) {
                    //token失效,重新发起请求,根据loginToken重新获取一个token
                    BaseApplication.newInstance().getLoginToken();
                    getSelfMainDataFromNetWork();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    //个人品牌精选
    private void getSelfRecommend() {

        String uid=BaseApplication.newInstance().getUid();
        // Both brand-list requests add the current user's uid as a "/uid/" path segment after the
        // API address.
        String url=UrlUitls.getApiAddress("/api/v1/brand/precommend",true)+"/uid/"+uid;
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","个人精选数据:"+response.toString());

                Gson gson=new Gson();
                SelfHotRoot root=gson.fromJson(response.toString(),SelfHotRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !recommendTokenRetried;
                recommendTokenRetried = retryToken;
                if (root.getStatus()==200){
                    // The "精选个人品牌" entry goes in just before its rows; the list click handler
                    // matches this title to open the full list.
                    data.add(new SelfHotData("精选个人品牌"));
                    data.addAll(root.getData().getData());
                    selfBrandAdapter.notifyDataSetChanged();
                    ListViewUtil.measureListViewHeight(listView_self_brand);
                    // The hot request starts only here or in the 5000 branch, so its rows follow
                    // the recommended ones.
                    getSelfHot();//获取个人品牌热门
                }else if (retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    getSelfRecommend();
                }else if (root.getStatus()==5000){
                    getSelfHot();//获取个人品牌热门
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        });

    }

    //获取热门个人品牌
    private void getSelfHot(){
        String uid=BaseApplication.newInstance().getUid();
        String url=UrlUitls.getApiAddress("/api/v1/brand/phot",true)+"/uid/"+uid;
        LogUtil.i("msg","热门个人品牌数据地址:"+url);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","热门个人品牌:"+response.toString());

                Gson gson=new Gson();
                SelfHotRoot root=gson.fromJson(response.toString(),SelfHotRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !hotTokenRetried;
                hotTokenRetried = retryToken;
                if (root.getStatus()==200){
                    // The "热门个人品牌" entry goes in before the hot rows; the list click handler
                    // matches this title.
                    data.add(new SelfHotData("热门个人品牌"));
                    data.addAll(root.getData().getData());
                    // The list is refreshed again so the hot rows appear after the recommended
                    // rows.
                    selfBrandAdapter.notifyDataSetChanged();
                    ListViewUtil.measureListViewHeight(listView_self_brand);
                }else if (retryToken){
                    //刷新token
                    BaseApplication.newInstance().getLoginToken();
                    getSelfHot();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from any activity started here switches the host to page 0. The host must be
        // a MainActivity, or the cast throws.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCurrentPage(0);
    }
}
