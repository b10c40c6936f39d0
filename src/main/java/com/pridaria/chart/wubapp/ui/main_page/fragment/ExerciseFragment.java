/*
 * Drives the activity tab of the main page: a pull-to-refresh list of activities under a header
 * with a banner, up to nine category tiles and shortcut rows. initView builds the header and
 * adapter and, when the network is up, loads the first page and wires the item, refresh, load-more
 * and like callbacks. initData then fetches the banner and tiles, and fills the location label
 * from stored profile text or from a Baidu location fix. Each request puts the uid in its URL or
 * parameters, and a 4001 status renews the token and resends once, tracked by a flag per request.
 * next_page_url is shared by first load, refresh and load-more, and a location fix reaches the UI
 * through a Handler that also rewrites the stored profile.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.events.MySelfEvent;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.SignIn.SignInActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.ExerciseBeforeActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.SortActivity;
import com.pridaria.chart.wubapp.ui.main_page.adapter.ExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity.CSActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.entity.BannerData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.entity.BannerRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseSortIconData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseSortIconRoot;
import com.pridaria.chart.wubapp.ui.main_page.location.LocationActivity;
import com.pridaria.chart.wubapp.ui.search_page.SearchActivity;
import com.pridaria.chart.wubapp.utils.ConvenientBannerUtil;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @类 名：ExerciseFragment
 * @功能描述：活动Fragment
 */

public class ExerciseFragment extends BaseFragment {
    /**
     * Row positions reported by this list are shifted by 2 before indexing the adapter data, as
     * the item click listener shows.
     */
    private RefreshListView listView_exercise;//显示活动
    private TextView textView_location;//位置
    private ExerciseAdapter adapter;//适配器
    private ConvenientBanner convenientBanner;//广告条
    private LinearLayout linearLayout_CS;
    private LinearLayout linearLayout_blind_date;
    private LinearLayout linearLayout_entertainment;
    private LinearLayout linearLayout_create_conversation;
    private LinearLayout linearLayout_more1;
    private RelativeLayout relativeLayout_exercise_before;
    private RelativeLayout relativeLayout_hero_sort;
    /**
     * Tile slots of the header, filled by index from the category list; nine entries each,
     * matching the at most nine tiles setViewShowAndHide fills.
     */
    private TextView[] textViews = new TextView[9];
    private SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[9];
    private TextView textView_no_more_data;
    /**
     * Set from each 200 page response; when empty or null, load-more ends with a toast instead of
     * sending a request.
     */
    private String next_page_url;
    private String city;
    /**
     * Title and id pairs of the shown tiles in tile order; onClick reads entries 0 to 4, and a
     * null or too-short list makes a tap do nothing.
     */
    private List<IndustryData> urls;
    /**
     * Categories beyond the shown tiles (index 5 onward for 6 to 9 items, index 9 onward for 10 or
     * more); this class only appends to it.
     */
    private ArrayList<ExerciseSortIconData> more;//更多数据的保存
    /**
     * Shown only when 10 or more categories arrive.
     */
    private LinearLayout linearLayout2;//第二行布局
    private LinearLayout linearLayout_6;
    private LinearLayout linearLayout_7;
    private LinearLayout linearLayout_8;
    private LinearLayout linearLayout_9;
    private RelativeLayout relativeLayout_more1;
    /**
     * Created only when the stored profile is empty; otherwise stays null, which onDestroy checks
     * before stopping it.
     */
    private LocationClient mLocationClient = null;
    boolean first = true;
    private String id;//首个活动id
    // Set while a request is sent again once after a 4001; a repeated 4001 is not resent.
    private boolean dataTokenRetried, bannerTokenRetried, iconTokenRetried, moreTokenRetried, refreshTokenRetried,
            likeTokenRetried;

    @Override
    protected int getResource() {
        return R.layout.exercise_fragment;
    }

    @Override
    protected void beforeInitView() {
        // Created before the views so setViewShowAndHide can append overflow categories whenever
        // the tile response arrives.
        more = new ArrayList<>();
    }

