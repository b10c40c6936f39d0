/*
 * Shows a Baidu map that follows the device and offers a choice of navigation app. initView builds
 * a LocationClient, configures it through initLocation, starts it, zooms the map to level 19 and
 * registers a listener. Each fix then rewrites the address text, moves the my-location dot,
 * recenters the camera and replaces all overlays with one marker. The navigation icon opens a
 * dialog whose three rows are wired back to onClick, which marks one of three CheckedTextViews and
 * runs the matching navigation method. Resume, pause and destroy are forwarded to the MapView, and
 * the client is stopped on destroy.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

import java.net.URISyntaxException;

public class MapActivity extends BaseActivity {
    /**
     * Rows of the navigation dialog; they are looked up again every time showNavigationChoice
     * builds a dialog, and are null before the first one.
     */
    private LinearLayout linearLayout_tencent_navigation, linearLayout_baidu_navigation, linearLayout_gaode_navigation;
    //声明LocationClient类
    private LocationClient mLocationClient = null;

    private TextView textView_location_detail;
    //图层相关的管理
    private MapView mapView;
    //地图的管理类
    private BaiduMap mBaiduMap;
    /**
     * Filled by showNavigationChoice; indices 0, 1 and 2 match the tencent, baidu and gaode cases
     * in onClick and the positions passed to setChecked.
     */
    private CheckedTextView[] checkedTextViews = new CheckedTextView[3];

    @Override
    public int getContentViewId() {
        return R.layout.map_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_location_detail = findViewByIdNoCast(R.id.textView_location_detail);
        // The client is built on the application context, configured by initLocation before
        // start(), and stopped in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());
        //通过LocationClientOption设置LocationClient相关参数
        initLocation();
        //开始定位
        mLocationClient.start();

        mapView = findViewById(R.id.mapView);
        mBaiduMap = mapView.getMap();
        //放大到某个等级
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(19);
        // This update sets only the zoom; each later fix recenters with newLatLng, which moves the
        // center and keeps this level.
        mBaiduMap.animateMapStatus(zoomTo);
        //为了获取位置的详细信息
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Runs for each fix; with the 1000 ms scan span set in initLocation, that is
                // roughly once a second while the client runs.
                LogUtil.i("mmmm", "开始定位");
                // A null fix only shows a toast; the map, marker and address text keep their
                // previous state.
                if (bdLocation == null) {
                    ToastUtil.showToast("获取位置失败，请重新定位");
                } else {
                    // The location description is filled because initLocation asks for it with
                    // setIsNeedLocationDescribe(true).
                    textView_location_detail.setText(bdLocation.getLocationDescribe());
                    //实现定位蓝色小点效果
                    MyLocationData locData = new MyLocationData.Builder()
                            //得到定位精度
                            .accuracy(bdLocation.getRadius())
                            .direction(100)
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    //设置到beiduMap中
                    mBaiduMap.setMyLocationData(locData);
                    //显示自己的位置,设置显示我的位置小点
                    mBaiduMap.setMyLocationEnabled(true);

                    //定位的过程中不断的改变
                    LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    //描述地图将要发生的变化，这是想设置最新的经纬度
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                    // Every fix recenters the camera, so a user who pans away is pulled back at
                    // the next fix.
                    mBaiduMap.animateMapStatus(msu);

                    //管理覆盖物，设置经纬度
                  LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
//            构建Marker图标，这里是用一张图片来描述的
              BitmapDescriptor bitmap = BitmapDescriptorFactory
                      .fromResource(R.mipmap.location);
//            构建MarkerOption,用于在地图上添加Marker
              OverlayOptions option = new MarkerOptions()
                      .position(point)
                      .icon(bitmap);
//             在地图上添加Marker、并显示
              mBaiduMap.clear();
              // Clearing before adding removes the previous fix's marker, so only one marker, at
              // the latest position, stays on the map.
              mBaiduMap.addOverlay(option);



                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                LogUtil.i("mmmm", "热点" + i);
            }
        });

        // Routes taps on the back and navigation icons to onClick.
        setOnClick(findViewByIdNoCast(R.id.imageView_navigation),
                findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen and the navigation icon opens the chooser; each dialog row
        // checks its own CheckedTextView before running its navigation method, and the dialog
        // itself stays open.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_navigation:
                showNavigationChoice();
                break;
            //使用腾讯地图导航
            case R.id.linearLayout_tencent_navigation:
                setChecked(0);
                useTencentMapForNavigation();
                break;
            case R.id.linearLayout_baidu_navigation:
                setChecked(1);
                useBaiDuMapForNavigation();
                break;
            case R.id.linearLayout_gaode_navigation:
                setChecked(2);
                useGaoDeMapForNavigation();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client ends the fixes before the map view is destroyed, so the listener no
        // longer writes into it.
        mLocationClient.stop();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are passed to the MapView so its rendering follows the activity's
        // visibility.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 有关定位的参数设置
     */
    private void initLocation() {
        // bd09ll coordinates are in the system the Baidu map draws in, so the dot and marker need
        // no conversion; the 1000 ms scan span is what makes the listener registered in initView
        // run repeatedly.
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度； LocationMode. Battery_Saving：低功耗；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，默认gcj02  gcj02：国测局坐标； bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间，单位ms
        option.setScanSpan(1000);
        //设置是否需要地址描述
        option.setIsNeedAddress(true);
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        //设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);
        //设置定位时是否需要过滤被Kill的GPS数据
        option.setIgnoreKillProcess(false);
        //设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //设置是否使用GPS卫星模拟数据
        option.setEnableSimulateGps(false);
        // The options take effect only once applied to the client, which is why initView calls
        // this before start().
        mLocationClient.setLocOption(option);
    }

    /**
     * 用户选择第三方导航软件来进行导航  自动跳转各大地图
     */
    private void showNavigationChoice() {

        // A new dialog and view are built on every tap, so the row fields and checkedTextViews are
        // rebound and any earlier check mark is lost.
        Dialog dialog = new Dialog(MapActivity.this);
        View view = View.inflate(MapActivity.this, R.layout.navigation_dialog, null);
        linearLayout_tencent_navigation =  view.findViewById(R.id.linearLayout_tencent_navigation);
        linearLayout_baidu_navigation =  view.findViewById(R.id.linearLayout_baidu_navigation);
        linearLayout_gaode_navigation =  view.findViewById(R.id.linearLayout_gaode_navigation);
        checkedTextViews[0] = view.findViewById(R.id.checkedTextView1);
        checkedTextViews[1] = view.findViewById(R.id.checkedTextView2);
        checkedTextViews[2] = view.findViewById(R.id.checkedTextView3);
        // The activity itself is the listener, so row taps arrive in onClick alongside the toolbar
        // icons.
        linearLayout_tencent_navigation.setOnClickListener(this);
        linearLayout_baidu_navigation.setOnClickListener(this);
        linearLayout_gaode_navigation.setOnClickListener(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 使用百度地图进行导航
     */
    private void useBaiDuMapForNavigation() {

        Intent intent = null;
        try {
            // Intent.getIntent parses the intent: URI, taking the scheme and target package from
            // its #Intent;...;end part; a malformed URI throws URISyntaxException, which is only
            // printed.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:34.264642646862,108.95108518068|name:我家&" +
                    "destination=大雁塔&" +
                    "mode=driving" +
                    "ion=西安&" +
                    "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // The intent is started only when the package is installed; otherwise only a log line
            // is written and the user sees no change.
            if(isInstallByread("com.baidu.BaiduMap")){
                startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装") ;
            }else{
                Log.e("GasStation", "没有安装百度地图客户端") ;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用腾讯地图进行导航
     */
    private void useTencentMapForNavigation() {

    }

    /**
     * 使用高德地图进行导航
     */
    private void useGaoDeMapForNavigation() {

    }

    //判断是否已经安装了地图
    private boolean isInstallByread(String packageName) {
        // Tests whether the package manager knows a package with this name.
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means it is installed; flags 0 request no extra data.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setChecked(int position) {
        // Checks the view at position and unchecks the rest, e.g. position 1 leaves only the
        // second one checked; a position outside 0 to 2 unchecks all three.
        for (int i = 0; i < checkedTextViews.length; i++) {
            if (i == position) {
                checkedTextViews[i].setChecked(true);
            } else {
                checkedTextViews[i].setChecked(false);
            }
        }
    }


}
