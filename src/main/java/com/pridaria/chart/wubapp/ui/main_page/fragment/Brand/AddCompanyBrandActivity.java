/*
 * Builds a brand-registration form as a ListView of IndustryData rows. The row set is chosen from
 * the "single_line_alter" and "multiply_alter" intent extras: company rows, personal rows, or a
 * short personal-info set. Tapping a row remembers its tag and opens an editor for result, the
 * gallery or a date dialog. onActivityResult parses each returned "single_line_alter" string by
 * result code, keeps ids in fields and writes the display text into the tapped row through
 * getAlterData. The two submit buttons check the agreement box and that every non-avatar row has
 * content, then post the rows and stored fields to the company or personal create endpoint. On
 * success they rewrite the "brand_percent" preference and move on to the detail or
 * continue-filling screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.events.MessageEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.AddCompanyAddressActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.ScaleEnterprisesActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.IndustryAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.AddCompanyBrandSuccessRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfCharacteristicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfBrandAddRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.BrandAlterAndAddActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.DoubleDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCompanyBrandActivity extends BaseActivity {


    /**
     * Company_tag of the row tapped last. getAlterData puts returned content into rows with this
     * tag, so each result lands in whichever row was tapped before the editor opened.
     */
    private String tag;
    private ListView listView_info;
    /**
     * Company rows from getIndustryData. The same list drives validation and request parameters in
     * addCompanyBrandInfo.
     */
    private List<IndustryData> data;
    private TextView textView_need;
    private TextView textView_title;
    private LinearLayout linearLayout_bottom;
    private LinearLayout linearLayout_need;
    private EditText editText_need;
    /**
     * Bound in initView to data, data2 or data3. getAlterData and the avatar upload change rows of
     * those lists and then refresh the list through this adapter.
     */
    private IndustryAdapter adapter;
    private TextView textView_agreement;
    /**
     * The "single_line_alter" extra. "企业认证" selects the company rows and endpoint and "个人认证" the
     * personal ones. When it is null, self_tag decides the rows instead.
     */
    private String brand;
    private TextView textView_brand_text;
    private CheckBox checkBox;
    private Button button_ensure_post;
    private Button button_post2;
    private LinearLayout linearLayout_acquire;
    private String[] array_percent;
    /**
     * Address text from result 500, sent as the address parameter together with lng_lat.
     */
    private String address;
    private String lng_lat;
    private String upload_region_id;
    /**
     * Industry id from result 400 (first id) or result 8000, sent as category_id by both create
     * requests.
     */
    private String upload_industry;
    /**
     * Second id of result 400, sent as category_ids by the company request alone.
     */
    private String upload_main_business;
    /**
     * Server path returned by the avatar upload. Both create requests send it as picture, or an
     * empty string before any upload.
     */
    private String picture_icon_path;
    private List<IndustryData> data2;
    /**
     * Expiry text "<year>年<month>月" set by the date dialog, sent as express when non-empty.
     */
    private String startTime;
    private List<IndustryData> data3;
    private List<IndustryData> data4;
    private List<IndustryData> data5;
    /**
     * Comma-joined image paths from result 800 or 3000 with the trailing character cut off, sent
     * as images.
     */
    private String pictures_path;
    /**
     * Introduction text from result 800, sent as introduce with the company request.
     */
    private String company_introduce;
    /**
     * Scale id from result 900, sent as employee_id.
     */
    private String company_scale_id;
    private String self_tag;
    /**
     * "self" preference split on "&&&&". Its first element seeds the avatar row when the row lists
     * are built.
     */
    private String[] self_info;
    /**
     * Percent from a successful personal create. The back button hands it to the caller through
     * result 8888.
     */
    private String per;
    private String type;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean companyTokenRetried, pictureTokenRetried, selfTokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.add_company_brand_activity;
    }

    @Override
    public void beforeInitView() {
        // Both extras are read before initView, which picks the row set and titles from them.
        brand = getIntent().getStringExtra("single_line_alter");
        self_tag = getIntent().getStringExtra("multiply_alter");
        SharedPreferences sharedPreferences = getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        String percent = sharedPreferences.getString("brand_percent", "");
        array_percent = percent.split(":");

        SharedPreferences sharedPreferences2 = getSharedPreferences("self", Context.MODE_PRIVATE);
        String all_self = sharedPreferences2.getString("self", "");

        // Must be split before getIndustryData and getMyselfData run below, because both read
        // self_info[0] for the avatar row.
        self_info = all_self.split("&&&&");

        // All five lists are built here, whichever mode is active. getAlterData picks among them
        // later by brand or self_tag.
        data = getIndustryData();
        data2 = getMyselfData();
        data3 = getSelfFillUpData();
        data4 = getSchoolData();
        data5 = getProfessionData();
        LogUtil.i("msg", "个人信息 " + all_self);
        LogUtil.i("msg", "brand " + brand);

    }

    @Override
    public void initView() {
        // All views are looked up before the adapter is chosen, because the branches below toggle
        // their visibility and texts.
        checkBox = findViewByIdNoCast(R.id.checkBox);
        button_ensure_post = findViewByIdNoCast(R.id.button_ensure_post);

        textView_title = findViewByIdNoCast(R.id.textView_title);
        linearLayout_bottom = findViewByIdNoCast(R.id.linearLayout_bottom);

        button_post2 = findViewByIdNoCast(R.id.button_post2);

        linearLayout_acquire = findViewByIdNoCast(R.id.linearLayout_acquire);
        textView_brand_text = findViewByIdNoCast(R.id.textView_brand_text);
        linearLayout_need = findViewByIdNoCast(R.id.linearLayout_need);
        textView_need = findViewByIdNoCast(R.id.textView_need);
        editText_need = findViewByIdNoCast(R.id.editText_need);

        listView_info = findViewByIdNoCast(R.id.listView_info);

        // Mode selection. Company mode shows textView_need and hides linearLayout_need, personal
        // mode does the reverse. With no brand and a self_tag of "个人基本信息", the three-row data3
        // list is used and linearLayout_acquire is hidden.
        if (brand == null) {
            if (!TextUtils.isEmpty(self_tag)) {
                if (self_tag.equals("个人基本信息")) {
                    adapter = new IndustryAdapter(this, data3, false);
                    linearLayout_acquire.setVisibility(View.GONE);
                }
            }
            textView_title.setText("添加品牌");
            textView_brand_text.setText("个人品牌");
        } else if (brand.equals("个人认证")) {

            adapter = new IndustryAdapter(this, data2, false);
            textView_need.setVisibility(View.GONE);
            linearLayout_need.setVisibility(View.VISIBLE);
            textView_brand_text.setText("个人品牌");
            textView_title.setText("添加品牌");

        } else if (brand.equals("企业认证")) {

            adapter = new IndustryAdapter(this, data, false);
            LogUtil.i("msg", "企业认证基本信息数据源大小:" + data.size());
            textView_need.setVisibility(View.VISIBLE);
            linearLayout_need.setVisibility(View.GONE);
            textView_brand_text.setText("企业品牌");
            textView_title.setText("基本资料");
        }
        LogUtil.i("msg", "企业数据源大小" + adapter.getCount());
        // The list height is measured again in getAlterData after each change, since row texts
        // alter the content.
        listView_info.setAdapter(adapter);
        ListViewUtil.measureListViewHeight(listView_info);
        adapter.notifyDataSetChanged();
        listView_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is stored before the editor starts, so the matching onActivityResult
                // branch can find the same row through getAlterData.
                tag = adapter.getItem(position).getCompany_tag();


                // Most editors use request code 100, but onActivityResult tells results apart by
                // result code alone. The avatar pick uses request 2 and RESULT_OK. A tag with no
                // case here does nothing when tapped.
                switch (tag) {
                    case "年龄":
                    case "企业名称":
                    case "企业电话":
                        Intent intent = new Intent(AddCompanyBrandActivity.this, SingleLineAlterActivity.class);
                        intent.putExtra("single_line_alter", tag);
                        startActivityForResult(intent, 100);
                        break;
                    case "行业":
                        Intent intent2 = new Intent(AddCompanyBrandActivity.this, IndustryActivity.class);
                        // The hint tells IndustryActivity which industry flavour to show. The two
                        // replies are parsed differently, under result codes 400 and 8000.
                        if (brand.equals("企业认证")) {
                            intent2.putExtra("single_line_alter", "企业行业");
                        } else {
                            intent2.putExtra("single_line_alter", "个人行业");
                        }
                        startActivityForResult(intent2, 100);
                        break;
                    case "公司地址":
                        Intent intent4 = new Intent(AddCompanyBrandActivity.this, AddCompanyAddressActivity.class);
                        startActivityForResult(intent4, 100);
                        break;
                    case "企业规模":
                        Intent intent3 = new Intent(AddCompanyBrandActivity.this, ScaleEnterprisesActivity.class);
                        startActivityForResult(intent3, 100);
                        break;
                    case "我需要的资源":
                    case "我提供的资源":
                    case "合作要求":
                    case "个性签名":
                    case "爱好":
                        Intent intent7 = new Intent(AddCompanyBrandActivity.this, MultiplyAlterActivity.class);
                        intent7.putExtra("multiply_alter", tag);
                        startActivityForResult(intent7, 100);
                        break;
                    case "企业展示":
                    case "个人风采":
                        Intent intent6 = new Intent(AddCompanyBrandActivity.this, BrandAlterAndAddActivity.class);
                        intent6.putExtra("single_line_alter", tag);
                        startActivityForResult(intent6, 100);

                        break;
                    case "有效期至":
                        showDateChoose();
                        break;
                    case "企业头像":
                    case "个人头像":
                        // Opens the system gallery. The chosen image comes back under request code
                        // 2 with RESULT_OK and is uploaded, not written through getAlterData.
                        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent1, 2);
                        break;
                    case "合作地区":
                        Intent intent5 = new Intent(AddCompanyBrandActivity.this, IndustryActivity.class);
                        intent5.putExtra("single_line_alter", "合作地区");
                        startActivityForResult(intent5, 100);
                        break;
                    //个人特点
                    case "特点":
                        Intent intent8 = new Intent(AddCompanyBrandActivity.this, SelfCharacteristicActivity.class);
                        startActivityForResult(intent8, 100);

                        break;

                }

            }
        });

        textView_agreement = findViewByIdNoCast(R.id.textView_agreement);

        // setOnClick routes these views to onClick, which switches on the view id.
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.button_fill_again),
                button_ensure_post, button_post2, textView_agreement});
    }


    /**
     * Each branch tests the result code and reads the "single_line_alter" extra. The editor's
     * reply string packs display text and ids, joined with ':' or "&&&&". Only the avatar branch
     * also checks requestCode and a non-null Intent. Every text update goes through getAlterData,
     * so it depends on tag still naming the row that was tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //单行修改
        if (resultCode == 300) {
            // Result 300 carries plain text that becomes the row content unchanged.
            String content = data.getStringExtra("single_line_alter");
            LogUtil.i("msg", "单行修改内容" + content);
            getAlterData(content);
        }

        //公司行业
        if (resultCode == 400) {
            // Result 400 is "<display>&&&&<industry id>:<main business id>". For example
            // "软件&&&&12:34" shows "软件", sets upload_industry to "12" and upload_main_business to
            // "34".
            String[] array = data.getStringExtra("single_line_alter").split("&&&&");
            getAlterData(array[0]);
            String[] ids = array[1].split(":");
            upload_industry = ids[0];
            upload_main_business = ids[1];

            LogUtil.i("msg", "行业:" + upload_industry);
            LogUtil.i("msg", "主营业务:" + upload_main_business);
        }
        //合作区域
        if (resultCode == 480) {
            // The payload is "<display>:<region id>". The id is sent later as area by
            // addSelfBrand and addCompanyBrandInfo.
            String[] array = data.getStringExtra("single_line_alter").split(":");
            getAlterData(array[0]);
            upload_region_id = array[1];
            LogUtil.i("msg", "upload_region_id " + upload_region_id);
        }

        //公司地址
        if (resultCode == 500) {
            // Result 500 is "<address>:<lng_lat>". For example "Road 1:116.4,39.9" gives address
            // "Road 1" and lng_lat "116.4,39.9". Text after a second ':' would be dropped.
            String[] arr = data.getStringExtra("single_line_alter").split(":");
            getAlterData(arr[0]);
            address = arr[0];
            lng_lat = arr[1];
            LogUtil.i("msg", "地址:" + arr[0]);
            LogUtil.i("msg", "经纬度:" + arr[1]);
        }

        //公司展示
        if (resultCode == 800) {
            // Result 800 is "<introduction>&&&&<paths with trailing comma>". For example
            // "Hi&&&&a.jpg,b.jpg," sets company_introduce and the row text to "Hi" and
            // pictures_path to "a.jpg,b.jpg".
            String[] arr2 = data.getStringExtra("single_line_alter").split("&&&&");
            company_introduce = arr2[0];
            getAlterData(arr2[0]);
            //去掉最后一个逗号
            pictures_path = arr2[1].substring(0, arr2[1].length() - 1);
            LogUtil.i("msg", "图片路径: " + pictures_path);
        }

        //公司规模
        if (resultCode == 900) {
            // Result 900 is "<scale label>:<scale id>". The label is shown and the id is kept for
            // employee_id.
            String[] arr3 = data.getStringExtra("single_line_alter").split(":");
            getAlterData(arr3[0]);
            company_scale_id = arr3[1];
            LogUtil.i("msg", "p");
        }

        //个人风采
        if (resultCode == 3000) {
            // Result 3000 is a path list with a trailing comma. String.split drops the trailing
            // empty piece, so "a.jpg,b.jpg," gives pictures_path "a.jpg,b.jpg" and the row text
            // "已编辑(2)张".
            String content = data.getStringExtra("single_line_alter");
            pictures_path = content.substring(0, content.length() - 1);
            String[] arr = content.split(",");
            LogUtil.i("msg", "个人风采路径" + pictures_path);
            getAlterData("已编辑(" + arr.length + ")张");
        }

        //个人行业
        if (resultCode == 8000) {
            LogUtil.i("msg", "个人行业");
            // Result 8000 is "<display>:<industry id>". The personal form has no main-business id.
            String[] arr = data.getStringExtra("single_line_alter").split(":");
            getAlterData(arr[0]);
            upload_industry = arr[1];
            LogUtil.i("msg", upload_industry);
        }

        //特点
        if (resultCode == 1002) {
            // Result 1002 carries the chosen traits as text, shown as is.
            String res = data.getStringExtra("single_line_alter");
            getAlterData(res);
        }

        //头像
        if (requestCode == 2 && resultCode == RESULT_OK
                && data != null) {


            // Resolves the picked content Uri to a file path through the MediaStore DATA column.
            // The image is then compressed to a third of the screen width and height before
            // upload.
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage,
                    filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);

            c.close();
            String p = DisplayUtil.compressImageFromBitmap(imagePath, DisplayUtil.getDensity_Width(this) / 3, DisplayUtil.getDensity_Height(this) / 3);
            UpLoadPicture(p);
        }


    }

    @Override
    public void initData() {
        // The agreement string resource holds HTML, so Html.fromHtml renders its markup in the
        // text view.
        String content = getResources().getString(R.string.agreement_text);
        textView_agreement.setText(Html.fromHtml(content));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageView_back:
                // Result 8888 is set only after a successful personal create has filled per.
                // Otherwise the screen just closes with no result set.
                if (per != null) {
                    Intent intent8 = new Intent();
                    setResult(8888, intent8);
                    intent8.putExtra("percent", per);
                }
                finish();
                break;
            case R.id.button_ensure_post:
                // Both submit buttons refuse to proceed until the agreement checkbox is ticked.
                if (!checkBox.isChecked()) {
                    ToastUtil.showToast("未同意星桥服务协议!");
                    return;
                }

                LogUtil.i("msg", "点了发布");
                // With a null brand, publishing sends nothing and falls through to break.
                if (brand != null)
                    if (brand.equals("企业认证")) {
                        LogUtil.i("msg", "进入1");
                        // Stops at the first row with empty content and names its tag in a toast.
                        // The avatar row is exempt because the request sends picture as an empty
                        // string when nothing was uploaded.
                        for (IndustryData industryData : data) {
                            LogUtil.i("msg", "进入2");
                            if (TextUtils.isEmpty(industryData.getGetCompany_content())) {
                                if (!industryData.getCompany_tag().equals("企业头像")) {
                                    ToastUtil.showToast("请完善" + industryData.getCompany_tag());
                                    LogUtil.i("msg", "进入3");
                                    return;
                                }
                            }
                        }
                        LogUtil.i("msg", "进入5");
                        // The return keeps the company path from reaching the personal check that
                        // follows.
                        addCompanyBrandInfo("发布");
                        return;
                    } else if (brand.equals("个人认证")) {
                        for (IndustryData industryData : data2) {
                            LogUtil.i("msg", "进入2");
                            if (TextUtils.isEmpty(industryData.getGetCompany_content())) {
                                if (!industryData.getCompany_tag().equals("个人头像")) {

                                    ToastUtil.showToast("请完善" + industryData.getCompany_tag());
                                    LogUtil.i("msg", "进入3");
                                    return;
                                }
                            }
                        }

                        addSelfBrand("发布");

                    }
                break;
            case R.id.button_fill_again:

                if (!checkBox.isChecked()) {
                    ToastUtil.showToast("未同意星桥服务协议!");
                    return;
                }
                LogUtil.i("msg", "点了完善");
                LogUtil.i("msg", "进入1");
                String[] arr = null;

                // The preference is read again here instead of using array_percent, so a post made
                // on this screen, which rewrites it, is seen on the next click.
                SharedPreferences sharedPreferences = getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
                String percent = sharedPreferences.getString("brand_percent", "");
                // An empty preference leaves arr null, and the click only logs and returns.
                if (!TextUtils.isEmpty(percent)) {
                    arr = percent.split(":");
                }
                if (arr == null || arr[0] == null) {
                    LogUtil.i("msg", "品牌id为空");
                    return;
                }

                // A first segment of "0" makes this button validate and create the brand with type
                // "完善". Any other value opens the continue-filling screen for the stored id in
                // arr[1]. For example "1:25:company:1" opens ContinueFillUpActivity with "25".
                if (arr[0].equals("0")) {
                    if (brand.equals("个人认证")) {
                        for (IndustryData industryData : data2) {
                            LogUtil.i("msg", "进入2");
                            if (TextUtils.isEmpty(industryData.getGetCompany_content())) {
                                if (!industryData.getCompany_tag().equals("个人头像")) {
                                    ToastUtil.showToast("请完善" + industryData.getCompany_tag());
                                    LogUtil.i("msg", "进入3");
                                    return;
                                }
                            }
                        }
                    } else {
                        for (IndustryData industryData : data) {
                            LogUtil.i("msg", "进入2");
                            if (TextUtils.isEmpty(industryData.getGetCompany_content())) {
                                if (!industryData.getCompany_tag().equals("企业头像")) {
                                    ToastUtil.showToast("请完善" + industryData.getCompany_tag());
                                    LogUtil.i("msg", "进入3");
                                    return;
                                }
                            }
                        }
                    }
                    // Any brand other than "个人认证" goes to the company request here.
                    if (brand.equals("个人认证")) {
                        addSelfBrand("完善");
                        LogUtil.i("msg", "进入个人跳转");
                    } else {
                        addCompanyBrandInfo("完善");
                        LogUtil.i("msg", "进入企业跳转");
                    }
                } else {
                    LogUtil.i("msg", "进入5");
                    ToastUtil.showToast("正在完善");
                    // In this branch any brand other than "企业认证" opens the personal
                    // continue-filling screen.
                    if (brand.equals("企业认证")) {
                        LogUtil.i("msg", "进入企业跳转");
                        Intent intent = new Intent(this, ContinueFillUpActivity.class);
                        intent.putExtra("single_line_alter", "企业认证");
                        intent.putExtra("multiply_alter", arr[1]);
                        startActivity(intent);
                    } else {
                        LogUtil.i("msg", "进入个人跳转");
                        Intent intent = new Intent(this, ContinueFillUpActivity2.class);
                        intent.putExtra("single_line_alter", "个人认证");
                        intent.putExtra("multiply_alter", arr[1]);
                        startActivity(intent);
                    }
                }
                break;
            //服务协议
            case R.id.textView_agreement:
                startActivity(new Intent(this, ServiceAgreementActivity.class));
                break;
        }
    }


    /**
     * Twelve company rows. Their order is both the display order and the order addCompanyBrandInfo
     * appends parameters in. The avatar row is the only one seeded from the "self" preference.
     */
    private List<IndustryData> getIndustryData() {
        List<IndustryData> list = new ArrayList<>();
        list.add(new IndustryData("我提供的资源", "", "", "1"));
        list.add(new IndustryData("我需要的资源", "", "", "1"));
        list.add(new IndustryData("合作要求", "", "", "1"));
        list.add(new IndustryData("有效期至", "", "", "0"));
        list.add(new IndustryData("合作地区", "", "", "0"));

        if (self_info != null) {
            list.add(new IndustryData("企业头像", "", self_info[0], "0"));
        } else {
            list.add(new IndustryData("企业头像", "", "", "0"));
        }

        list.add(new IndustryData("企业名称", "", "", "0"));
        list.add(new IndustryData("行业", "", "", "0"));
        list.add(new IndustryData("公司地址", "", "", "0"));
        list.add(new IndustryData("企业规模", "", "", "0"));
        list.add(new IndustryData("企业电话", "", "", "0"));
        list.add(new IndustryData("企业展示", "", "", "0"));
        return list;

    }

    /**
     * Twelve personal rows. The last six use the two-argument IndustryData constructor. The tags
     * match the cases in addSelfBrand and the row click switch.
     */
    private List<IndustryData> getMyselfData() {
        List<IndustryData> list = new ArrayList<>();
        list.add(new IndustryData("我提供的资源", "", "", "1"));
        list.add(new IndustryData("我需要的资源", "", "", "1"));
        list.add(new IndustryData("合作要求", "", "", "1"));
        list.add(new IndustryData("有效期至", "", "", "0"));
        list.add(new IndustryData("合作地区", "", "", "0"));

        if (self_info != null) {
            list.add(new IndustryData("个人头像", "", self_info[0], "0"));
        } else {
            list.add(new IndustryData("个人头像", "", "", "0"));
        }

        list.add(new IndustryData("个人风采", ""));
        list.add(new IndustryData("行业", ""));
        list.add(new IndustryData("年龄", ""));
        list.add(new IndustryData("特点", ""));
        list.add(new IndustryData("个性签名", ""));
        list.add(new IndustryData("爱好", ""));


        return list;

    }

    /**
     * Sets the content of every row whose tag equals tag, in the list for the active mode. brand
     * is tested first, and self_tag only when brand is neither value. Each match refreshes the
     * adapter. It returns data whatever the branch, and no caller shown uses the return value.
     */
    private List<IndustryData> getAlterData(String content) {

        if (brand.equals("个人认证")) {
            LogUtil.i("msg", "个人认证返回");
            for (IndustryData industryData : data2) {
                if (industryData.getCompany_tag().equals(tag)) {
                    industryData.setGetCompany_content(content);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (brand.equals("企业认证")) {
            LogUtil.i("msg", "企业认证返回");
            for (IndustryData industryData : data) {
                if (industryData.getCompany_tag().equals(tag)) {
                    industryData.setGetCompany_content(content);
                    adapter.notifyDataSetChanged();
                }
            }

        } else if (self_tag.equals("个人基本信息")) {
            for (IndustryData industryData : data3) {
                if (industryData.getCompany_tag().equals(tag)) {
                    industryData.setGetCompany_content(content);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (self_tag.equals("学历认证")) {
            for (IndustryData industryData : data4) {
                if (industryData.getCompany_tag().equals(tag)) {
                    industryData.setGetCompany_content(content);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (self_tag.equals("职业认证")) {
            for (IndustryData industryData : data5) {
                if (industryData.getCompany_tag().equals(tag)) {
                    industryData.setGetCompany_content(content);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Re-measures the list after the change, as initView does after binding.
        ListViewUtil.measureListViewHeight(listView_info);
        return data;

    }


    /**
     * Three contact-style rows, used when self_tag is "个人基本信息".
     */
    private List<IndustryData> getSelfFillUpData() {
        List<IndustryData> list = new ArrayList<>();

        list.add(new IndustryData("个人经历", ""));
        list.add(new IndustryData("联系地址", ""));
        list.add(new IndustryData("联系方式", ""));
        return list;
    }

    /**
     * Same three tags as getSelfFillUpData, kept as its own list for the "学历认证" branch of
     * getAlterData.
     */
    private List<IndustryData> getSchoolData() {
        List<IndustryData> list = new ArrayList<>();
        list.add(new IndustryData("个人经历", ""));
        list.add(new IndustryData("联系地址", ""));
        list.add(new IndustryData("联系方式", ""));

        return list;
    }

    /**
     * One row for the "职业认证" branch of getAlterData.
     */
    private List<IndustryData> getProfessionData() {
        List<IndustryData> list = new ArrayList<>();
        list.add(new IndustryData("职业认证", ""));
        return list;
    }


    //添加企业品牌
    private void addCompanyBrandInfo(final String type) {

        // Builds the company create parameters. uid comes first, then the rows in order. Provide,
        // need and condition are added only when their content is non-null. The other rows send
        // their stored field values as they are. picture is always present, percent is always "1",
        // and express is added only once a date was chosen. type affects only the screen opened
        // after success.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        LogUtil.i("msg", "uid " + uid);
        for (IndustryData industryData : data) {
            switch (industryData.getCompany_tag()) {
                case "我提供的资源":
                    if (industryData.getGetCompany_content() != null) {
                        params.add(new OkHttpUtil.Param("provide", industryData.getGetCompany_content()));
                        LogUtil.i("msg", "provide " + industryData.getGetCompany_content());
                    }
                    break;
                case "我需要的资源":
                    if (industryData.getGetCompany_content() != null) {
                        params.add(new OkHttpUtil.Param("need", industryData.getGetCompany_content()));
                        LogUtil.i("msg", "need " + industryData.getGetCompany_content());
                    }
                    break;
                case "合作要求":
                    if (industryData.getGetCompany_content() != null) {
                        params.add(new OkHttpUtil.Param("condition", industryData.getGetCompany_content()));
                        LogUtil.i("msg", "condition " + industryData.getGetCompany_content());
                    }
                    break;
                case "合作地区":
                    // The area value comes from the region-id field, not from the row's display
                    // text.
                    params.add(new OkHttpUtil.Param("area", upload_region_id));
                    break;
                case "企业名称":
                    params.add(new OkHttpUtil.Param("name", industryData.getGetCompany_content()));
                    LogUtil.i("msg", "name " + industryData.getGetCompany_content());
                    break;
                case "行业":
                    params.add(new OkHttpUtil.Param("category_id", upload_industry));
                    params.add(new OkHttpUtil.Param("category_ids", upload_main_business));
                    LogUtil.i("msg", "category_id " + upload_industry);
                    LogUtil.i("msg", "category_ids " + upload_main_business);
                    break;
                case "公司地址":
                    // Address and coordinates come from the fields set by result 500. The row text
                    // is only logged.
                    params.add(new OkHttpUtil.Param("lng_lat", lng_lat));
                    params.add(new OkHttpUtil.Param("address", address));
                    LogUtil.i("msg", "address " + industryData.getGetCompany_content());
                    LogUtil.i("msg", "lng_lat " + lng_lat);
                    break;
                case "企业规模":
                    params.add(new OkHttpUtil.Param("employee_id", company_scale_id));
                    LogUtil.i("msg", "employee_id " + company_scale_id);
                    break;
                case "企业电话":
                    LogUtil.i("msg", "mobile " + industryData.getGetCompany_content());
                    params.add(new OkHttpUtil.Param("mobile", industryData.getGetCompany_content()));
                    break;
                case "企业展示":
                    LogUtil.i("msg", "images " + pictures_path);
                    // Images and introduction both come from result 800 fields, so the row needs
                    // that editor to have returned.
                    params.add(new OkHttpUtil.Param("images", pictures_path));
                    params.add(new OkHttpUtil.Param("introduce", company_introduce));
                    break;
            }
        }
        if (!TextUtils.isEmpty(picture_icon_path)) {
            params.add(new OkHttpUtil.Param("picture", picture_icon_path));
            LogUtil.i("msg", "picture" + picture_icon_path);
        } else {
            params.add(new OkHttpUtil.Param("picture", ""));
            LogUtil.i("msg", "picture空");
        }
        params.add(new OkHttpUtil.Param("percent", "1"));
        if (!TextUtils.isEmpty(startTime)) {
            params.add(new OkHttpUtil.Param("express", startTime));
        }
        // The response is parsed as AddCompanyBrandSuccessRoot. Status 200, 4001 and 4010 are
        // handled below.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/ccreate", true), new OkHttpUtil.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "添加企业品牌:" + response.toString());
                AddCompanyBrandSuccessRoot root = new Gson().fromJson(response.toString(), AddCompanyBrandSuccessRoot.class);
                // The flag becomes true only for a first 4001 and is cleared by any other
                // response. A 4001 that comes after a success or another status is re-sent once
                // again.
                boolean retryToken = root.getStatus() == 4001 && !companyTokenRetried;
                companyTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // Stores "1:<id>:company:1", for example "1:25:company:1" for id 25. Its first
                    // segment is no longer "0", so a later fill-again click opens the continue
                    // screen. commit writes synchronously before the screen is left.
                    stringBuffer.append("1").append(":").append(root.getData().getId()).append(":").append("company").append(":").append("1");
                    getSharedPreferences("brand_percent", Context.MODE_PRIVATE).edit().putString("brand_percent", stringBuffer.toString()).commit();
                    // The post button is greyed out and made unclickable, so it cannot be pressed
                    // again before the activity finishes.
                    button_ensure_post.setText("已发布");
                    button_ensure_post.setBackgroundResource(R.drawable.four_corners_solid_grew);
                    button_ensure_post.setClickable(false);
                    if (type.equals("发布")) {
                        LogUtil.i("msg", "发布");
                        // The "品牌" MessageEvent goes out on the default EventBus before the detail
                        // screen opens.
                        EventBus.getDefault().post(new MessageEvent("品牌"));
                        String uid = BaseApplication.newInstance().getUid();
                        Intent intent = new Intent(AddCompanyBrandActivity.this, BrandDetailActivity.class);
                        intent.putExtra("company_basic_info", uid);
                        intent.putExtra("brand_type", "company");
                        intent.putExtra("uid", uid);
                        intent.putExtra("类别", true);
                        startActivity(intent);
                        finish();
                    } else {
                        LogUtil.i("msg", "完善");
                        EventBus.getDefault().post(new MessageEvent("品牌"));
                        // The fill path passes the new brand id and the "企业荣誉" section to
                        // ContinueFillUpActivity.
                        Intent intent = new Intent(AddCompanyBrandActivity.this, ContinueFillUpActivity.class);
                        intent.putExtra("multiply_alter", String.valueOf(root.getData().getId()));
                        intent.putExtra("single_line_alter", "企业荣誉");
                        startActivity(intent);
                        finish();
                    }
                } else if (retryToken) {
                    // A first 4001 calls getLoginToken and then sends the same request again with
                    // the same type; a second 4001 in a row is not re-sent. Status 4010 only shows
                    // a toast, and other statuses and failures leave the screen unchanged.
                    BaseApplication.newInstance().getLoginToken();
                    addCompanyBrandInfo(type);
                } else if (root.getStatus() == 4010) {
                    ToastUtil.showToast("已发布了!");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("发布失败!");
            }
        }, params);
    }


    /**
     * Uploads the compressed image file under the "image" parameter to the avatar endpoint, using
     * the same retry-once-on-4001 rule as the create requests.
     */
    private void UpLoadPicture(String path) {
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("image", path));
        LogUtil.i("msg", "image " + path);
        LogUtil.i("msg", "图片请求地址:" + UrlUitls.getApiAddress("/api/v1/user/avatar", true));
        String url2 = UrlUitls.getApiAddress("/api/v1/user/avatar", true);
        LogUtil.i("msg", "url2 " + url2);
        OkHttpUtil.uploadImage(url2, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "上传头像返回" + response.toString());
                UpLoadPictureRoot root = new Gson().fromJson(response.toString(), UpLoadPictureRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !pictureTokenRetried;
                pictureTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    LogUtil.i("msg", root.toString());
                    // The returned src is kept for the later create request and shown as the
                    // avatar row's image. Company mode updates data, and every other brand value
                    // updates data2. The loop stops at the first avatar row.
                    picture_icon_path = root.getData().getSrc();
                    LogUtil.i("msg", "品牌类型:" + brand);
                    if (brand.equals("企业认证")) {
                        for (IndustryData industryData : data) {
                            if (industryData.getCompany_tag().equals("企业头像")) {
                                industryData.setImg_url(picture_icon_path);
                                break;
                            }
                        }
                    } else {
                        for (IndustryData industryData : data2) {
                            if (industryData.getCompany_tag().equals("个人头像")) {
                                industryData.setImg_url(picture_icon_path);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadPicture(path);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed upload leaves picture_icon_path as before, so the create request sends
                // the last uploaded path or an empty string.
                ToastUtil.showToast("上传头像失败!");
            }
        }, params);
    }

    //添加个人品牌
    private void addSelfBrand(final String type) {

        // Builds the personal create parameters from data2 in row order, on the same pattern as
        // addCompanyBrandInfo. Industry sends category_id alone. Area comes after the loop and
        // only when a region id was returned, whereas the company request always adds it for its
        // region row. express follows the same rule as the company request.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        LogUtil.i("msg", "uid " + uid);
        for (IndustryData industryData : data2) {
            switch (industryData.getCompany_tag()) {
                case "我提供的资源":
                    if (industryData.getGetCompany_content() != null) {
                        params.add(new OkHttpUtil.Param("provide", industryData.getGetCompany_content()));
                        LogUtil.i("msg", "provide " + industryData.getGetCompany_content());
                    }
                    break;
                case "我需要的资源":
                    if (industryData.getGetCompany_content() != null) {
                        params.add(new OkHttpUtil.Param("need", industryData.getGetCompany_content()));
                        LogUtil.i("msg", "need " + industryData.getGetCompany_content());
                    }
                    break;
                case "合作要求":
                    if (industryData.getGetCompany_content() != null) {
                        params.add(new OkHttpUtil.Param("condition", industryData.getGetCompany_content()));
                        LogUtil.i("msg", "condition " + industryData.getGetCompany_content());
                    }
                    break;
                case "行业":
                    params.add(new OkHttpUtil.Param("category_id", upload_industry));
                    LogUtil.i("msg", "category_id " + upload_industry);
                    break;
                case "年龄":
                    params.add(new OkHttpUtil.Param("age", industryData.getGetCompany_content()));
                    LogUtil.i("msg", "age " + industryData.getGetCompany_content());
                    break;
                case "特点":
                    LogUtil.i("msg", "introduce " + industryData.getGetCompany_content());
                    // The traits row is sent as introduce. The personal form has no separate
                    // introduction editor.
                    params.add(new OkHttpUtil.Param("introduce", industryData.getGetCompany_content()));
                    break;
                case "个人风采":
                    LogUtil.i("msg", "images " + pictures_path);
                    params.add(new OkHttpUtil.Param("images", pictures_path));
                    break;
                case "个性签名":
                    LogUtil.i("msg", "signature " + industryData.getGetCompany_content());
                    params.add(new OkHttpUtil.Param("signature", industryData.getGetCompany_content()));
                    break;
                case "爱好":
                    LogUtil.i("msg", "favorite " + industryData.getGetCompany_content());
                    params.add(new OkHttpUtil.Param("favorite", industryData.getGetCompany_content()));
                    break;


            }
        }
        if (!TextUtils.isEmpty(picture_icon_path)) {
            params.add(new OkHttpUtil.Param("picture", picture_icon_path));
            LogUtil.i("msg", "picture" + picture_icon_path);
        } else {
            params.add(new OkHttpUtil.Param("picture", ""));
            LogUtil.i("msg", "picture空");
        }
        params.add(new OkHttpUtil.Param("percent", "1"));
        if (!TextUtils.isEmpty(upload_region_id)) {
            params.add(new OkHttpUtil.Param("area", upload_region_id));
            LogUtil.i("msg", "area " + upload_region_id);
        }
        if (!TextUtils.isEmpty(startTime)) {
            params.add(new OkHttpUtil.Param("express", startTime));
        }
        LogUtil.i("msg", "个人地址请求：" + UrlUitls.getApiAddress("/api/v1/brand/pcreate", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pcreate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "添加个人品牌:" + response.toString());
                // The response is parsed as SelfBrandAddRoot, which also carries the brand's
                // percent.
                SelfBrandAddRoot root = new Gson().fromJson(response.toString(), SelfBrandAddRoot.class);
                // Same flag rule as the company request: set only on a first 4001 and cleared by
                // any other status.
                boolean retryToken = root.getStatus() == 4001 && !selfTokenRetried;
                selfTokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // per is kept so the back button can return it through result 8888.
                    per = root.getData().getPercent();
                    // Stores "1:<id>:personal:1". A fill-again click after this opens the
                    // continue-filling screen for that id.
                    stringBuffer.append("1").append(":").append(root.getData().getId()).append(":").append("personal").append(":").append("1");
                    getSharedPreferences("brand_percent", Context.MODE_PRIVATE).edit().putString("brand_percent", stringBuffer.toString()).commit();
                    button_ensure_post.setText("已发布");
                    button_ensure_post.setBackgroundResource(R.drawable.four_corners_solid_grew);
                    button_ensure_post.setClickable(false);

                    if (type.equals("发布")) {
                        LogUtil.i("msg", "发布");
                        EventBus.getDefault().post(new MessageEvent("品牌"));
                        String uid = BaseApplication.newInstance().getUid();
                        Intent intent = new Intent(AddCompanyBrandActivity.this, BrandDetailActivity.class);
                        intent.putExtra("brand_type", "personal");
                        intent.putExtra("company_basic_info", uid);
                        intent.putExtra("uid", uid);
                        intent.putExtra("类别", true);
                        startActivity(intent);
                        finish();
                    } else {
                        LogUtil.i("msg", "完善");
                        EventBus.getDefault().post(new MessageEvent("品牌"));
                        // The fill path passes the new brand id and the "个人经历" section to
                        // ContinueFillUpActivity2.
                        Intent intent = new Intent(AddCompanyBrandActivity.this, ContinueFillUpActivity2.class);
                        intent.putExtra("multiply_alter", String.valueOf(root.getData().getId()));
                        intent.putExtra("single_line_alter", "个人经历");
                        startActivity(intent);
                        finish();
                    }
                } else if (retryToken) {
                    // A first 4001 refreshes the token and sends again with the same type; a
                    // second 4001 in a row is not re-sent.
                    BaseApplication.newInstance().getLoginToken();
                    addSelfBrand(type);
                } else if (root.getStatus() == 4010) {
                    ToastUtil.showToast("已发布了!");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request shows a toast and leaves the form unchanged.
                ToastUtil.showToast("发布失败!");
            }
        }, params);
    }

    /**
     * The dialog opens on today's date. The callback reads only the start date and turns it into
     * the expiry text.
     */
    private void showDateChoose() {
        Calendar c = Calendar.getInstance();
        DoubleDatePickerDialog doubleDatePickerDialog = new DoubleDatePickerDialog(this, 0,
                new DoubleDatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                        // The picker's month is zero-based, hence the +1. Month and day are
                        // zero-padded to two digits, so month index 2 and day 5 become "03" and
                        // "05".
                        String month1 = startMonthOfYear + 1 + "";
                        String day1 = startDayOfMonth + "";
                        if (month1.length() == 1) {
                            month1 = "0" + month1;
                        }
                        if (day1.length() == 1) {
                            day1 = "0" + day1;
                        }
                        String time = startYear + "-" + month1 + "-" + day1;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // The parse only checks the padded string. A ParseException prints a
                            // stack trace and leaves startTime and the row unchanged.
                            simpleDateFormat.parse(time);
                            // The stored text keeps the month unpadded and drops the day. Month
                            // index 2 gives "<year>年3月", which is shown in the row and sent as
                            // express.
                            startTime = startYear + "年" + (startMonthOfYear + 1) + "月";
                            getAlterData(startTime);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
        doubleDatePickerDialog.show();
    }


}
