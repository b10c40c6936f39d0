/*
 * Lets the user pick a company industry with up to three main businesses, a personal industry, or
 * a cooperation province and city, and returns the choice to the caller as an encoded string in
 * the "single_line_alter" extra, with result code 400, 8000 or 480. The same extra in the starting
 * intent picks the mode, which decides what initData fetches and what a row tap does. For company
 * industry and region, a tap opens a full-screen popup; its adapter, adapter2, and the shared
 * canFinish flag drive the finish button handled in onClick. Each of the three network loads
 * parses JSON with Gson and, on status 4001, refreshes the login token and resends once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.CompanyIndustryAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.MainBusinessAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CityInfo;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyIndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyIndustryRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CooperationRegionRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.MainBusinessData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.MainBusinessRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ProvinceInfo;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 *  备注：选择行业或主营业务
 */
public class IndustryActivity extends BaseActivity {


    private ListView   listView_industry;
    private CompanyIndustryAdapter adapter;
    private PopupWindow popupWindow;
    private LinearLayout linearLayout_root;
    /**
     * Name and id of the last tapped row in the main list. getChooseData and the region result
     * string are built from them.
     */
    private String tag;
    private String tag_id;

    /**
     * Encoded choice built by getChooseData and sent back as the "single_line_alter" result extra.
     */
    private String content;
    /**
     * Gate for the popup's finish button: cleared when either popup opens and set only by taps in
     * that popup's list.
     */
    private boolean canFinish;
    /**
     * Province name and id for the region result, restarted on each province tap so an earlier
     * province never leaks in; onClick appends the city.
     */
    private StringBuffer stringBuffer_region;
    private StringBuffer stringBuffer_region_id;
    private String type;//标记的是哪个条目

    /**
     * Region request address with the token flag set; getCooperationRegion rebuilds it on a token
     * retry.
     */
    private String url;
    private String city_id;
    private String city;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean industryTokenRetried, businessTokenRetried, regionTokenRetried;


    @Override
    public int getContentViewId() {
        return R.layout.industry_activity;
    }

    @Override
    public void beforeInitView() {
        //是哪个标记
        type = getIntent().getStringExtra("single_line_alter");
        LogUtil.i("msg","行业:" + type);
        //请求地址
        url = UrlUitls.getApiAddress("/api/v1/brand/address", true);
    }

