/*
 * Shows the extra details of either a company brand or a personal brand and lets the owner edit
 * the contact line and the picture set. beforeInitView reads the intent extras and a
 * "brand_percent" preference split on ":". initView binds the views and a three-column picture
 * grid, and initData fills them from whichever data object arrived, with fallback text for blank
 * values. Clicks open editor activities for a result only when the "类别" flag is true, and
 * onActivityResult turns their replies into POSTs to cupdate or pupdate. Those POSTs refresh the
 * views and post a BrandPictureEvent on status 200, and resend once after asking for a login token
 * on status 4001.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.events.BrandPictureEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.BrandPictureAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.CompanyPictureAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.PictureListInfo;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyGridLayoutManager;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfBrandBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both brand kinds share one layout: setData and setSelfData relabel and hide views, so which one
 * runs decides what the screen shows.
 */
public class MoreInfoActivity extends BaseActivity {
    /**
     * Shared by both branches; it starts empty and is filled in initData, then cleared and
     * refilled after a successful "images" update.
     */
    private CompanyPictureAdapter adapter;
    private TextView textView_location,textView_need_data,textView_phone_data,
            textView_main_business1,textView_main_business2,textView_main_business3,textView_scale_data;
    private RecyclerView recyclerView;
    /**
     * lng and lat are parsed from a "lng,lat" string in setData or setSelfData and otherwise stay
     * 0.0.
     */
    private double lng;
    private double lat;
    private TextView textView_introduce,textView_scale;
    private CompanyBasicInfoData companyBasicInfo;
    private SelfBrandBasicInfoData selfBrandBasicInfoData;
    /**
     * Compared with "企业信息更多" in initData, onClick and onActivityResult to pick the company side;
     * any other value selects the personal side.
     */
    private String whereFrom;
    /**
     * Preference value split on ":"; element 0 is sent as "percent" with every update request.
     */
    private String[] arr;
    /**
     * Current picture URLs handed to the picture editor; replaced with the edited list when the
     * editor returns.
     */
    List<String> list=null;
    /**
     * Edits are allowed only when this is true; read once from the intent.
     */
    private boolean isSelf;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean brandTokenRetried, selfBrandTokenRetried;
    /**
     * Set from the editor result before an update is sent, because onSuccess reads it to refill
     * the grid.
     */
    List<String> lists;
    private ImageView imageView_go;
    private TextView textView_tag1,textView_tag2,textView_tag3,textView_sign,textView_self_experience,textView_industry;
    private LinearLayout linearLayout_self;

    @Override
    public int getContentViewId() {
        return R.layout.more_info_activity;
    }

    @Override
    public void beforeInitView() {
        // A missing extra gives false, so the edit rows then ignore taps.
        isSelf = getIntent().getBooleanExtra("类别", false);
        // For a stored value such as "80:12", arr becomes {"80","12"}; with nothing stored,
        // getString returns "" and the split yields {""}.
        SharedPreferences brand_percent = getSharedPreferences("brand_percent", MODE_PRIVATE);
        String string1 = brand_percent.getString("brand_percent", "");
        arr = string1.split(":");
        LogUtil.i("msg", "完善度："+arr[0]);
        // Either object may be absent from the intent; initData checks the one matching whereFrom
        // for null.
        companyBasicInfo=(CompanyBasicInfoData)getIntent().getSerializableExtra("com");
        selfBrandBasicInfoData = (SelfBrandBasicInfoData) getIntent().getSerializableExtra("center");
        whereFrom = getIntent().getStringExtra("self");
    }

    @Override
    public void initView() {
        // Binds the tag, signature and arrow views used by setData and setSelfData before anything
        // fills them.
        init();
        textView_location = (TextView) findViewByIdNoCast(R.id.textView_location);
        textView_main_business1 = (TextView) findViewByIdNoCast(R.id.textView_main_business1);
        textView_main_business2 = (TextView) findViewByIdNoCast(R.id.textView_main_business2);
        textView_main_business3 = (TextView) findViewByIdNoCast(R.id.textView_main_business3);
        textView_introduce = (TextView) findViewByIdNoCast(R.id.textView_introduce);
        recyclerView = (RecyclerView) findViewByIdNoCast(R.id.recyclerView);
        textView_scale = (TextView) findViewByIdNoCast(R.id.textView_scale);
        textView_scale_data = (TextView) findViewByIdNoCast(R.id.textView_scale_data);
        textView_need_data = (TextView) findViewByIdNoCast(R.id.textView_need_data);
        textView_phone_data = (TextView) findViewByIdNoCast(R.id.textView_phone_data);

        // All four views route to onClick, whose switch picks the action by view id.
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                textView_location,
                findViewByIdNoCast(R.id.linearLayout_pic_show),
                findViewByIdNoCast(R.id.linearLayout_mobile));

