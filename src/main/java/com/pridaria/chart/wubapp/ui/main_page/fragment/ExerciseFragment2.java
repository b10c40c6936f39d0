/*
 * Runs the exercise home tab. initView requests the banner, the icon grid and the first page of
 * exercise entries one after another without waiting for replies. initData checks the app version
 * and shows the user's city, taken from the saved profile text or from a Baidu location fix. A
 * pull-to-refresh scroll view reloads all three feeds on pull-down and follows next_page_url on
 * pull-up. The banner, icon and list callbacks share the status text view, the list container and
 * the refresh indicator, and each request is sent once more after a 4001 status, once
 * BaseApplication fetches a new login token.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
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
import com.pridaria.chart.wubapp.ui.events.MySelfEvent;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.SignIn.SignInActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.ExerciseBeforeActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.SortActivity;
import com.pridaria.chart.wubapp.ui.main_page.adapter.ExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.entity.CheckVersionRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity.CSActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity.MoreActivity;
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
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The fragment is the click listener for its own views and for the update popup's two buttons.
 * onClick must therefore have a case for every id that is registered with this listener.
 */
public class ExerciseFragment2 extends BaseFragment {

    private SimpleDraweeView simpleDraweeView_pic5_2;
    private TextView textView_title5_2;
    private LinearLayout linearLayout_more1, linearLayout2, linearLayout_6, linearLayout_7, linearLayout_8, linearLayout_9;
    private LinearLayout linearLayout_CS, linearLayout_blind_date, linearLayout_entertainment, linearLayout_create_conversation;
    /**
     * Id of the first entry in the most recent first-page reply. It is set only when that page
     * holds at least one entry.
     */
    private String id;
    /**
     * Nine title and image slots that setViewShowAndHide fills in order. Slot i goes with
     * urls.get(i), and onClick relies on that pairing to open the right category.
     */
    private TextView[] textViews = new TextView[9];
    private SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[9];
    private RelativeLayout relativeLayout_exercise_before, relativeLayout_hero_sort;
    private ConvenientBanner convenientBanner;
    private ListView listView_exercise;
    private ExerciseAdapter adapter;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private LinearLayout linearLayout_list;
    private RelativeLayout relativeLayout_more1;
    private TextView textView_network_status;
    private TextView textView_location;
    /**
     * Icons beyond the shown slots, handed to MoreActivity. It is made once in beforeInitView and
     * is only cleared and refilled afterwards.
     */
    private ArrayList<ExerciseSortIconData> more;
    /**
     * Address of the next page from the last list reply. Null means there is no further page, so a
     * pull-up only shows the no-more toast and ends the pull.
     */
    private String next_page_url;
    /**
     * One IndustryData per filled icon slot, in slot order, built from each icon's title and id.
     * It stays null until the first icon reply with status 200, which is why every tile case in
     * onClick checks it first.
     */
    private List<IndustryData> urls;
    /**
     * True from a pull-down until OnRefresh has issued its banner request. While it is true,
     * OnRefresh and getBanner skip status code 3, and the first-load path skips it too.
     */
    private boolean isRefresh = false;
    // Set while a request is sent again once after a 4001; a repeated 4001 is not resent.
    private boolean dataTokenRetried, moreTokenRetried, refreshTokenRetried, bannerTokenRetried, iconTokenRetried,
            likeTokenRetried, versionTokenRetried;
    private TextView textView_no_more_data;
    private String city;
    /**
     * Created only in initData, when no saved city exists, so onDestroy must check it for null.
     */
    private LocationClient mLocationClient = null;
    boolean first = true;
    /**
     * Built with the no-argument constructor, so the handler is bound to the looper of the thread
     * that created the fragment. The location callback hands its city over through it, so the
     * label update and the save happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String publicAddress = (String) msg.obj;
            // Drops the last character of the city string. For example, a three-character name
            // keeps its first two characters, and that shorter form is both shown and saved.
            city = publicAddress.substring(0, publicAddress.length() - 1);
            LogUtil.i("msg", "显示地址:" + city);
            textView_location.setText(city);
            //保存自己的位置信息
            saveSelfInfo(city);
        }
    };
    /**
     * Null until showPopupWindow runs. The cancel case in onClick and updateVersion both dismiss
     * this window.
     */
    PopupWindow popupWindow = null;
    /**
     * Download address and file name from the last version reply. They are read only when the
     * popup's update button is clicked.
     */
    String dowloadPath = null;
    String app_filename = null;

    @Override
    protected int getResource() {
        return R.layout.exercise_fragment2;
    }

