/*
 * Address entry page that returns a text address together with coordinates. When the intent's
 * "state" is true, beforeInitView takes the coordinates from the "lng" and "lat" extras. Otherwise
 * initData starts a Baidu location client, fills in the coordinates (and the address, if it is
 * empty) from the first fix, then stops the client. Finish checks the input and returns result
 * code 500 with "single_line_alter" set to "address:lng,lat". onDestroy stops the client if one
 * was started.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

/**
 * 文件描述：填写地址。经纬度取自传入的 lng/lat（state 为 true 时），否则取当前定位；
 * 完成时返回结果码 500，"single_line_alter" = "地址:经度,纬度"
 */
public class AddCompanyAddressActivity extends BaseActivity {

    private EditText editText_address;
    private TextView textView_lng_lat;
    private LocationClient mLocationClient;
    /**
     * Null until coordinates are known; the finish button refuses to return a result while it is
     * null.
     */
    private String lng_lat;//"经度,纬度"

    @Override
    public int getContentViewId() {
        return R.layout.add_company_address_activity;
    }

    @Override
    public void beforeInitView() {
        if (getIntent().getBooleanExtra("state", false)) {
            // Missing extras default to 0, which gives "0.0,0.0"; coordinates 116.4 and 39.9 give
            // "116.4,39.9".
            lng_lat = getIntent().getDoubleExtra("lng", 0) + "," + getIntent().getDoubleExtra("lat", 0);
        }
    }

    @Override
    public void initView() {
        editText_address = findViewByIdNoCast(R.id.editText_address);
        textView_lng_lat = findViewByIdNoCast(R.id.textView_lng_lat);
        if (lng_lat != null) {
            textView_lng_lat.setText(lng_lat);
        }
        setOnClick(findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.textView_finish));
    }

    @Override
    public void initData() {
        // Coordinates came from the intent, so no location request is made and mLocationClient
        // stays null.
        if (lng_lat != null) {
            return;
        }
        //没有传入位置时定位当前位置
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu-system coordinates given as longitude and latitude in degrees.
        option.setCoorType("bd09ll");
        // Needed so that getLocationDescribe returns a place description to prefill the address.
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    return;
                }
                lng_lat = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                textView_lng_lat.setText(lng_lat);
                // The address is filled in only when the user has not typed one, so manual input
                // is not overwritten.
                if (TextUtils.isEmpty(editText_address.getText()) && bdLocation.getLocationDescribe() != null) {
                    editText_address.setText(bdLocation.getLocationDescribe());
                }
                // Stopped after the first fix, so the location request runs only once.
                mLocationClient.stop();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_finish:
                // The callers split the result on ':', so the address itself must not hold one.
                String address = editText_address.getText().toString().trim().replace(":", "：");
                // An address that is empty after trimming is rejected with a prompt.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("请输入详细地址");
                } else if (lng_lat == null) {
                    ToastUtil.showToast("正在定位，请稍候");
                } else {
                    Intent intent = new Intent();
                    // For example, "Main St 1" with "116.4,39.9" is returned as "Main St
                    // 1:116.4,39.9".
                    intent.putExtra("single_line_alter", address + ":" + lng_lat);
                    setResult(500, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null when the coordinates came from the intent and no client was started.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