        adapter = new CompanyPictureAdapter(this, false, this);
        recyclerView.setAdapter(adapter);
        // Three pictures per row; the grid stays empty until a data branch calls addData.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
    }

    @Override
    public void initData() {
        LogUtil.i("msg", "whereFrom " + whereFrom);
        // Chooses the company branch; every other whereFrom value falls to the personal branch
        // below.
        if (whereFrom.equals("企业信息更多")) {
            LogUtil.i("msg", "企业品牌数据源为空:" + (companyBasicInfo == null) + "");
            textView_scale.setText("企业规模");
            // With no data object, only the three detail rows get the placeholder and the list
            // stays null.
            if (companyBasicInfo == null) {
                textView_scale_data.setText("暂无");
                textView_need_data.setText("暂无");
                textView_phone_data.setText("暂无");
            } else {
                // A null image string gives an empty list; "a.jpg,b.jpg" gives two entries.
                // Arrays.asList returns a fixed-size view of the array.
                String[] img = companyBasicInfo.getImg() == null ? new String[0] : companyBasicInfo.getImg().split(",");
                list = Arrays.asList(img);
                setData();
                // TextUtils.isEmpty covers both null and "", so either one shows "暂无".
                if(!TextUtils.isEmpty(companyBasicInfo.getScale())){
                    textView_scale_data.setText(companyBasicInfo.getScale());
                }else{
                    textView_scale_data.setText("暂无");
                }

                if(!TextUtils.isEmpty(companyBasicInfo.getRequires())){
                    textView_need_data.setText(companyBasicInfo.getRequires());
                }else {
                    textView_need_data.setText("暂无");
                }

                if(!TextUtils.isEmpty(companyBasicInfo.getTelephone())){
                    textView_phone_data.setText(companyBasicInfo.getTelephone());
                }else{
                    textView_phone_data.setText("暂无");
                }
            }

        } else {
            LogUtil.i("msg", "个人品牌数据源为空:" + (selfBrandBasicInfoData == null) + "");
            // The personal side reuses the scale row for the favorite field.
            textView_scale.setText("爱好");
            if (selfBrandBasicInfoData == null) {
                textView_scale_data.setText("暂无");
                textView_need_data.setText("暂无");
                textView_phone_data.setText("暂无");
            } else {
                // Same split rule as the company side; the result is what the picture editor
                // receives.
                String[] img = selfBrandBasicInfoData.getImgs() == null ? new String[0] : selfBrandBasicInfoData.getImgs().split(",");
                list = Arrays.asList(img);
                setSelfData();
                if(!TextUtils.isEmpty(selfBrandBasicInfoData.getFavorite())){
                    textView_scale_data.setText(selfBrandBasicInfoData.getFavorite());
                }else {
                    textView_scale_data.setText("暂无");
                }

                if(!TextUtils.isEmpty(selfBrandBasicInfoData.getRequires())){
                    textView_need_data.setText(selfBrandBasicInfoData.getRequires());
                }else {
                    textView_need_data.setText("暂无");
                }

                // The personal contact row shows link ways instead of a telephone number.
                if(!TextUtils.isEmpty(selfBrandBasicInfoData.getLink_ways())){
                    textView_phone_data.setText(selfBrandBasicInfoData.getLink_ways());
                }else{
                    textView_phone_data.setText("暂无");
                }
            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.linearLayout_pic_show:     //企业信息展示修改
                // Without the isSelf flag the tap does nothing.
                if(isSelf) {
                    Intent intent4 = new Intent(this, BrandPictureAlterActivity.class);
                    // The editor gets a mode string chosen by the side being edited.
                    if (whereFrom.equals("企业信息更多")) {
                        intent4.putExtra("single_line_alter", "企业展示修改");
                    } else {
                        intent4.putExtra("single_line_alter", "个人风采修改");
                    }
                    // Wraps the current list, which is still null when initData found no data
                    // object.
                    PictureListInfo pictureListInfo = new PictureListInfo(list);
                    intent4.putExtra("pic", pictureListInfo);
                    // Request code 2000 is matched in onActivityResult together with result code
                    // 4000 or 5000.
                    startActivityForResult(intent4, 2000);
                }
                break;
            case R.id.linearLayout_mobile://单行修改
                if(isSelf) {
                    Intent intent = new Intent(this, SingleLineAlterActivity.class);
                    if (whereFrom.equals("企业信息更多")) {
                        intent.putExtra("single_line_alter", "企业电话");
                    } else {
                        intent.putExtra("single_line_alter", "联系方式");
                    }
                    // Request code 100 is matched in onActivityResult together with result code
                    // 300.
                    startActivityForResult(intent, 100);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("msg", "返回码 " + resultCode);
        // The edited value comes back in the "single_line_alter" extra and is sent under the field
        // name "mobile" on either side.
        if (requestCode == 100 && resultCode == 300) {
            String res = data.getStringExtra("single_line_alter");
            if (whereFrom.equals("企业信息更多")) {
                updateBrandInfo(res, "mobile",arr[0]);
            } else {
                updateSelfBrandInfo(res, "mobile",arr[0]);
            }
        }

        // Result 4000 carries the company pictures as one comma-joined string. lists is assigned
        // before the update call so the success branch can read it. The update is sent only when
        // whereFrom is the company key.
        if (requestCode == 2000 && resultCode == 4000) {
            String res = data.getStringExtra("title");
            LogUtil.i("msg", "企业展示修改后的图片 " + res);
            String[] imgs = res.split(",");
            lists = Arrays.asList(imgs);
            list = lists;
            // Arrays.asList never returns null here.
            if (lists != null) {
                if (whereFrom.equals("企业信息更多")) {
                    updateBrandInfo(res, "images", arr[0]);
                }
            } else {
                ToastUtil.showToast("修改失败");
            }
        }
        // Result 5000 carries the personal pictures; the update goes to the personal endpoint
        // whatever whereFrom holds.
        if (requestCode == 2000 && resultCode == 5000) {
            String res = data.getStringExtra("title");
            String[] imgs = res.split(",");
            LogUtil.i("msg", "个人风采修改后的图片 " + res);
            lists = Arrays.asList(imgs);
            list = lists;
            if (lists != null) {
                updateSelfBrandInfo(res, "images",arr[0]);
            } else {
                ToastUtil.showToast("修改失败");
            }
        }
    }

    /**
     * Finds the views that only setData and setSelfData relabel or hide; initView calls it first.
     */
    private void init() {
        textView_tag1 = (TextView) findViewByIdNoCast(R.id.textView_tag1);
        textView_tag2 = (TextView) findViewByIdNoCast(R.id.textView_tag2);
        textView_tag3 = (TextView) findViewByIdNoCast(R.id.textView_tag3);
        textView_sign = (TextView) findViewByIdNoCast(R.id.textView_sign);
        imageView_go = (ImageView) findViewByIdNoCast(R.id.imageView_go);
        linearLayout_self = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_self);
        textView_self_experience = (TextView) findViewByIdNoCast(R.id.textView_self_experience);
        textView_industry = (TextView) findViewByIdNoCast(R.id.textView_industry);
    }

    /**
     * Turns the shared layout into the personal form: it relabels the three tags, shows the
     * signature, hides the address and arrow, and fills age, signature, coordinates and up to
     * three introduce chips.
     */
    private void setSelfData() {
        // Only null hides the heading and grid; an empty string is split into one "" entry and
        // added to the grid.
        if (selfBrandBasicInfoData.getImgs() == null) {
            textView_introduce.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            String[] img = selfBrandBasicInfoData.getImgs().split(",");
            for(String str : img){
                LogUtil.i("msg", "图片地址 "+str);
            }
            adapter.addData(Arrays.asList(img));
            adapter.notifyDataSetChanged();
        }
        textView_sign.setVisibility(View.VISIBLE);
        textView_introduce.setText("个人风采");
        textView_tag1.setText("年龄");
        textView_tag2.setText("特点");
        textView_tag3.setText("个性签名");
        textView_location.setVisibility(View.GONE);
        imageView_go.setVisibility(View.GONE);

        // Age is turned into text with String.valueOf before it goes into the reused industry
        // view.
        textView_industry.setText(String.valueOf(selfBrandBasicInfoData.getAge()));
        textView_sign.setText(selfBrandBasicInfoData.getSignature());

        String lng_lat = selfBrandBasicInfoData.getLng_lat();
        LogUtil.i("msg", "经纬度:" + lng_lat);
        // For "116.4,39.9", lng becomes 116.4 and lat 39.9; an empty or null value leaves both
        // unchanged.
        if (!TextUtils.isEmpty(lng_lat)) {
            String[] arr = lng_lat.split(",");
            lng = Double.valueOf(arr[0]);
            lat = Double.valueOf(arr[1]);
        }
        if(!TextUtils.isEmpty(selfBrandBasicInfoData.getIntroduce())){
            // Each comma part fills one chip, so "a,b" shows two chips and hides the third. Four
            // or more parts match no branch and leave the chips as the layout set them.
            String[] main_business = selfBrandBasicInfoData.getIntroduce().split(",");
            if (main_business.length == 1) {
                textView_main_business1.setText(main_business[0]);
                textView_main_business1.setVisibility(View.VISIBLE);
                textView_main_business2.setVisibility(View.GONE);
                textView_main_business3.setVisibility(View.GONE);
            } else if (main_business.length == 2) {
                textView_main_business1.setText(main_business[0]);
                textView_main_business2.setText(main_business[1]);
                textView_main_business1.setVisibility(View.VISIBLE);
                textView_main_business2.setVisibility(View.VISIBLE);
                textView_main_business3.setVisibility(View.GONE);
            } else if (main_business.length == 3) {
                textView_main_business1.setText(main_business[0]);
                textView_main_business2.setText(main_business[1]);
                textView_main_business3.setText(main_business[2]);
                textView_main_business1.setVisibility(View.VISIBLE);
                textView_main_business2.setVisibility(View.VISIBLE);
                textView_main_business3.setVisibility(View.VISIBLE);
            }
        }else {
            textView_main_business1.setVisibility(View.GONE);
            textView_main_business2.setVisibility(View.GONE);
            textView_main_business3.setVisibility(View.GONE);

        }

    }

    /**
     * Fills the company form: picture grid, introduction, up to three category chips, address,
     * coordinates and category name.
     */
    private void setData() {
        // Null or empty hides only the grid; the introduction heading stays visible.
        if (!TextUtils.isEmpty(companyBasicInfo.getImg())) {
            String[] img = companyBasicInfo.getImg().split(",");
            adapter.addData(Arrays.asList(img));
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // An empty introduction still sets the text, leaving just the prefix.
        if (companyBasicInfo.getIntroduce() != null) {
            textView_introduce.setText("简介 " + companyBasicInfo.getIntroduce());
        }

        // Same chip rule as setSelfData, fed from the categories string instead of the
        // introduction.
        if(!TextUtils.isEmpty(companyBasicInfo.getCategorys())){
            String[] main_business = companyBasicInfo.getCategorys().split(",");
            if (main_business.length == 1) {
                textView_main_business1.setText(main_business[0]);
                textView_main_business1.setVisibility(View.VISIBLE);
                textView_main_business2.setVisibility(View.GONE);
                textView_main_business3.setVisibility(View.GONE);
            } else if (main_business.length == 2) {
                textView_main_business1.setText(main_business[0]);
                textView_main_business2.setText(main_business[1]);
                textView_main_business1.setVisibility(View.VISIBLE);
                textView_main_business2.setVisibility(View.VISIBLE);
                textView_main_business3.setVisibility(View.GONE);
            } else if (main_business.length == 3) {
                textView_main_business1.setText(main_business[0]);
                textView_main_business2.setText(main_business[1]);
                textView_main_business3.setText(main_business[2]);
                textView_main_business1.setVisibility(View.VISIBLE);
                textView_main_business2.setVisibility(View.VISIBLE);
                textView_main_business3.setVisibility(View.VISIBLE);
            }
        }else {
            textView_main_business1.setVisibility(View.GONE);
            textView_main_business2.setVisibility(View.GONE);
            textView_main_business3.setVisibility(View.GONE);
        }


        // The address goes into the location view, which setSelfData hides.
        textView_location.setText(companyBasicInfo.getAddress());
        String lng_lat = companyBasicInfo.getLng_lat();
        LogUtil.i("msg", "经纬度:" + lng_lat);
        if (!TextUtils.isEmpty(lng_lat)) {
            String[] arr = lng_lat.split(",");
            lng = Double.valueOf(arr[0]);
            lat = Double.valueOf(arr[1]);
        }
        textView_industry.setText(companyBasicInfo.getCate_name());
    }

    /**
     * Sends one company field change: the field name is type and its value is type_content. The
     * preference is read again here, and its element 1 goes out as company_id.
     */
    private void updateBrandInfo(final String type_content, final String type, final String brand_percent){
        SharedPreferences brand_percent1 = getSharedPreferences("brand_percent", MODE_PRIVATE);
        String string1 = brand_percent1.getString("brand_percent", "");
        String[] arr = string1.split(":");
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list;
        list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("company_id", arr[1]));
        // The parameter name changes per call, for example "mobile" or "images".
        list.add(new OkHttpUtil.Param(type, type_content));
        list.add(new OkHttpUtil.Param("percent", brand_percent));
        LogUtil.i("msg", "uid" + uid);
        LogUtil.i("msg", "company_id" + arr[1]);
        LogUtil.i("msg", "type" + type_content);
        LogUtil.i("msg", "请求地址" + UrlUitls.getApiAddress("/api/v1/brand/cupdate",true));
        // The callback compares the parsed status; neither callback changes the views on failure.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/cupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseApplication.newInstance().getImage_url();
                LogUtil.i("msg", "修改品牌返回:" + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                // First 4001: retryToken is true and the flag is set, so the request is resent. A
                // second 4001 gives false, the flag clears and nothing more is sent. A 200 also
                // clears the flag.
                boolean retryToken = root.getStatus() == 4001 && !brandTokenRetried;
                brandTokenRetried = retryToken;
                if(root.getStatus() == 200){//更改成功
                    ToastUtil.showToast("修改成功");
                    // type picks the refresh: "mobile" updates the phone row, and "images"
                    // replaces the grid contents with lists.
                    switch (type){
                        case "mobile":
                            textView_phone_data.setText(type_content);
                            EventBus.getDefault().post(new BrandPictureEvent("企业品牌"));//修改企业信息，通知刷新
                            break;
                        case "images":
                            // Clearing first keeps pictures that were removed in the editor from
                            // staying in the grid.
                            adapter.getData().clear();
                            adapter.addData(lists);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast("修改成功");
                            // The event label follows whereFrom, so listeners on the matching side
                            // reload.
                            if(whereFrom.equals("企业信息更多")){
                                EventBus.getDefault().post(new BrandPictureEvent("企业品牌"));//修改企业信息，通知刷新
                            }else{
                                EventBus.getDefault().post(new BrandPictureEvent("个人品牌"));//修改个人信息，通知刷新
                            }
                            break;
                    }
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    updateBrandInfo(type_content, type, brand_percent);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Only a toast; the screen keeps its old values.
                ToastUtil.showToast("修改失败");
            }
        }, list);
    }


    /**
     * Personal counterpart of updateBrandInfo: it sends preference element 1 as brand_id to the
     * pupdate endpoint, under the same parameter layout.
     */
    private void updateSelfBrandInfo(final String type_content, final String type, final String brand_percent) {
        SharedPreferences brand_percent1 = getSharedPreferences("brand_percent", MODE_PRIVATE);
        String string1 = brand_percent1.getString("brand_percent", "");
        String[] arr = string1.split(":");
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list;
        list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("brand_id", arr[1]));
        list.add(new OkHttpUtil.Param(type, type_content));
        list.add(new OkHttpUtil.Param("percent", brand_percent));
        LogUtil.i("msg", "type" + type);
        LogUtil.i("msg", "uid" + uid);
        LogUtil.i("msg", "company_id" + arr[1]);
        LogUtil.i("msg", "type" + type_content);
        LogUtil.i("msg", "请求地址" + UrlUitls.getApiAddress("/api/v1/brand/pupdate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseApplication.newInstance().getImage_url();
                LogUtil.i("msg", "个人修改品牌返回:" + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                // Same single-resend rule as the company request, using its own flag so the two
                // requests do not affect each other.
                boolean retryToken = root.getStatus() == 4001 && !selfBrandTokenRetried;
                selfBrandTokenRetried = retryToken;
                if(root.getStatus() == 200){//更改成功
                    ToastUtil.showToast("修改成功");
                    switch (type){
                        case "mobile":
                            // The phone row shows the new link value, matching what initData
                            // displays on this side.
                            textView_phone_data.setText(type_content);
                            EventBus.getDefault().post(new BrandPictureEvent("个人品牌"));//修改个人信息，通知刷新
                            break;
                        case "images":
                            adapter.getData().clear();
                            // Refills the grid from lists, which onActivityResult set from the
                            // result 5000 reply.
                            adapter.addData(lists);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast("修改成功");
                            if(whereFrom.equals("企业信息更多")){
                                EventBus.getDefault().post(new BrandPictureEvent("企业品牌"));//修改企业信息，通知刷新
                            }else{
                                EventBus.getDefault().post(new BrandPictureEvent("个人品牌"));//修改个人信息，通知刷新
                            }
                            break;
                    }
                }else if (retryToken) {
                    // Same bounded resend as the company version, against the personal endpoint.
                    BaseApplication.newInstance().getLoginToken();
                    updateSelfBrandInfo(type_content, type,brand_percent);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Failure leaves the views and list untouched, so the old values remain on screen.
                ToastUtil.showToast("修改失败");
            }
        }, list);
    }



}