    @Override
    protected void beforeInitView() {
        // The overflow list must exist before any icon reply arrives, because setViewShowAndHide
        // clears it and onClick passes it to MoreActivity.
        more = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {
        linearLayout_list = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_list);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        textView_location = (TextView) findViewByIdNoCast(R.id.textView_location);
        textView_no_more_data = (TextView) findViewByIdNoCast(R.id.textView_no_more_data);
        listView_exercise = (ListView) findViewByIdNoCast(R.id.listView);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        //图标
        textViews[0] = (TextView) findViewByIdNoCast(R.id.textView_title1);
        textViews[1] = (TextView) findViewByIdNoCast(R.id.textView_title2);
        textViews[2] = (TextView) findViewByIdNoCast(R.id.textView_title3);
        textViews[3] = (TextView) findViewByIdNoCast(R.id.textView_title4);
        textViews[4] = (TextView) findViewByIdNoCast(R.id.textView_title5);
        textViews[5] = (TextView) findViewByIdNoCast(R.id.textView_title6);
        textViews[6] = (TextView) findViewByIdNoCast(R.id.textView_title7);
        textViews[7] = (TextView) findViewByIdNoCast(R.id.textView_title8);
        textViews[8] = (TextView) findViewByIdNoCast(R.id.textView_title9);
        simpleDraweeViews[0] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic1);
        simpleDraweeViews[1] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic2);
        simpleDraweeViews[2] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic3);
        simpleDraweeViews[3] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic4);
        simpleDraweeViews[4] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic5);
        simpleDraweeViews[5] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic6);
        simpleDraweeViews[6] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic7);
        simpleDraweeViews[7] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic8);
        simpleDraweeViews[8] = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic9);
        relativeLayout_exercise_before = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_exercise_before);
        relativeLayout_hero_sort = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_hero_sort);
        //轮播图
        convenientBanner = (ConvenientBanner) findViewByIdNoCast(R.id.convenientBanner);
        linearLayout_CS = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_CS);
        linearLayout_blind_date = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_blind_date);
        linearLayout_entertainment = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_entertainment);
        linearLayout_create_conversation = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_create_conversation);
        linearLayout2 = (LinearLayout) findViewByIdNoCast(R.id.linearLayout2);
        linearLayout_more1 = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_more1);
        linearLayout_6 = (LinearLayout) findViewByIdNoCast(R.id.linearLayout6);
        linearLayout_7 = (LinearLayout) findViewByIdNoCast(R.id.linearLayout7);
        linearLayout_8 = (LinearLayout) findViewByIdNoCast(R.id.linearLayout8);
        linearLayout_9 = (LinearLayout) findViewByIdNoCast(R.id.linearLayout9);
        // These five tiles open CSActivity with the urls entries at the fixed positions 0 to 4
        // given in onClick.
        linearLayout_CS.setOnClickListener(this);
        linearLayout_blind_date.setOnClickListener(this);
        linearLayout_entertainment.setOnClickListener(this);
        linearLayout_create_conversation.setOnClickListener(this);
        linearLayout_more1.setOnClickListener(this);
        // Tiles six to nine share one case in onClick, which works out each tile's urls index from
        // its position in this same order.
        setOnClick(linearLayout_6, linearLayout_7, linearLayout_8, linearLayout_9);
        relativeLayout_hero_sort.setOnClickListener(this);
        relativeLayout_exercise_before.setOnClickListener(this);
        // The adapter must be attached before the first data request, because that request's
        // callback writes directly into adapter.getData().
        adapter = new ExerciseAdapter(getActivity(), false);
        listView_exercise.setAdapter(adapter);
        LogUtil.i("msg", "网络状态:" + NetWorkUtil.isNetDeviceAvailable(getActivity()));
        // The three feeds run without waiting for each other. Their callbacks can therefore arrive
        // in any order, and the last one to arrive sets the status view.
        getBanner();
        getExerciseSortIcon();
        getExerciseDataFromNetWork();
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The header's last-updated label shows the current date and time in abbreviated
                // form.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //如果第一次没网,点击下拉刷新
                if (BaseApplication.newInstance().isFirstOffline()) {
                    // A login token is fetched here only when the app started offline and the
                    // network is now back, so the refresh that follows does not run on an empty
                    // token.
                    if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                        BaseApplication.newInstance().getLoginToken();
                        LogUtil.i("msg", "地址 " + BaseApplication.newInstance().getApi_url());
                    }
                }
                LogUtil.i("msg", "第一次没网 " + BaseApplication.newInstance().isFirstOffline());
                // Set before OnRefresh so that the loading status is skipped while the pull header
                // is visible. OnRefresh clears the flag again.
                isRefresh = true;
                //刷新动作
                OnRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                if (next_page_url == null) {
                    // With no next page, the pull still has to be ended, otherwise the pull-up
                    // footer stays in its loading state.
                    ToastUtil.showToast("没有更多内容啦");
                    // Posted to the view's queue, so onRefreshComplete runs after this callback
                    // has returned rather than inside it.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置重置
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    //如果有下拉数据
                    LoadMore(next_page_url);
                }
            }
        });
        listView_exercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every value is read from the entry at position in the adapter's list, which is
                // the same list the rows are drawn from.
                String exercise_id = adapter.getData().get(position).getId();
                String introduce = adapter.getData().get(position).getIntroduce();
                String uid = BaseApplication.newInstance().getUid();
                String img = adapter.getData().get(position).getPicture();
                String title = adapter.getData().get(position).getName();
                LogUtil.i("msg", "活动ID" + exercise_id);
                LogUtil.i("msg","过期时间:"+adapter.getData().get(position).getExpress_time());
                //传递活动id
                Intent intent = new Intent(getActivity(), ExerciseDetailActivity2.class);
                // The self extra is a path-style query. For example, id 42 and uid 7 give
                // ?id/42/uid/7.
                intent.putExtra("self", "?id/" + exercise_id + "/uid/" + uid);
                intent.putExtra("id", exercise_id);
                intent.putExtra("introduce", introduce);
                intent.putExtra("img",img);
                intent.putExtra("title",title);
                intent.putExtra("exp_time",adapter.getData().get(position).getExpress_time());
                startActivity(intent);
            }
        });
        //设置回调监听
        adapter.setOnExerciseListener(new ExerciseAdapter.OnExerciseListener() {
            @Override
            public void setLikeNum(int position) {
                //点赞
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    // A uid of "0" is treated as logged out, so tapping like opens the login
                    // screen and sends no request.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //已登录,进行点赞！
                    List<ExerciseData> data = adapter.getData();
                    // An is_likes value of "0" means the entry is not liked yet, so the tap sends
                    // add. Any other value sends cancel.
                    if (data.get(position).getIs_likes().equals("0")) {
                        //没有被点赞
                        zanAddOrCancel("add", data.get(position).getId(), data, position);
                    } else {
                        //取消点赞
                        zanAddOrCancel("cancel", data.get(position).getId(), data, position);
                    }
                }
            }

            // Comment taps reported by the adapter are accepted and do nothing.
            @Override
            public void setCommentNum(int position) {

            }
        });
        // The sign-in icon, the city label, the search box, the more-icons tile, the first
        // category tile and the status text all route to onClick.
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_sign), textView_location,
                findViewByIdNoCast(R.id.editText_search),
                findViewByIdNoCast(R.id.linearLayout_more10), linearLayout_more1, textView_network_status});
    }

    @Override
    protected void initData() {
        //检查版本
        checkVersion();
        //如果上次有保存位置,改变地址,否则重新定位
        String info = getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "");
        // The saved profile is a single string of fields joined by &&&&. Field 10 holds the city,
        // and saveSelfInfo writes the same field.
        LogUtil.i("msg", "个人信息 " + info);
        String[] s = info.split("&&&&");
        // A location fix is requested only when no profile is saved or field 10 is "0". Otherwise
        // the saved city is shown and no client is created.
        if (TextUtils.isEmpty(info) || s[10] == null || s[10].equals("0")) {
            // initLocation sets options on mLocationClient, so the client has to exist before that
            // call.
            mLocationClient = new LocationClient(getActivity());
            initLocation();
            mLocationClient.start();
            // Only a reply that carries a city is passed on, and it goes through handler. The
            // client is then stopped, so it sends no further fixes after the first city.
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null) {
                        ToastUtil.showToast("定位失败,请检查网络状态");
                    } else if (location != null && location.getCity() != null) {
                        LogUtil.i("msg", "定位地址:" + location.getCity());
                        Message message = handler.obtainMessage();
                        message.obj = location.getCity();
                        handler.sendMessage(message);
                        mLocationClient.stop();
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String s, int i) {
                    // Hotspot notices are only logged.
                    LogUtil.i("msg", "热点" + i);
                }
            });
        } else {
            if (s[10] != null) {
                textView_location.setText(s[10]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Changing the city requires login. LocationActivity is started with request code 100,
            // and onActivityResult reads the city it sends back.
            case R.id.textView_location:
                //如果没有登录,进入登录页面
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LocationActivity.class);
                    startActivityForResult(intent1, 100);
                }
                break;
            case R.id.editText_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.textView_network_status:
                //重试
                LogUtil.i("msg", "点了textView");
                //如果网络不通,提示设置网络;如果网络正常,但是获取失败,重试
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    // With a connection, the status text acts as a retry that reloads all three
                    // feeds. Without one, it opens the network settings instead.
                    OnRefresh();
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
            case R.id.imageView_sign:
                // A logged-out user goes to login with multiply_alter set to sign_in. A logged-in
                // user opens the sign-in screen directly.
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("multiply_alter", "sign_in");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.linearLayout_CS:
                // Each tile first checks that urls reaches its index, because the icon reply may
                // have filled fewer slots or may not have arrived yet. For example, with three
                // icons, the tiles at indexes 3 and 4 do nothing.
                if (urls == null || urls.size() <= 0) break;
                Intent intent1 = new Intent(getActivity(), CSActivity.class);
                intent1.putExtra("url", urls.get(0));
                startActivity(intent1);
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
            case R.id.linearLayout6:
            case R.id.linearLayout7:
            case R.id.linearLayout8:
            case R.id.linearLayout9:
                // indexOf returns 0 to 3 for tiles six to nine, and adding 5 gives the urls index.
                // For example, linearLayout7 maps to urls.get(6).
                int index = 5 + Arrays.asList(linearLayout_6, linearLayout_7, linearLayout_8, linearLayout_9).indexOf(v);
                if (urls == null || urls.size() <= index) break;
                Intent intent6 = new Intent(getActivity(), CSActivity.class);
                intent6.putExtra("url", urls.get(index));
                startActivity(intent6);
                break;
            case R.id.linearLayout_more10:
                // Passes the overflow icons, those past the shown slots, to MoreActivity as the
                // list extra.
                startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("list", more));
                break;
            case R.id.relativeLayout_exercise_before:
                startActivity(new Intent(getActivity(), ExerciseBeforeActivity.class));
                break;
            case R.id.relativeLayout_hero_sort:
                startActivity(new Intent(getActivity(), SortActivity.class));
                break;
            // The next two cases come from the update popup's buttons, which register this
            // fragment as their listener in showPopupWindow.
            case R.id.textView_update_cancel:
                popupWindow.dismiss();
                break;
            case R.id.textView_update:
                // Uses the address and file name saved by the last version reply with status 200.
                updateVersion(dowloadPath, app_filename);
                break;
        }
    }

    /*获取活动数据集合*/
    private void getExerciseDataFromNetWork() {
        // When offline, this shows status code 4, hides the list and ends any running pull so the
        // pull header stops.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //设置重置
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            //如果没有下拉刷新,那么正在获取分类数据
            if (!isRefresh) {
                // Status code 3 is shown only for loads not started by a pull-down.
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), linearLayout_list);
            }
            String uid = BaseApplication.newInstance().getUid();
            String url = UrlUitls.getApiAddress("/api/v1/active/index", true);
            // An empty address makes the method fetch a login token and then call itself again to
            // build the address anew.
            if (TextUtils.isEmpty(url)) {
                BaseApplication.newInstance().getLoginToken();
                getExerciseDataFromNetWork();
            } else {
                LogUtil.i("msg", "获取活动数据地址 " + url + "/uid/" + uid);
                List<OkHttpUtil.Param> list = new ArrayList<>();
                list.add(new OkHttpUtil.Param("uid", uid));
                // The uid is sent as a path segment after the address, such as /uid/7, and not as
                // a query parameter.
                OkHttpUtil.get(url + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.i("msg", response.toString());
                        ExerciseRoot exerciseRoot = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                        // A 4001 reply is resent once. The first 4001 sets the flag and retries. A
                        // second 4001 finds the flag set, clears it and goes to the failure
                        // branch. A 200 also clears the flag.
                        final boolean retry = exerciseRoot.getStatus() == 4001 && !dataTokenRetried;
                        dataTokenRetried = retry;
                        if (exerciseRoot.getStatus() == 200) {
                            // A first-page load replaces the list instead of appending to it, so
                            // entries from earlier pages are dropped.
                            adapter.getData().clear();
                            if (exerciseRoot.getData() != null && exerciseRoot.getData().getData() != null) {
                                adapter.addData(exerciseRoot.getData().getData());
                                if (exerciseRoot.getData().getData().size() != 0) {
                                    id = exerciseRoot.getData().getData().get(0).getId();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Called after every change to the list's data, because the list sits
                            // inside the pull-to-refresh ScrollView.
                            ListViewUtil.measureListViewHeight(listView_exercise);
                            // A reply with no data block leaves next_page_url null, so paging ends
                            // until the next full load.
                            next_page_url = exerciseRoot.getData() == null ? null : exerciseRoot.getData().getNext_page_url();
                            LogUtil.i("msg", "下一页地址:" + next_page_url);
                            // With no entries, the list is hidden and status code 0 is shown.
                            // Otherwise the status text is hidden and the list is shown.
                            if (exerciseRoot.getData() == null || exerciseRoot.getData().getData() == null || exerciseRoot.getData().getData().size() == 0) {
                                linearLayout_list.setVisibility(View.GONE);
                                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
                            } else {
                                textView_network_status.setVisibility(View.GONE);
                                linearLayout_list.setVisibility(View.VISIBLE);
                            }
                            pullToRefreshScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置重置
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });
                        } else if (retry) {
                            // Fetches a new token and repeats the whole load, including the
                            // connection check and the loading status.
                            BaseApplication.newInstance().getLoginToken();
                            getExerciseDataFromNetWork();
                        } else if (exerciseRoot.getStatus() == 5000) {
                            // Status 5000 is handled the same way as an empty list: the list is
                            // hidden and status code 0 is shown.
                            linearLayout_list.setVisibility(View.GONE);
                            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
                            pullToRefreshScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置重置
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });
                        } else {
                            // Any other status goes through the same failure path, with the status
                            // number in the exception message.
                            onFailure(new Exception("status " + exerciseRoot.getStatus()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Clearing the flag lets the next load retry again after a 4001.
                        dataTokenRetried = false;
                        LogUtil.i("msg", e.toString());
                        linearLayout_list.setVisibility(View.GONE);
                        // On failure the list is hidden and status code 6 is shown, so tapping the
                        // status text can retry the load.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                //设置重置
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }
                });
            }
        }
    }

    //上拉加载更多
    private void LoadMore(final String next_url) {
        // next_url is used exactly as it came from the server. A successful page is appended and
        // moves next_page_url forward.
        OkHttpUtil.get(next_url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ExerciseRoot exerciseRoot = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                final boolean retry = exerciseRoot.getStatus() == 4001 && !moreTokenRetried;
                moreTokenRetried = retry;
                if (exerciseRoot.getStatus() == 200) {
                    // Appended rather than replaced, so pages build up in the order they load.
                    adapter.addData(exerciseRoot.getData().getData());
                    adapter.notifyDataSetChanged();
                    ListViewUtil.measureListViewHeight(listView_exercise);
                    // A null next address ends paging, so the next pull-up only shows the toast.
                    next_page_url = exerciseRoot.getData().getNext_page_url();
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置重置
                            pullToRefreshScrollView.onRefreshComplete();
                        }

                    });
                } else if (retry) {
                    BaseApplication.newInstance().getLoginToken();
                    //用新的token和设备id替换地址中的旧值
                    int indexStart = next_url.indexOf("/token/");
                    // Finds the token and device-id part of the old address. Its end is the index
                    // of /deviceid/, plus that marker's length, plus the current device id's
                    // length, so the id inside next_url must be as long as the current one. For
                    // example, in /token/T/deviceid/D1/page/2 with a two-character device id, the
                    // span /token/T/deviceid/D1 is replaced by getTokenAndDeviceId().
                    int indexEnd = next_url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String oldUrl = next_url.substring(indexStart, indexEnd);
                    String newUrl = UrlUitls.getTokenAndDeviceId();
                    String replacedUrl = next_url.replace(oldUrl, newUrl);
                    // The retry uses the rewritten address. A second 4001 from it finds
                    // moreTokenRetried set, clears the flag and simply ends the pull.
                    LoadMore(replacedUrl);
                } else {
                    // Any other status ends the pull and leaves the list as it was.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置重置
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Clears the flag so that a later load-more may retry after a 4001 again.
                moreTokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //设置重置
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });

    }

    //下拉刷新动作
    private void OnRefresh() {

        // Offline handling is the same as on the first load: status code 4, list hidden and the
        // pull ended.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //设置重置
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            //如果没有下拉刷新,那么正在获取分类数据
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), linearLayout_list);
            }
            // getBanner runs while isRefresh is still true, so it skips status code 3 as well. The
            // flag is cleared only after that call.
            getBanner();
            isRefresh = false;
            getExerciseSortIcon();
            String uid = BaseApplication.newInstance().getUid();
            String url = UrlUitls.getApiAddress("/api/v1/active/index", true);
            // With no address, this falls back to getExerciseDataFromNetWork, which now sees
            // isRefresh as false and so shows the loading status.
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
                        ExerciseRoot exerciseRoot = new Gson().fromJson(response.toString(), ExerciseRoot.class);
                        // Uses its own retry flag, with the same resend-once rule as the first
                        // load.
                        final boolean retry = exerciseRoot.getStatus() == 4001 && !refreshTokenRetried;
                        refreshTokenRetried = retry;
                        if (exerciseRoot.getStatus() == 200) {
                            // Replaces the list with the fresh first page, and next_page_url below
                            // resets paging.
                            adapter.getData().clear();
                            if (exerciseRoot.getData() != null && exerciseRoot.getData().getData() != null) {
                                adapter.getData().addAll(exerciseRoot.getData().getData());
                            }
                            adapter.notifyDataSetChanged();
                            ListViewUtil.measureListViewHeight(listView_exercise);
                            next_page_url = exerciseRoot.getData() == null ? null : exerciseRoot.getData().getNext_page_url();
                            // Unlike the first load, an empty reply sets status code 0 here
                            // without itself setting the list to GONE.
                            if (exerciseRoot.getData() == null || exerciseRoot.getData().getData() == null || exerciseRoot.getData().getData().size() == 0) {
                                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
                            } else {
                                textView_network_status.setVisibility(View.GONE);
                                linearLayout_list.setVisibility(View.VISIBLE);
                            }
                            pullToRefreshScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置重置
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });
                        } else if (retry) {
                            BaseApplication.newInstance().getLoginToken();
                            // Repeats the whole refresh, which also requests the banner and the
                            // icons again.
                            OnRefresh();
                        } else if (exerciseRoot.getStatus() == 5000) {
                            // On a refresh, status 5000 keeps the list already shown and only
                            // shows a toast.
                            ToastUtil.showToast("没有新的内容啦");
                            pullToRefreshScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置重置
                                    pullToRefreshScrollView.onRefreshComplete();
                                }
                            });
                        } else {
                            // Other statuses take the failure path, and its body never reads the
                            // exception argument.
                            onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Clears the flag so that the next refresh may retry after a 4001 again.
                        refreshTokenRetried = false;
                        ToastUtil.showToast("获取数据失败!");
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                //设置重置
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }
                });
            }
        }
    }

    //获取轮播图数据集合
    private void getBanner() {
        // Offline handling is the same as for the list: status code 4, list hidden and the pull
        // ended.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //设置重置
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            //如果没有下拉刷新,那么正在获取分类数据
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, getActivity(), linearLayout_list);
            }
            // The list is hidden when this is called. initView and OnRefresh both call getBanner
            // before requesting the list, so the list reply can show it again afterwards.
            linearLayout_list.setVisibility(View.GONE);
            String uid = BaseApplication.newInstance().getUid();
            LogUtil.i("msg", UrlUitls.getApiAddress("/api/v1/active/banners", true) + "/uid/" + uid);
            OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/active/banners", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "获取轮播图数据 " + response.toString());
                    BannerRoot bannerRoot = new Gson().fromJson(response.toString(), BannerRoot.class);
                    // Uses its own retry flag, so a 4001 on the banner does not affect the retry
                    // state of the other feeds.
                    final boolean retry = bannerRoot.getStatus() == 4001 && !bannerTokenRetried;
                    bannerTokenRetried = retry;
                    if (bannerRoot.getStatus() == 200) {
                        List<String> list = new ArrayList<>();
                        // Each banner address is the app's image base address followed by the
                        // item's image path. The built address list, the raw items and the
                        // inactive and active dot images all go to ConvenientBannerUtil.
                        for (BannerData data : bannerRoot.getData()) {
                            list.add(BaseApplication.newInstance().getImage_url() + data.getImage());
                        }
                        new ConvenientBannerUtil(getActivity(), convenientBanner, list, bannerRoot.getData(), new int[]{R.mipmap.jshop_banner_point_inactive, R.mipmap.jshop_banner_point_active});
                    } else if (retry) {
                        // Fetches a new token and repeats the banner request, including its
                        // connection check.
                        BaseApplication.newInstance().getLoginToken();
                        getBanner();
                    } else if (bannerRoot.getStatus() == 5000) {
                        // For banners, status 5000 is handled the same way as an empty list: the
                        // list is hidden and status code 0 is shown.
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                //设置重置
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Clears the flag. The failure also hides the list and shows status code 6,
                    // the same as a failed list load.
                    bannerTokenRetried = false;
                    ToastUtil.showToast("获取数据失败!");
                    linearLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置重置
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            });
        }
    }

    //获取活动小图标数据
    private void getExerciseSortIcon() {
        // Offline handling matches the other feeds: status code 4, list hidden and the pull ended.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //设置重置
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            // This request never shows the loading status; only the banner and list requests set
            // it.
            String uid = BaseApplication.newInstance().getUid();
            OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/active/type", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "首页小图标数据:" + response.toString());
                    ExerciseSortIconRoot exerciseSortIconRoot = new Gson().fromJson(response.toString(), ExerciseSortIconRoot.class);
                    final boolean retry = exerciseSortIconRoot.getStatus() == 4001 && !iconTokenRetried;
                    iconTokenRetried = retry;
                    if (exerciseSortIconRoot.getStatus() == 200) {
                        List<ExerciseSortIconData> data = exerciseSortIconRoot.getData();
                        // With status 200, the icon list goes straight to setViewShowAndHide,
                        // which rebuilds urls and more from it.
                        setViewShowAndHide(data);
                    } else if (retry) {
                        BaseApplication.newInstance().getLoginToken();
                        // Repeats the icon request once after fetching a new token.
                        getExerciseSortIcon();
                    } else if (exerciseSortIconRoot.getStatus() == 5000) {
                        // For icons, status 5000 hides the list and shows status code 0, the same
                        // as the other feeds.
                        linearLayout_list.setVisibility(View.GONE);
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), linearLayout_list);
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                //设置重置
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    // Clears the flag, then shows the same failure state as the other feeds.
                    iconTokenRetried = false;
                    ToastUtil.showToast("获取数据失败!");
                    linearLayout_list.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, getActivity(), linearLayout_list);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置重置
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            });
        }
    }

    //点赞或取消
    private void zanAddOrCancel(final String action, final String id, final List<ExerciseData> d, final int position) {
        // The uid is read at the moment of the call, so a retry after a new token uses whatever
        // uid is current then.
        String uid = BaseApplication.newInstance().getUid();
        //点赞提交服务器
        List<OkHttpUtil.Param> list = new ArrayList<>();
        // Sent as form parameters in the POST: uid, action (add or cancel) and active_id.
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("action", action));
        list.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid：" + uid);
        LogUtil.i("msg", "active_id：" + id);
        LogUtil.i("msg", "action " + action);
        LogUtil.i("msg", "点赞地址：" + UrlUitls.getApiAddress("/api/v1/active/score", true));
        // The parameter list is passed as the last argument to post.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                ResetRoot resetRoot = new Gson().fromJson(response.toString(), ResetRoot.class);
                final boolean retry = resetRoot.getStatus() == 4001 && !likeTokenRetried;
                likeTokenRetried = retry;
                if (resetRoot.getStatus() == 200) {
                    // The current count is parsed from the likes string. For example, "7" becomes
                    // 8 after add or 6 after cancel, and the result is stored back as a string.
                    int likeNumBef = Integer.valueOf(d.get(position).getLikes());
                    if (action.equals("add")) {
                        // The loop acts only when i equals position, so it changes at most that
                        // one entry and changes nothing if position is past the end of d.
                        for (int i = 0; i < d.size(); i++) {
                            if (i == position) {
                                // d is the adapter's own list, so after this change
                                // notifyDataSetChanged redraws the row with the new state.
                                d.get(position).setIs_likes("1");
                                d.get(position).setLikes((likeNumBef + 1) + "");
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("点赞成功");
                                break;
                            }
                        }
                    } else if (action.equals("cancel")) {
                        for (int i = 0; i < d.size(); i++) {
                            if (i == position) {
                                d.get(position).setIs_likes("0");
                                // Cancel sets is_likes to "0" and lowers the count by one, so the
                                // next tap sends add.
                                d.get(position).setLikes((likeNumBef - 1) + "");
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("已取消点赞");
                                break;
                            }
                        }
                    }

                } else if (retry) {
                    // Repeats the same action for the same entry after fetching a new token. A
                    // second 4001, or any other status, leaves the row unchanged.
                    BaseApplication.newInstance().getLoginToken();
                    zanAddOrCancel(action, id, d, position);
                }
            }

            @Override
            public void onFailure(Exception e) {
                likeTokenRetried = false;
                // On a network failure only a toast is shown, and the row keeps its old like
                // state.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    //设置图标隐藏与显示
    private void setViewShowAndHide(List<ExerciseSortIconData> data) {
        // urls is replaced and more is cleared on every icon reply, so a reload keeps no entries
        // from before.
        urls = new ArrayList<>();
        more.clear();
        LogUtil.i("msg", "导航栏大小:" + data.size());
        // Up to five icons fill slots 0 to size minus one and hide the second row. Slots past the
        // list keep whatever they showed before.
        if (data.size() <= 5) {
            //图标不多于5个
            linearLayout2.setVisibility(View.GONE);
            for (int i = 0; i < data.size(); i++) {
                urls.add(new IndustryData(data.get(i).getTitle(), String.valueOf(data.get(i).getId())));
                textViews[i].setText(data.get(i).getTitle());
                ImageLoader.getInstance().disPlayImage(simpleDraweeViews[i], BaseApplication.newInstance().getImage_url() + data.get(i).getUrl());
            }
        } else if (data.size() > 5 && data.size() < 10) {
            // Six to nine icons fill only the first five slots, and the rest go to more. For
            // example, seven icons put 5 entries in urls and 2 in more.
            linearLayout2.setVisibility(View.GONE);
            for (int i = 0; i < data.size(); i++) {
                if (i < 5) {
                    urls.add(new IndustryData(data.get(i).getTitle(), String.valueOf(data.get(i).getId())));
                    textViews[i].setText(data.get(i).getTitle());
                    ImageLoader.getInstance().disPlayImage(simpleDraweeViews[i], BaseApplication.newInstance().getImage_url() + data.get(i).getUrl());
                } else {
                    more.add(data.get(i));
                }
            }
        } else if (data.size() >= 10) {
            // Ten or more icons show the second row and fill all nine slots. For example, twelve
            // icons put 9 entries in urls and 3 in more.
            linearLayout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                // The bound is the nine slot arrays, so indexes 9 and above always go to more.
                if (i < textViews.length) {
                    urls.add(new IndustryData(data.get(i).getTitle(), String.valueOf(data.get(i).getId())));
                    textViews[i].setText(data.get(i).getTitle());
                    ImageLoader.getInstance().disPlayImage(simpleDraweeViews[i], BaseApplication.newInstance().getImage_url() + data.get(i).getUrl());
                } else {
                    more.add(data.get(i));
                }
            }
        }
    }

    /**
     * 百度定位
     */
    private void initLocation() {
        // Requests high accuracy, bd09ll coordinates, GPS use and address details. The address
        // details are where the listener's getCity value comes from.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 600 is handled, and requestCode is not checked. The returned location
        // is shown here but is not written to the saved profile.
        if (resultCode == 600) {
            String result = data.getStringExtra("location");
            textView_location.setText(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only when initData requested a fix, and stopping it ends location
        // updates once the fragment is gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /*保存自己的位置信息*/
    private void saveSelfInfo(String city) {
        // Reads the same &&&&-joined profile that initData reads, so the field positions must stay
        // the same in both places.
        String info = getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "");
        String[] s = info.split("&&&&");
        StringBuilder stringBuilder = new StringBuilder();
        //如果信息不为空
        if (!TextUtils.isEmpty(info)) {
            //保持其余信息不变,只替换位置
            s[10] = city;
            // Every field is kept except field 10, which now holds the new city, and the fields
            // are joined again with the same separator.
            stringBuilder.append(TextUtils.join("&&&&", s));
        }
        // When no profile is saved, nothing is appended, and the unchanged builder is what gets
        // committed and posted in MySelfEvent.
        LogUtil.i("msg", "保存的个人信息：" + stringBuilder.toString());
        //保存数据
        getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).edit().putString("self", stringBuilder.toString()).commit();
        //EventBus更新界面
        EventBus.getDefault().post(new MySelfEvent(stringBuilder.toString()));
    }

    /*检查版本*/
    private void checkVersion() {
        // The version check also puts the list in the offline state when there is no connection,
        // matching the other requests.
        if (!NetWorkUtil.isNetWorkConnected(getActivity())) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //设置重置
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            // The uid is always sent as "0" here, together with the platform android and the
            // installed version string.
            List<OkHttpUtil.Param> list = new ArrayList<>();
            list.add(new OkHttpUtil.Param("uid", "0"));
            list.add(new OkHttpUtil.Param("platform", "android"));
            list.add(new OkHttpUtil.Param("version", NetWorkUtil.getVersion(getActivity())));
            String url = UrlUitls.getApiAddress("/api/v1/mine/version", true);
            LogUtil.i("msg", "当前版本 " + NetWorkUtil.getVersion(getActivity()));
            LogUtil.i("msg", "检查当前app版本地址 " + url);
            OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "检查当前app版本 " + response.toString());
                    CheckVersionRoot checkVersionRoot = new Gson().fromJson(response.toString(), CheckVersionRoot.class);
                    final boolean retry = checkVersionRoot.getStatus() == 4001 && !versionTokenRetried;
                    versionTokenRetried = retry;
                    if (checkVersionRoot.getStatus() == 200) {
                        // The version, download address and file name are stored before the popup
                        // is shown, because the popup's update button reads the last two.
                        if (checkVersionRoot.getData() != null) {
                            BaseApplication.newInstance().setApp_version(checkVersionRoot.getData().getApp_version());
                            dowloadPath = checkVersionRoot.getData().getUrl();
                            app_filename = checkVersionRoot.getData().getApp_filename();
                            // The change log is parsed with Jsoup, and its full HTML document is
                            // what the popup's WebView loads.
                            Document document = Jsoup.parse(checkVersionRoot.getData().getLog());
                            //弹出Popupwindow, unless the screen was left before the reply: its window is gone
                            if (!getActivity().isFinishing()) {
                                showPopupWindow(document.html());
                            }
                        }
                    } else if (retry) {
                        // Repeats the version check once after fetching a new token.
                        BaseApplication.newInstance().getLoginToken();
                        checkVersion();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Clears the flag so that a later check may retry after a 4001 again.
                    versionTokenRetried = false;
                    ToastUtil.showToastLong("网络错误，请检查网络");
                }
            }, list);
        }
    }

    //异步
    private void updateVersion(String dowloadPath, String app_filename) {
        // Queues the file with the system DownloadManager. It goes to the public Downloads folder
        // under app_filename and is marked as an Android package.
        DownloadManager dManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(dowloadPath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, app_filename);
        request.setDescription("示例app新版本下载");
        //设置是否在下载过程中通知栏会有一个下载的进度条展示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the download's id. It is stored in the preferences file downloadcomplete
        // under the key refernece, and any code that reads it must use those exact names.
        long refernece = dManager.enqueue(request);
        //把refernece保存在SharedPreferences
        SharedPreferences sPreferences = getActivity().getSharedPreferences("downloadcomplete", 0);
        sPreferences.edit().putLong("refernece", refernece).commit();
        ToastUtil.showToast("后台下载中，下载完毕自动安装");
        // Dismissing the popup fires its dismiss listener, which sets the window brightness back
        // to full.
        popupWindow.dismiss();
    }

    private void showPopupWindow(String log) {
        View view = View.inflate(getActivity(), R.layout.update_popupwindow, null);
        // The width is getDensity_Width minus 160 and the height is half of getDensity_Height. For
        // example, 1080 and 1920 give a 920 by 960 window.
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(getActivity()) - 160, DisplayUtil.getDensity_Height(getActivity()) / 2);
        TextView textView_update = (TextView) view.findViewById(R.id.textView_update);
        TextView textView_update_cancel = (TextView) view.findViewById(R.id.textView_update_cancel);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // Both buttons route to this fragment's onClick, through the textView_update and
        // textView_update_cancel cases.
        textView_update.setOnClickListener(this);
        textView_update_cancel.setOnClickListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 必须设置背景color，popupWindow的外面才可以点击和可以消失
        Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.update_shape);
        popupWindow.setBackgroundDrawable(mDrawable);
        // Shown centred over the fragment's relativeLayout view.
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout), Gravity.CENTER, 0, 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        // The WebView loads the HTML string built in checkVersion, with JavaScript enabled on it.
        webView.loadData(log, "text/html; charset=UTF-8", null);
        //屏幕变暗
        backgroundAlpha(0.2f);
        // Dismissing by either button or by a touch outside the popup restores full brightness.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //屏幕变亮
                backgroundAlpha(1.0f);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment. A value of 0.2
        // dims it and 1.0 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
