/*
 * Shows a pull-to-refresh list of cities the server offers, sorted by pinyin initial with a letter
 * side bar, plus a three-column grid of hot cities and a header with the city found by Baidu
 * location. getLocationData fetches the list, and filledData and getExist turn it into sorted rows
 * and the side-bar letters. Tapping a row, a hot city or the located city calls updateSelfInfo,
 * which posts the choice to the server. On success, saveSelfInfo rewrites the stored profile
 * string and the page returns the city name with result code 600. The shared tokenRetried flag
 * lets each user action retry once after a 4001 reply, and the flag is cleared before every tap or
 * refresh.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.events.MySelfEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyGridLayoutManager;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.CharacterParser;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.PinyinComparator;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.SortModel;
import com.pridaria.chart.wubapp.ui.main_page.location.entity.LocationList;
import com.pridaria.chart.wubapp.ui.main_page.location.entity.LocationRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.GridSpacingItemDecoration;
import com.pridaria.chart.wubapp.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationActivity extends BaseActivity {

    private ListView listView_location;
    private LinearLayout linearLayout_list;
    private TextView textView_location_city;
    private TextView textView_network_status;
    private PullToRefreshScrollView pullToRefreshScrollView;//下拉刷新
    private boolean isRefresh = false;//是否刷新
    private List<LocationList> list_location = new ArrayList<>();//定位城市列表模型
    private ScrollView scrollView;//滚动视图
    /**
     * Scroll offset of the list's top inside the scroll view; it is measured from
     * linearLayout_head after each successful load and added to every side-bar jump.
     */
    private int height; //头视图高度
    private LinearLayout linearLayout_head;//头视图
    private SideBar sideBar;//绘制字母索引条
    private TextView textView_dialog;//用户点击字母文本的显示
    private RecyclerView recyclerView;//显示热门城市
    private GridSpacingItemDecoration hotCityDecoration;
    /**
     * Cities from the last successful load, turned into SortModels and sorted by pinyinComparator;
     * the list adapter is built on this list.
     */
    private List<SortModel> SourceDateList;
    private LocationAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;//排序类

    private LocationClient mLocationClient = null;
    /**
     * City name without its final character, set only by the handler once a location arrives.
     */
    private String city;
    /**
     * Set when a 4001 reply has been retried with a new token; each tap or refresh allows one.
     */
    private boolean tokenRetried;

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views even though the location callback posts to it. msg.obj must be a non-empty city name,
     * because the last character is cut off.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String cityname = (String) msg.obj;
            // Drops the final character so the name can match server city names, e.g. "北京市"
            // becomes "北京"; the label still shows the full name.
            city = cityname.substring(0, cityname.length() - 1);
            LogUtil.i("msg", "显示地址:" + city);
            textView_location_city.setText(cityname);
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.location_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        linearLayout_list = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_list);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        scrollView = (ScrollView) findViewByIdNoCast(R.id.scrollview);
        linearLayout_head = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_head);
        sideBar = (SideBar) findViewByIdNoCast(R.id.sideBar);
        textView_dialog = (TextView) findViewByIdNoCast(R.id.textView_dialog);
        recyclerView = (RecyclerView) findViewByIdNoCast(R.id.recyclerView);
        textView_location_city = (TextView) findViewByIdNoCast(R.id.textView_location_city);
        listView_location = (ListView) findViewByIdNoCast(R.id.listView_location);
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), textView_location_city, textView_network_status});
        // Starts the first city-list request before the listeners below are set; the adapter they
        // use exists only after a 200 reply.
        getLocationData();
        //设置listView条目点击事件
        listView_location.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows come from the adapter, which is built on the sorted SourceDateList,
                        // so the position maps to that sorted order and not to list_location.
                        SortModel sortModel = adapter.getItem(position);
                        tokenRetried = false;
                        updateSelfInfo(sortModel.getId(), sortModel.getName());
                    }
                }
        );

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(textView_dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // getPositionForSection returns -1 when no row starts with the touched
                        // letter, and then nothing scrolls.
                        final int position = adapter.getPositionForSection(s.charAt(0));
                        LogUtil.i("msg", "该字母首次出现的位置:" + position);
                        if (position != -1) {
                            // The target offset is the header height plus the height that
                            // ListViewUtil measures for the list up to that row. For example, a
                            // 300 px header and 600 px of measured rows scroll to y = 900.
                            final int listView_height = ListViewUtil.getMeasureListViewHeight(listView_location, position);
                            LogUtil.i("msg", "头部高度：" + height);
                            LogUtil.i("msg", "条目的高度:" + listView_height);
                            LogUtil.i("msg", "滑动的高度:" + (height + listView_height));
                            // Posted so the scroll runs on the view's message queue rather than
                            // inside the touch callback.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollTo(0, height + listView_height);
                                }
                            });
                        }

                    }
                }
        );
        //下拉刷新的监听
        pullToRefreshScrollView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        //下拉刷新
                        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        //刷新数据
                        isRefresh = true;
                        tokenRetried = false;
                        getLocationData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        //上拉加载更多
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                        ToastUtil.showToast("没有更多内容啦");
                    }
                }
        );
    }

    @Override
    public void initData() {
        //判断网路
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            ToastUtil.showToast("定位失败,请检查网络状态");
            textView_location_city.setText("定位失败");
            sideBar.setVisibility(View.GONE);
        } else {
            mLocationClient = new LocationClient(this);
            initLocation();//初始化定位
            mLocationClient.start();
            //注册监听函数
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation == null) {
                        ToastUtil.showToast("定位失败,请检查网络状态");
                    }else if (bdLocation != null && bdLocation.getCity() != null) {
                        LogUtil.i("msg", "定位地址:" + bdLocation.getCity());
                        //handler发送消息
                        Message msg = handler.obtainMessage();
                        msg.obj = bdLocation.getCity();
                        handler.sendMessage(msg);
                        mLocationClient.stop();
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String s, int i) {
                    LogUtil.i("msg", "热点" + i);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient stays null when initData found no network.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click begins a new user action, so the one-time 4001 retry becomes available again.
        tokenRetried = false;
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                // The device check passes even when there is no connection; getLocationData then
                // checks the connection itself and shows the offline state if needed.
                if (NetWorkUtil.isNetDeviceAvailable(this)) {
                    // A retry from the status text is not a pull refresh, so the loading state 3
                    // is shown again.
                    isRefresh = false;
                    getLocationData();
                } else {
                    // With no network device, NetWorkUtil.setNetworkMethod is called instead of
                    // retrying.
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
            case R.id.textView_location_city:
                // "定位中" is the header text while the location is pending; any other text is
                // treated as a city name ending in a suffix character.
                if ((textView_location_city.getText().toString()).equals("定位中")) {
                    ToastUtil.showToast("定位中,请稍后再试");
                } else {
                    String loadingCity = textView_location_city.getText().toString();
                    // Strips the last character in the same way as the handler, so the text can be
                    // compared with server city names.
                    String loadingCity1 = loadingCity.substring(0, loadingCity.length() - 1);
                    LogUtil.i("msg", "定位城市:" + loadingCity1);
                    // list_location is empty until getLocationData gets status 200. Only the first
                    // city that matches is submitted.
                    for (LocationList l : list_location) {
                        if (l.getCity().equals(loadingCity1)) {
                            updateSelfInfo(l.getId(), l.getCity());
                            break;
                        }
                    }
                }
                break;
            case R.id.textView_hot_city:
                // The hot-city view's tag is expected to hold the SortModel for that cell; this
                // activity is passed to HotCityAdapter as the click handler.
                updateSelfInfo(((SortModel) v.getTag()).getId(), ((SortModel) v.getTag()).getName());
                break;
        }
    }


    //请求定位地址数据
    private void getLocationData() {
        // Code 4 is the offline state for NetWorkStatusSettings; the list is hidden and any pull
        // refresh in progress is ended.
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, linearLayout_list);
            linearLayout_list.setVisibility(View.GONE);
            //关闭刷新
            pullToRefreshScrollView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            if (!isRefresh) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, linearLayout_list);
            }
            // The side bar stays hidden during the request and is shown again only on a 200 reply,
            // because its letters come from that reply.
            sideBar.setVisibility(View.GONE);
            // 拼接请求地址
            String uid = BaseApplication.newInstance().getUid();
            // The user id is appended as a path segment, e.g. base address + "/uid/42".
            String api_url = UrlUitls.getApiAddress("/api/v1/active/address", true) + "/uid/" + uid;
            //请求数据
            OkHttpUtil.get(api_url, new OkHttpUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", response.toString());
                    //解析数据
                    LocationRoot root = new Gson().fromJson(response.toString(), LocationRoot.class);
                    // Only 200, 4001 and 5000 are handled, and a second 4001 ends as a failure
                    // does. Any other status leaves the views unchanged and does not end the
                    // refresh.
                    if (root.getStatus() == 200) {
                        //字母排序
                        SourceDateList = filledData(root.getData().getList());
                        // Sorting must happen before the adapter is built, because
                        // getPositionForSection and the side bar both depend on the sorted order.
                        Collections.sort(SourceDateList, pinyinComparator);
                        //获取sideBar的b[]数组
                        List<String> listExist = getExist(SourceDateList);
                        String[] abc = listExist.toArray(new String[listExist.size()]);
                        sideBar.setB(abc);

                        // Keeps the unsorted server list; the located-city click searches it by
                        // name.
                        list_location = root.getData().getList();
                        adapter = new LocationAdapter(LocationActivity.this, SourceDateList);
                        listView_location.setAdapter(adapter);
                        //计算Listview真实的高度
                        ListViewUtil.measureListViewHeight(listView_location);

                        // Hot cities follow the order of the main list, not the order of the hot
                        // array. A name that appears twice in hot is added twice, and a hot name
                        // missing from the list is dropped.
                        List<SortModel> hot_list = new ArrayList<SortModel>();
                        for (LocationList locationList : root.getData().getList()) {
                            for (String hot : root.getData().getHot()) {
                                if (locationList.getCity().equals(hot)) {
                                    SortModel sortModel = new SortModel(locationList.getId(), locationList.getCity(), locationList.getEnable());
                                    hot_list.add(sortModel);
                                }
                            }
                        }
                        recyclerView.setLayoutManager(new FullyGridLayoutManager(
                                LocationActivity.this, 3));
                        recyclerView.setAdapter(new HotCityAdapter(
                                LocationActivity.this, hot_list, LocationActivity.this));
                        // addItemDecoration adds to any decoration already on the view, so the
                        // decoration is added on the first successful load only; otherwise the
                        // spacing would grow with each refresh.
                        if (hotCityDecoration == null) {
                            hotCityDecoration = new GridSpacingItemDecoration(3, 20, false);
                            recyclerView.addItemDecoration(hotCityDecoration);
                        }
                        // The header is measured with unspecified size before its height is read,
                        // so the height includes the new hot-city grid.
                        linearLayout_head.measure(0, 0);
                        LogUtil.i("msg", "头部测量高度：" + linearLayout_head.getMeasuredHeight());
                        height = DisplayUtil.getViewMeasuredHeight(linearLayout_head);
                        LogUtil.i("msg", "头部高度：" + height);
                        //显示数据
                        textView_network_status.setVisibility(View.GONE);
                        linearLayout_list.setVisibility(View.VISIBLE);
                        sideBar.setVisibility(View.VISIBLE);
                        //关闭刷新
                        pullToRefreshScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        });
                    } else if (root.getStatus() == 4001 && !tokenRetried) {
                        // The flag is set before the repeat request, so a second 4001 from that
                        // request falls to the next branch.
                        tokenRetried = true;
                        // The token is requested and the list is fetched again at once; nothing
                        // here waits for the token call to finish.
                        BaseApplication.newInstance().getLoginToken();
                        getLocationData();
                    } else if (root.getStatus() == 4001) {
                        // Calls this callback's own onFailure, so a second 4001 shows the same
                        // failure state 6 as a network error.
                        onFailure(null);
                    } else if (root.getStatus() == 5000) {
                        // Code 0 is the server-error state; like the other failure paths it hides
                        // the list and ends the refresh.
                        NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, LocationActivity.this, linearLayout_list);
                        linearLayout_list.setVisibility(View.GONE);
                        //关闭刷新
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
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, LocationActivity.this, linearLayout_list);
                    linearLayout_list.setVisibility(View.GONE);
                    //关闭刷新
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

    //初始化定位
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//设置定位模式为高精度
        // Coordinates come back in Baidu's bd09ll system; the listener only reads the city, which
        // needs setIsNeedAddress(true).
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系为bd09ll
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        mLocationClient.setLocOption(option);
    }

    /**
     * Builds one SortModel per city, in the same order as the input, with the id, the city as its
     * name, and the enable flag. Each city must give a non-empty pinyin string, because its first
     * character is taken.
     */
    private List<SortModel> filledData(List<LocationList> data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel(data.get(i).getId(), data.get(i).getCity(), data.get(i).getEnable());
            sortModel.setName(data.get(i).getCity());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data.get(i).getCity());
            // Only the first pinyin character decides the section, e.g. "北京" gives "beijing" and
            // so "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Names whose pinyin does not start with a Latin letter go into the "#" section.
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Bucket order for getExist: index 0 to 25 are A to Z and index 26 is "#", so the side-bar
     * letters come out in this order.
     */
    public String[] sectionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Reused scratch buckets; getExist clears and rebuilds them on every call, so a refresh does
     * not add to old counts.
     */
    private List<List<String>> lists = new ArrayList<List<String>>();

    //判断各首字母是否存在
    private List<String> getExist(List<SortModel> slist) {
        lists.clear();
        for (int i = 0; i < 27; i++) {
            List l = new ArrayList<String>();
            lists.add(l);
        }

        List<String> listExist = new ArrayList<String>();

        for (SortModel s : slist) {
            String first = s.getSortLetters();
            switch (first) {
                case "A":
                    lists.get(0).add(first);
                    break;
                case "B":
                    lists.get(1).add(first);
                    break;
                case "C":
                    lists.get(2).add(first);
                    break;
                case "D":
                    lists.get(3).add(first);
                    break;
                case "E":
                    lists.get(4).add(first);
                    break;
                case "F":
                    lists.get(5).add(first);
                    break;
                case "G":
                    lists.get(6).add(first);
                    break;
                case "H":
                    lists.get(7).add(first);
                    break;
                case "I":
                    lists.get(8).add(first);
                    break;
                case "J":
                    lists.get(9).add(first);
                    break;
                case "K":
                    lists.get(10).add(first);
                    break;
                case "L":
                    lists.get(11).add(first);
                    break;
                case "M":
                    lists.get(12).add(first);
                    break;
                case "N":
                    lists.get(13).add(first);
                    break;
                case "O":
                    lists.get(14).add(first);
                    break;
                case "P":
                    lists.get(15).add(first);
                    break;
                case "Q":
                    lists.get(16).add(first);
                    break;
                case "R":
                    lists.get(17).add(first);
                    break;
                case "S":
                    lists.get(18).add(first);
                    break;
                case "T":
                    lists.get(19).add(first);
                    break;
                case "U":
                    lists.get(20).add(first);
                    break;
                case "V":
                    lists.get(21).add(first);
                    break;
                case "W":
                    lists.get(22).add(first);
                    break;
                case "X":
                    lists.get(23).add(first);
                    break;
                case "Y":
                    lists.get(24).add(first);
                    break;
                case "Z":
                    lists.get(25).add(first);
                    break;
                case "#":
                    lists.get(26).add(first);
                    break;
            }
        }
        // Any bucket that is not empty adds its letter once, however many cities it holds.
        for (int i = 0; i < 27; i++) {
            if (lists.get(i).size() != 0) {
                listExist.add(sectionLetters[i]);
            }
        }
        return listExist;
    }

    //修改城市信息
    private void updateSelfInfo(String city_id, final String city) {
        // 拼接请求地址
        String uid = BaseApplication.newInstance().getUid();
        //post参数集合
        List< OkHttpUtil.Param> list = new ArrayList< OkHttpUtil.Param>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("city_id", city_id));

        LogUtil.i("msg", "修改城市请求地址:" + UrlUitls.getApiAddress("/api/v1/mine/update", true));
        LogUtil.i("msg", "uid "+uid);
        LogUtil.i("msg", "city_id "+city_id);

        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/mine/update", true),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.i("msg", "修改城市信息返回:" + response.toString());
                        //解析数据
                        ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                        // Only 200 saves the city and closes the page. Other statuses, apart from
                        // 4001, leave the user on this page with no message; a failure shows one.
                        if (root.getStatus() == 200) {
                            ToastUtil.showToast("修改城市成功");
                            //保存信息
                            saveSelfInfo(city);
                            Intent intent = new Intent();
                            intent.putExtra("location", city);
                            LogUtil.i("msg", "城市：" + city);
                            // Result code 600 with the "location" extra tells the calling activity
                            // which city was chosen.
                            setResult(600, intent);
                            finish();
                        } else if (root.getStatus() == 4001 && !tokenRetried) {
                            // Allows one retry per user action, as in getLocationData; a second
                            // 4001 is ignored, with no message and no failure path.
                            tokenRetried = true;
                            BaseApplication.newInstance().getLoginToken();
                            updateSelfInfo(city_id, city);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Runs for transport failures only; a non-200 server status never reaches
                        // this message.
                        ToastUtil.showToast("修改城市失败,请检查网络");
                    }
                }, list);
    }

    //保存个人信息
    private void saveSelfInfo(String city) {
        //获取本地存储的信息
        SharedPreferences sp = getSharedPreferences("self", MODE_PRIVATE);
        String self_info = sp.getString("self", "");
        //分割出来的数组
        String[] info = self_info.split("&&&&");
        StringBuilder sb = new StringBuilder();
        // Every field from index 0 to 16 is copied in order except index 10, which is replaced by
        // the new city; fields past index 16 are not written back.
        sb.append(info[0]).append("&&&&")
                .append(info[1]).append("&&&&")
                .append(info[2]).append("&&&&")
                .append(info[3]).append("&&&&")
                .append(info[4]).append("&&&&")
                .append(info[5]).append("&&&&")
                .append(info[6]).append("&&&&")
                .append(info[7]).append("&&&&")
                .append(info[8]).append("&&&&")
                .append(info[9]).append("&&&&")
                .append(city).append("&&&&")
                .append(info[11]).append("&&&&")
                .append(info[12]).append("&&&&")
                .append(info[13]).append("&&&&")
                .append(info[14]).append("&&&&")
                .append(info[15]).append("&&&&")
                .append(info[16]);
        LogUtil.i("msg", "保存的个人信息：" + sb.toString());
        // commit writes the value synchronously, so the stored profile is updated before the event
        // tells subscribers.
        getSharedPreferences("self", MODE_PRIVATE).edit().putString("self", sb.toString()).commit();
        // Subscribers get the full rebuilt profile string, not just the city.
        EventBus.getDefault().post(new MySelfEvent(sb.toString()));
    }
}