    @Override
    protected void initView(View rootView) {
        listView_exercise = (RefreshListView) findViewByIdNoCast(R.id.listView_exercise);
        textView_location = (TextView) findViewByIdNoCast(R.id.textView_location);
        // The header is inflated on its own and added with addHeaderView, so banner, tiles and
        // shortcuts scroll together with the list.
        View headView = View.inflate(getActivity(), R.layout.exercise_listview_titleview, null);
        textViews[0] = (TextView) headView.findViewById(R.id.textView_title1);
        textViews[1] = (TextView) headView.findViewById(R.id.textView_title2);
        textViews[2] = (TextView) headView.findViewById(R.id.textView_title3);
        textViews[3] = (TextView) headView.findViewById(R.id.textView_title4);
        textViews[4] = (TextView) headView.findViewById(R.id.textView_title5);
        textViews[5] = (TextView) headView.findViewById(R.id.textView_title6);
        textViews[6] = (TextView) headView.findViewById(R.id.textView_title7);
        textViews[7] = (TextView) headView.findViewById(R.id.textView_title8);
        textViews[8] = (TextView) headView.findViewById(R.id.textView_title9);
        simpleDraweeViews[0] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic1);
        simpleDraweeViews[1] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic2);
        simpleDraweeViews[2] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic3);
        simpleDraweeViews[3] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic4);
        simpleDraweeViews[4] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic5);
        simpleDraweeViews[5] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic6);
        simpleDraweeViews[6] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic7);
        simpleDraweeViews[7] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic8);
        simpleDraweeViews[8] = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_pic9);
        relativeLayout_exercise_before = (RelativeLayout) headView.findViewById(R.id.relativeLayout_exercise_before);
        relativeLayout_hero_sort = (RelativeLayout) headView.findViewById(R.id.relativeLayout_hero_sort);
        convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        linearLayout_CS = (LinearLayout) headView.findViewById(R.id.linearLayout_CS);
        linearLayout_blind_date = (LinearLayout) headView.findViewById(R.id.linearLayout_blind_date);
        linearLayout_entertainment = (LinearLayout) headView.findViewById(R.id.linearLayout_entertainment);
        linearLayout_create_conversation = (LinearLayout) headView.findViewById(R.id.linearLayout_create_conversation);
        linearLayout2 = (LinearLayout) headView.findViewById(R.id.linearLayout2);
        linearLayout_more1 = (LinearLayout) headView.findViewById(R.id.linearLayout_more1);
        linearLayout_6 = (LinearLayout) headView.findViewById(R.id.linearLayout6);
        linearLayout_7 = (LinearLayout) headView.findViewById(R.id.linearLayout7);
        linearLayout_8 = (LinearLayout) headView.findViewById(R.id.linearLayout8);
        linearLayout_9 = (LinearLayout) headView.findViewById(R.id.linearLayout9);
        // These five tiles map, in this order, to urls entries 0 to 4 inside onClick.
        linearLayout_CS.setOnClickListener(this);
        linearLayout_blind_date.setOnClickListener(this);
        linearLayout_entertainment.setOnClickListener(this);
        linearLayout_create_conversation.setOnClickListener(this);
        linearLayout_more1.setOnClickListener(this);
        relativeLayout_hero_sort.setOnClickListener(this);
        relativeLayout_exercise_before.setOnClickListener(this);
        // addHeaderView runs before setAdapter, the order older ListView versions require for
        // headers.
        listView_exercise.addHeaderView(headView);
        adapter = new ExerciseAdapter(getActivity(), false);
        listView_exercise.setAdapter(adapter);
        LogUtil.i("msg", "网络状态:" + NetWorkUtil.isNetDeviceAvailable(getActivity()));
        // Without a device network nothing is requested and none of the item, refresh, like or
        // header-click listeners below are attached; only the toast appears.
        if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            getExerciseDataFromNetWork();
            listView_exercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Subtracting 2 turns the list position into an adapter index, so position 2
                    // opens the first activity.
                    ExerciseData exerciseData = adapter.getData().get(position - 2);
                    String exercise_id = exerciseData.getId();
                    String introduce = exerciseData.getIntroduce();
                    String uid = BaseApplication.newInstance().getUid();
                    String img = exerciseData.getPicture();
                    String title = exerciseData.getName();
                    LogUtil.i("msg", "活动ID" + exercise_id);
                    LogUtil.i("msg", "过期时间:" + exerciseData.getExpress_time());
                    Intent intent = new Intent(getActivity(), ExerciseDetailActivity2.class);
                    // self carries a path suffix of the form ?id/<id>/uid/<uid> for the detail
                    // screen.
                    intent.putExtra("self", "?id/" + exercise_id + "/uid/" + uid);
                    intent.putExtra("id", exercise_id);
                    intent.putExtra("introduce", introduce);
                    intent.putExtra("img", img);
                    intent.putExtra("title", title);
                    intent.putExtra("exp_time", exerciseData.getExpress_time());
                    startActivity(intent);
                }
            });
            listView_exercise.setListener(new RefreshListView.OnRefreshListener() {
                @Override
                public void onPullRefresh() {
                    OnRefresh();
                }

                @Override
                public void onLoadingMore() {
                    // An empty next_page_url means no further page is known, so the loading footer
                    // is closed without a request.
                    if (!TextUtils.isEmpty(next_page_url)) {
                        LoadMore(next_page_url);
                    } else {
                        ToastUtil.showToast("没有更多内容了");
                        listView_exercise.completeRefresh();
                    }
                }
            });

            //设置点赞回调
            adapter.setOnExerciseListener(new ExerciseAdapter.OnExerciseListener() {
                @Override
                public void setLikeNum(int position) {
                    //如果uid为0就跳转登录
                    if (BaseApplication.newInstance().getUid().equals("0")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The row's current is_likes decides the request: "0" sends add, any other
                        // value sends cancel; counts change only after the server answers 200.
                        List<ExerciseData> d = adapter.getData();
                        //isLikes发生变化，点赞数量改变
                        if (d.get(position).getIs_likes().equals("0")) {
                            zanAddOrCancel("add", d.get(position).getId(), d, position);
                        } else {
                            zanAddOrCancel("cancel", d.get(position).getId(), d, position);
                        }
                    }
                }

                @Override
                public void setCommentNum(int position) {
                }
            });
            // These views go through BaseFragment's setOnClick; onClick below handles the sign
            // icon, location label and search box by their ids.
            setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_sign), findViewByIdNoCast(R.id.textView_location),
                    findViewByIdNoCast(R.id.editText_search), findViewByIdNoCast(R.id.linearLayout_more10), linearLayout_more1});
        } else {
            ToastUtil.showToast("无网络链接!");
        }
    }

    /**
     * Loads the first page and appends it to the adapter, so it fits the initial load; OnRefresh
     * replaces the data instead.
     */
    private void getExerciseDataFromNetWork() {
        String uid = BaseApplication.newInstance().getUid();
        String url = UrlUitls.getApiAddress("/api/v1/active/index", true);
        // An empty API address leads to a token request and then a new call of this method, which
        // builds the address again.
        if (TextUtils.isEmpty(url)) {
            BaseApplication.newInstance().getLoginToken();
            getExerciseDataFromNetWork();
        } else {
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("uid", uid));
            OkHttpUtil.get(url + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", response.toString());
                    ExerciseRoot root = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                    // Trace of the flag: first 4001 gives retry true and sets the flag, so the
                    // request is sent again; a second 4001 gives retry false and clears the flag,
                    // so it stops.
                    final boolean retry = root.getStatus() == 4001 && !dataTokenRetried;
                    dataTokenRetried = retry;
                    // Status 200 appends the first page and keeps its next-page URL for load-more;
                    // 4001 renews the token and repeats the request once.
                    if (root.getStatus() == 200) {
                        adapter.addData(root.getData().getData());
                        adapter.notifyDataSetChanged();
                        next_page_url = root.getData().getNext_page_url();
                        // The first item's id is read only for a non-empty page, so get(0) is
                        // never called on an empty list.
                        if (!root.getData().getData().isEmpty()) {
                            id = root.getData().getData().get(0).getId();
                        }
                        LogUtil.i("msg", "下一页地址:" + next_page_url);
                    } else if (retry) {
                        BaseApplication.newInstance().getLoginToken();
                        getExerciseDataFromNetWork();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A transport failure clears the flag so a later 4001 can again be resent
                    // once.
                    dataTokenRetried = false;
                    LogUtil.i("msg", e.toString());
                }
            });
        }
    }

    /**
     * Fetches banner entries and passes full image URLs plus the raw entries to
     * ConvenientBannerUtil; runs from initData and on each pull-to-refresh.
     */
    private void getBanner() {
        String uid = BaseApplication.newInstance().getUid();
        LogUtil.i("msg", UrlUitls.getApiAddress("/api/v1/active/banner", true) + "/uid/" + uid);
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/active/banner", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                BannerRoot root = new Gson().fromJson(response.toString(), BannerRoot.class);
                final boolean retry = root.getStatus() == 4001 && !bannerTokenRetried;
                bannerTokenRetried = retry;
                if (root.getStatus() == 200) {
                    List<String> list = new ArrayList<>();
                    for (BannerData url : root.getData()) {
                        // Each relative image path is prefixed with the application's image base
                        // URL.
                        list.add(BaseApplication.newInstance().getImage_url() + url.getImage());
                    }
                    // The util object is only constructed, never stored; the int array lists the
                    // inactive then the active indicator icon.
                    new ConvenientBannerUtil(getActivity(), convenientBanner, list, root.getData(), new int[]{R.mipmap.jshop_banner_point_inactive, R.mipmap.jshop_banner_point_active});
                } else if (retry) {
                    BaseApplication.newInstance().getLoginToken();
                    getBanner();
                }
            }

            @Override
            public void onFailure(Exception e) {
                bannerTokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /**
     * Fetches tile categories; a 200 hands the whole list to setViewShowAndHide, which rebuilds
     * urls.
     */
    private void getExerciseSortIcon() {
        String uid = BaseApplication.newInstance().getUid();
        OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/active/type", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "首页小图标数据:" + response.toString());
                ExerciseSortIconRoot root = new Gson().fromJson(response.toString(), ExerciseSortIconRoot.class);
                final boolean retry = root.getStatus() == 4001 && !iconTokenRetried;
                iconTokenRetried = retry;
                if (root.getStatus() == 200) {
                    List<ExerciseSortIconData> list = root.getData();
                    // Only a 200 response fills the tiles; 4001 renews the token and asks again, once.
                    setViewShowAndHide(list);
                } else if (retry) {
                    BaseApplication.newInstance().getLoginToken();
                    getExerciseSortIcon();
                }
            }

            @Override
            public void onFailure(Exception e) {
                iconTokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    @Override
    protected void initData() {
        // Banner and tiles load only with a network; the activity list itself is loaded from
        // initView.
        if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            getBanner();
            getExerciseSortIcon();

            // The stored profile is one string of fields joined by &&&&; index 10, the eleventh
            // field, holds the location shown here and written by saveSelfInfo.
            String info = getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "");
            LogUtil.i("msg", "个人信息 " + info);
            String res[] = info.split("&&&&");
            // A non-empty profile shows its stored location directly; only an empty profile starts
            // a location fix.
            if (!TextUtils.isEmpty(info) && res[10] != null) {
                if (res[10] != null) {
                    textView_location.setText(res[10]);
                }
            } else {
                // Kept in a field so onDestroy can stop the client.
                mLocationClient = new LocationClient(getActivity());
                initLocation();
                mLocationClient.start();
                // The listener is registered after start(); a result with a city is posted to
                // handler, and a null result only shows a toast.
                mLocationClient.registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        //定位失败
                        if (bdLocation == null) {
                            ToastUtil.showToast("定位失败,请检查网络状态");
                        } else {
                            if (bdLocation != null && bdLocation.getCity() != null) {
                                LogUtil.i("msg", "定位地址:" + bdLocation.getCity());
                                // The city travels to handler, whose handleMessage updates the
                                // label and the stored profile.
                                Message msg = handler.obtainMessage();
                                msg.obj = bdLocation.getCity();
                                handler.sendMessage(msg);
                                // Stopping after the first city means at most one fix is delivered
                                // per initData call.
                                mLocationClient.stop();
                            }
                        }
                    }

                    @Override
                    public void onConnectHotSpotMessage(String s, int i) {
                        LogUtil.i("msg", "热点" + i);
                    }
                });
            }
        } else {
            ToastUtil.showToast("无网络链接!");
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment;
     * handleMessage expects msg.obj to be a city String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            // The last character is dropped before display and storage: a three-character city
            // name is shown as its first two characters.
            city = str.substring(0, str.length() - 1);
            //定位后设置地址值
            LogUtil.i("msg", "显示地址:" + city);
            textView_location.setText(city);
            //保存自己信息
            saveSelfInfo(city);
        }
    };

    /**
     * Requests the page URL exactly as the server gave it and appends its items; because that URL
     * already holds the token and device id, a 4001 patches it rather than rebuilding it.
     */
    private void LoadMore(final String url) {
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加载更多返回:" + response.toString());
                ExerciseRoot root = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                final boolean retry = root.getStatus() == 4001 && !moreTokenRetried;
                moreTokenRetried = retry;
                if (root.getStatus() == 200) {
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                    // Overwritten by every 200 page, so a page without a next URL ends further
                    // load-more requests.
                    next_page_url = root.getData().getNext_page_url();
                    listView_exercise.completeRefresh();
                } else if (retry) {
                    BaseApplication.newInstance().getLoginToken();
                    // On 4001 the token is renewed and the stored page URL is patched instead of
                    // rebuilt: the part from "/token/" to the end of the device id is swapped
                    // for the fresh token and device id.
                    int begin = url.indexOf("/token/");
                    // The URL must contain "/token/" before "/deviceid/"; for
                    // ".../token/abc/deviceid/x/uid/1" the replaced part is "/token/abc/deviceid/x".
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String string = url.substring(begin, end);
                    String str = UrlUitls.getTokenAndDeviceId();
                    String new_url = url.replace(string, str);
                    // The patched URL goes through this method again; moreTokenRetried limits that
                    // to one resend per 4001 streak.
                    LoadMore(new_url);
                } else {
                    // Any other status still closes the loading footer so the list does not keep
                    // showing its loading state.
                    listView_exercise.completeRefresh();
                }
            }

            @Override
            public void onFailure(Exception e) {
                moreTokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
                listView_exercise.completeRefresh();
            }
        });
    }

    /**
     * Reloads the banner and the first page, replacing the list; uses the same address and uid
     * suffix as the first load.
     */
    private void OnRefresh() {
        getBanner();
        String uid = BaseApplication.newInstance().getUid();
        String url = UrlUitls.getApiAddress("/api/v1/active/index", true);
        // Without an API address it requests a token and falls back to getExerciseDataFromNetWork,
        // which appends instead of replacing.
        if (TextUtils.isEmpty(url)) {
            BaseApplication.newInstance().getLoginToken();
            getExerciseDataFromNetWork();
        } else {
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("uid", uid));
            LogUtil.i("msg", url + "/uid/" + uid);
            OkHttpUtil.get(url + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "下拉刷新数据返回:" + response.toString());
                    ExerciseRoot root = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                    final boolean retry = root.getStatus() == 4001 && !refreshTokenRetried;
                    refreshTokenRetried = retry;
                    if (root.getStatus() == 200) {
                        // Clears and refills the adapter's own list in place, so getData() must
                        // return the list the adapter renders.
                        adapter.getData().clear();
                        adapter.getData().addAll(root.getData().getData());
                        // Paging restarts from the first page's next URL, so load-more continues
                        // with page two.
                        next_page_url = root.getData().getNext_page_url();
                        adapter.notifyDataSetChanged();
                        listView_exercise.completeRefresh();
                    } else if (retry) {
                        BaseApplication.newInstance().getLoginToken();
                        OnRefresh();
                    } else if (root.getStatus() == 5000) {
                        ToastUtil.showToast("没有新的内容啦");
                        listView_exercise.completeRefresh();
                    } else {
                        listView_exercise.completeRefresh();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    refreshTokenRetried = false;
                    ToastUtil.showToast("获取数据失败!");
                    listView_exercise.completeRefresh();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by id; the location and sign-in actions open login instead when the
        // uid is "0".
        switch (v.getId()) {
            case R.id.textView_location:
                //如果uid为0就跳转登录
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LocationActivity.class);
                    // Request code 100; the picked place comes back in onActivityResult under
                    // result code 600.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.editText_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.imageView_sign:
                //如果uid为0就跳转登录
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("multiply_alter", "sign_in");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
                break;
            case R.id.linearLayout_CS:
                // Each tile needs its urls entry: index 0 needs at least 1 entry, index 4 at least
                // 5, so taps before the tile response arrives are ignored.
                if (urls == null || urls.size() <= 0) break;
                Intent intent = new Intent(getActivity(), CSActivity.class);
                // The IndustryData title and id pair is the url extra, which putExtra accepts only
                // as a Serializable or Parcelable.
                intent.putExtra("url", urls.get(0));
                startActivity(intent);
                break;
            case R.id.linearLayout_blind_date:
                if (urls == null || urls.size() <= 1) break;
                Intent intent2 = new Intent(getActivity(), CSActivity.class);
                intent2.putExtra("url", urls.get(1));
                startActivity(intent2);
                break;
            case R.id.linearLayout_entertainment:
                if (urls == null || urls.size() <= 2) break;
                Intent intent3 = new Intent(getActivity(), CSActivity.class);
                intent3.putExtra("url", urls.get(2));
                startActivity(intent3);
                break;
            case R.id.linearLayout_create_conversation:
                if (urls == null || urls.size() <= 3) break;
                Intent intent4 = new Intent(getActivity(), CSActivity.class);
                intent4.putExtra("url", urls.get(3));
                startActivity(intent4);
                break;
            case R.id.linearLayout_more1:
                if (urls == null || urls.size() <= 4) break;
                Intent intent5 = new Intent(getActivity(), CSActivity.class);
                intent5.putExtra("url", urls.get(4));
                startActivity(intent5);
                break;
            case R.id.relativeLayout_exercise_before:
                // The two header rows below the tiles open fixed screens with no data attached.
                startActivity(new Intent(getActivity(), ExerciseBeforeActivity.class));
                break;
            case R.id.relativeLayout_hero_sort:
                startActivity(new Intent(getActivity(), SortActivity.class));
                break;
        }
    }


    /**
     * Posts add or cancel for one activity with uid, action and active_id as form parameters; d
     * and position are the adapter's list and row, updated only after a 200.
     */
    private void zanAddOrCancel(final String action, final String id, final List<ExerciseData> d, final int position) {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("action", action));
        list.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid：" + uid);
        LogUtil.i("msg", "active_id：" + id);
        LogUtil.i("msg", "action " + action);
        LogUtil.i("msg", "点赞地址：" + UrlUitls.getApiAddress("/api/v1/active/score", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                final boolean retry = resetRoot.getStatus() == 4001 && !likeTokenRetried;
                likeTokenRetried = retry;
                if (resetRoot.getStatus() == 200) {
                    // The count is parsed from its string form and moved by one: likes "7" becomes
                    // "8" after add and "6" after cancel.
                    int likeNumBef = Integer.valueOf(d.get(position).getLikes());
                    if (action.equals("add")) {
                        // The loop only acts at index position, so a position outside d leaves the
                        // data unchanged; the first match returns at once.
                        for (int i = 0; i < d.size(); i++) {
                            if (i == position) {
                                d.get(position).setIs_likes("1");
                                d.get(position).setLikes("" + (likeNumBef + 1));
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("点赞成功");
                                return;
                            }
                        }
                    } else if (action.equals("cancel")) {
                        for (int i = 0; i < d.size(); i++) {
                            if (i == position) {
                                d.get(position).setIs_likes("0");
                                d.get(position).setLikes("" + (likeNumBef - 1));
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("已取消点赞");
                                return;
                            }
                        }
                    }
                } else if (retry) {
                    BaseApplication.newInstance().getLoginToken();
                    // Resends with the same arguments after renewing the token; likeTokenRetried
                    // allows one resend per 4001 streak.
                    zanAddOrCancel(action, id, d, position);
                }

            }

            @Override
            public void onFailure(Exception e) {
                likeTokenRetried = false;
                ToastUtil.showToast("获取数据失败!");
            }
        }, list);
    }


    /**
     * Fills the header tiles from the category list in order and records each shown tile's title
     * and id in urls.
     */
    private void setViewShowAndHide(List<ExerciseSortIconData> list) {
        // Replaced on every call, so urls lists only the tiles of the latest response.
        urls = new ArrayList<>();
        LogUtil.i("msg", "导航栏大小:" + list.size());
        // Up to 5 categories, including none: the second row is hidden and the items fill tiles 0
        // to n-1; an empty list fills no tile and leaves urls empty.
        if (list.size() <= 5) {
            linearLayout2.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                urls.add(new IndustryData(list.get(i).getTitle(), String.valueOf(list.get(i).getId())));
                textViews[i].setText(list.get(i).getTitle());
                ImageLoader.getInstance().disPlayImage(simpleDraweeViews[i], BaseApplication.newInstance().getImage_url() + list.get(i).getUrl());
            }
        } else if (list.size() > 5 && list.size() < 10) {
            linearLayout2.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                if (i < 5) {
                    urls.add(new IndustryData(list.get(i).getTitle(), String.valueOf(list.get(i).getId())));
                    textViews[i].setText(list.get(i).getTitle());
                    ImageLoader.getInstance().disPlayImage(simpleDraweeViews[i], BaseApplication.newInstance().getImage_url() + list.get(i).getUrl());
                } else {
                    more.add(list.get(i));
                }
            }
        } else if (list.size() >= 10) {
            linearLayout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                if (i < 9) {
                    urls.add(new IndustryData(list.get(i).getTitle(), String.valueOf(list.get(i).getId())));
                    textViews[i].setText(list.get(i).getTitle());
                    ImageLoader.getInstance().disPlayImage(simpleDraweeViews[i], BaseApplication.newInstance().getImage_url() + list.get(i).getUrl());
                } else {
                    more.add(list.get(i));
                }
            }
        }
    }

    /**
     * Sets the options before start(); asking for address data makes the fix carry address fields
     * such as the city the listener reads.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);

    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 600 is handled; its location extra replaces the label text but is not
        // written to the stored profile.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 600) {
            String des = data.getStringExtra("location");
            textView_location.setText(des);
        }
    }

    /**
     * Rebuilds the profile string with fields 0 to 9 kept and field 10 set to the city, then
     * stores it and posts it in a MySelfEvent.
     */
    private void saveSelfInfo(String city) {
        String info = getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "");
        String res[] = info.split("&&&&");
        StringBuilder stringBuilder = new StringBuilder();
        // With no stored profile the builder stays empty, so an empty string is stored and posted.
        if (!TextUtils.isEmpty(info)) {
            stringBuilder.append(res[0]).append("&&&&").append(res[1]).append("&&&&").append(res[2]).append("&&&&").append(res[3]).append("&&&&")
                    .append(res[4]).append("&&&&").append(res[5]).append("&&&&").append(res[6]).append("&&&&").append(res[7]).append("&&&&")
                    .append(res[8]).append("&&&&").append(res[9]).append("&&&&").append(city);
        }
        LogUtil.i("msg", "保存的个人信息：" + stringBuilder.toString());
        // commit() writes synchronously, so the new string is saved before the event goes out.
        getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).edit().putString("self", stringBuilder.toString()).commit();
        EventBus.getDefault().post(new MySelfEvent(stringBuilder.toString()));
    }


}