    @Override
    public void initView() {
        linearLayout_root = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_root);
        listView_industry = (ListView) findViewByIdNoCast(R.id.listView_industry);
        listView_industry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("msg","行业类型:" + type);
                // Rows hold name and id pairs; saving both here lets each mode build its result
                // after the popup closes.
                tag = adapter.getItem(position).getName();
                tag_id = adapter.getItem(position).getId();
                if(type.equals("企业行业")){
                    //判断是否是企业行业的弹窗
                    showPopUpWindow(tag_id);
                }else if(type.equals("合作地区")){
                    stringBuffer_region = new StringBuffer();//拼接省份
                    stringBuffer_region_id = new StringBuffer();
                    stringBuffer_region.append(adapter.getItem(position).getName());
                    stringBuffer_region_id.append(adapter.getItem(position).getId());
                    showPopUpWindow2(adapter.getItem(position).getList());
                }else if(type.equals("个人行业")){
                    // Personal industry needs no popup: getChooseData's else branch sets content
                    // to name:id, so a row "Retail" with id "4" returns "Retail:4" with code 8000.
                    getChooseData();
                    LogUtil.i("msg","tag" + tag);
                    LogUtil.i("msg","tag_id" + tag_id);
                    LogUtil.i("msg","content" + content);
                    if (TextUtils.isEmpty(content)){
                        ToastUtil.showToast("请选择主营业务");
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("single_line_alter",content);
                        setResult(8000,intent);
                        finish();
                    }


                }
            }
        });


        setOnClick(findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {
        // Each mode uses its own endpoint; region mode builds the adapter with the flag set to
        // true, and both industry modes with false.
        if(type.equals("企业行业")){
            getIndustryDataFromNetWork("/api/v1/brand/ccate");
            adapter = new CompanyIndustryAdapter(this, false);
            listView_industry.setAdapter(adapter);
        }else if(type.equals("个人行业")){
            adapter = new CompanyIndustryAdapter(this, false);
            listView_industry.setAdapter(adapter);
            getIndustryDataFromNetWork("/api/v1/brand/pcate");

        }else if (type.equals("合作地区")){
            adapter = new CompanyIndustryAdapter(this, true);
            listView_industry.setAdapter(adapter);
            getCooperationRegion(url);
        }
    }

    //id为cate_id
    private void showPopUpWindow(String cateid) {
        canFinish = false;
        View view = View.inflate(this, R.layout.main_business,null);
        // The popup covers the whole display at the top-left of the root layout; being focusable
        // lets it take input over the activity behind it.
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(this), DisplayUtil.getDensity_Height(this));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(linearLayout_root, 0, 0, 0);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        ImageView imageViewBack2 = (ImageView) view.findViewById(R.id.imageViewBack2);
        TextView textView_finish = (TextView) view.findViewById(R.id.textView_finish);
        // A fresh adapter per popup replaces the shared adapter2 field, so onClick and
        // getChooseData always read the list of the popup opened last.
        adapter2 = new MainBusinessAdapter(this);
        listView.setAdapter(adapter2);
        // Both popup buttons route to this activity's onClick, next to the main back button.
        imageViewBack2.setOnClickListener(this);
        textView_finish.setOnClickListener(this);
        //联网请求主营业务的实时数据
        getMainBusinessDataFromNetWork(cateid);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // count is recounted from the adapter on every tap, giving the number selected
                // before this tap is applied.
                count = 0;
                data = adapter2.getData();
                MainBusinessData mainBusinessData = adapter2.getItem(position);
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChoose()) {
                        count++;
                    }
                }

                if (mainBusinessData.isChoose()) {

                    // 取消后仍有其他选中项时可以完成
                    canFinish = count > 1;
                    mainBusinessData.setChoose(false);
                } else {
                    // A fourth selection is refused, so at most three main businesses are ever
                    // chosen; the early return also skips the list refresh.
                    if (count == 3) {
                        ToastUtil.showToast("最多选择3个主营业务");
                        return;
                    } else {
                        mainBusinessData.setChoose(true);
                        canFinish = true;
                    }
                }
                adapter2.notifyDataSetChanged();

            }
        });


    }



    /**
     * Popup list state shared by the popup click handlers, onClick and getChooseData.
     */
    MainBusinessAdapter adapter2;
    List<MainBusinessData> data;
    int count = 0;//已选中的主营业务数量
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_finish:
                // canFinish is shared by both popups. It is cleared when a popup opens and set
                // only by taps in the current popup's list.
                if (canFinish) {
                    //获取选中的主营业务
                    if(type.equals("企业行业")){
                        // getChooseData stores its result in content, which the next lines put
                        // into the intent.
                        getChooseData();
                        Intent intent = new Intent();
                        intent.putExtra("single_line_alter", content);
                        //回调回原始界面
                        setResult(400, intent);
                    }

                    else if(type.equals("合作地区")){
                        LogUtil.i("msg","city " + city);
                        LogUtil.i("msg","city_id " + city_id);
                        // Example: province "Guangdong" id "19" and city "Shenzhen" id "200" give
                        // "Guangdong-Shenzhen:19,200" with code 480.
                        stringBuffer_region_id.append(",").append(city_id);
                        stringBuffer_region.append("-").append(city).append(":").append(stringBuffer_region_id);
                        Intent intent = new Intent();
                        intent.putExtra("single_line_alter", stringBuffer_region.toString());
                        //回调回原始界面
                        setResult(480, intent);
                    }

                    // The popup is dismissed before the activity finishes, so it is not left
                    // attached to a closing window.
                    popupWindow.dismiss();
                    finish();

                } else {
                    if(type.equals("企业行业")){
                        ToastUtil.showToast("请选择主营业务");
                    }else if(type.equals("合作地区")){
                        ToastUtil.showToast("请选择合作市");
                    }

                }
                break;
            case R.id.imageViewBack2:
                // Closing the popup keeps the activity open so another row can be tapped; the next
                // popup clears canFinish and gets a new adapter2.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Builds content from tag, tag_id and, for company industry, the selected rows of adapter2;
     * the return value matches the stored field.
     */
    private String getChooseData() {


        if(type.equals("企业行业")){
            StringBuilder stringBuilder1 = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            // Example: tag "Food", tag_id "7" and chosen rows (3, "Tea") and (5, "Milk") give
            // "Food: Tea, Milk,", then "Food: Tea, Milk", and in the end "Food: Tea,
            // Milk&&&&7:3,5".
            stringBuilder1.append(tag).append(":");
            stringBuilder2.append(tag_id).append(":");
            data = adapter2.getData();
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).isChoose()) {
                    stringBuilder1.append(" " + data.get(i).getName()).append(",");
                    stringBuilder2.append(data.get(i).getId()).append(",");
                }
            }
            // Each trims the trailing comma from the last row; the canFinish check in onClick
            // ensures at least one row is chosen before this runs.
            stringBuilder1.deleteCharAt(stringBuilder1.toString().length() - 1);
            stringBuilder2.deleteCharAt(stringBuilder2.toString().length() - 1);
            stringBuilder1.append("&&&&").append(stringBuilder2.toString());

            content = stringBuilder1.toString();
            return content;
        }else{
         StringBuilder stringBuilder1 = new StringBuilder();
            // Any mode other than company industry gets the plain name:id form.
            stringBuilder1.append(tag).append(":").append(tag_id);
            content = stringBuilder1.toString();
            return stringBuilder1.toString();
        }


    }

    //请求企业及个人行业数据
    private void getIndustryDataFromNetWork(String url) {
        OkHttpUtil.get(UrlUitls.getApiAddress(url, true), new OkHttpUtil.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","行业数据:" + response.toString());
                Gson gson = new Gson();
                CompanyIndustryRoot root = gson.fromJson(response.toString(), CompanyIndustryRoot.class);
                // Assigning the flag from each reply re-arms it: a 200 or a second 4001 clears it,
                // so each run of 4001 replies causes at most one resend.
                boolean retryToken = root.getStatus() == 4001 && !industryTokenRetried;
                industryTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    adapter.addData(root.getData());
                    adapter.notifyDataSetChanged();
                }else if(retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    // The resend rebuilds the address from the same path, so the request uses the
                    // refreshed token.
                    getIndustryDataFromNetWork(url);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    //主营业务实时数据
    private void getMainBusinessDataFromNetWork(String cateid){
        // The category id goes after the address from getApiAddress as a "/cateid/" path segment.
        String url = UrlUitls.getApiAddress("/api/v1/brand/cindustry", true) + "/cateid/" + cateid;
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","主营业务数据:" + response.toString());
                Gson gson = new Gson();
                MainBusinessRoot root = gson.fromJson(response.toString(), MainBusinessRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !businessTokenRetried;
                businessTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    List<MainBusinessData> list = new ArrayList<MainBusinessData>();
                    // Each item is copied with its chosen state set to false, so every popup
                    // starts with nothing selected whatever the reply held.
                    for (MainBusinessData m : root.getData()) {
                        list.add(new MainBusinessData(m.getId(),m.getName(),false));
                    }
                    adapter2.addData(list);
                    adapter2.notifyDataSetChanged();
                }else if(retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    getMainBusinessDataFromNetWork(cateid);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }


    //合作区域
    private void getCooperationRegion(String url){
        LogUtil.i("msg","合作区域请求地址:" + url);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","合作地区返回:" + response.toString());
                Gson gson = new Gson();
                CooperationRegionRoot root = gson.fromJson(response.toString(), CooperationRegionRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !regionTokenRetried;
                regionTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Provinces are turned into industry rows carrying their cities as business
                    // rows, so the same adapters serve both the province list and the city popup.
                    List<CompanyIndustryData> provinces = new ArrayList<CompanyIndustryData>();
                    for (ProvinceInfo p : root.getData()) {
                        List<MainBusinessData> citys = new ArrayList<MainBusinessData>();
                        for(CityInfo c:p.getSub()){
                            citys.add(new MainBusinessData(c.getId(),c.getName(),false));
                        }
                        provinces.add(new CompanyIndustryData(p.getId(),p.getName(),citys));

                    }

                    adapter.addData(provinces);
                    adapter.notifyDataSetChanged();
                }else if(retryToken){
                    BaseApplication.newInstance().getLoginToken();
                    // The region URL already carries the token and device id as path segments, so
                    // the stale segment from "/token/" to the end of the device id is swapped for the fresh
                    // pair. The other two requests rebuild their URL on retry instead. Both
                    // markers must be present, with "/token/" first, or substring throws.
                    int begin = url.indexOf("/token/");
                    // Example: for ".../token/T1/deviceid/D1" with a current device id of "D1",
                    // end is the index of "/deviceid/" plus 10 plus 2, so "/token/T1/deviceid/D1"
                    // is the part replaced.
                    int end = url.indexOf("/deviceid/") + "/deviceid/".length() + BaseApplication.newInstance().getDevice_id().length();
                    String string = url.substring(begin, end);
                    String str = UrlUitls.getTokenAndDeviceId();//新的token和deviceid的参数
                    String new_url = url.replace(string,str);
                    getCooperationRegion(new_url);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /**
     * The city popup matches the business popup, but its list comes from the tapped province's
     * rows, not a request, and it allows only one city.
     */
    private void showPopUpWindow2(List<MainBusinessData > list){
        canFinish = false;
        View view = View.inflate(this, R.layout.main_business,null);
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(this), DisplayUtil.getDensity_Height(this));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(linearLayout_root, 0, 0, 0);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        ImageView imageViewBack2 = (ImageView) view.findViewById(R.id.imageViewBack2);
        TextView textView_finish = (TextView) view.findViewById(R.id.textView_finish);
        adapter2 = new MainBusinessAdapter(this);
        listView.setAdapter(adapter2);
        imageViewBack2.setOnClickListener(this);
        textView_finish.setOnClickListener(this);
        adapter2.addData(list);
        adapter2.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MainBusinessData mainBusinessData = adapter2.getItem(position);
                for (MainBusinessData m : adapter2.getData()) {
                    // Matching by reference picks out the tapped row and clears every other, so
                    // one city stays selected; a tap never clears a choice, so canFinish stays
                    // true.
                    if(m == mainBusinessData){

                        m.setChoose(true);
                        // The chosen city's name and id wait here until onClick appends them to
                        // the province buffers.
                        city_id = m.getId();
                        city = m.getName();
                        canFinish=true;
                    }else{
                        m.setChoose(false);
                    }
                }

                adapter2.notifyDataSetChanged();

            }
        });



    }
}
