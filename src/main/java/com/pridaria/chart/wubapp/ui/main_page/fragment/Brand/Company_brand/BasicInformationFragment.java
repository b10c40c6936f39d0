/*
 * Shows the basic-information tab of a brand and lets the owner edit it. The brand is either a
 * company brand, loaded by setCompanyBasicInfo, or a personal brand, loaded by setSelfBasicInfo.
 * Both setters store the brand kind and whether the viewer owns it, then paint one shared set of
 * views. When isSelf is true, taps on editable rows open editor screens, and onActivityResult
 * matches each reply by request code and result code. It hands the new value to updateBrandInfo,
 * which posts to /api/v1/brand/cupdate, or to updateSelfBrandInfo, which posts to
 * /api/v1/brand/pupdate, and those repaint on success. A completion level kept in the
 * "brand_percent" preference goes with every edit, and saveBrandPercent raises it after some
 * edits.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.events.BrandPictureEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.AddCompanyAddressActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.MoreInfoActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter.BrandExperienceAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyProgressData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.PictureAndText;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.PictureListInfo;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyLinearLayoutManager;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.IndustryActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfCharacteristicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfBrandBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.BrandAlterAndAddActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpAuthActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpHistoryActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.PictureInfo;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.DoubleDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.EventBus;

/**
 * One layout serves both brand kinds. Picture slots 1-3 hold honor pictures for a company and
 * education pictures for a person. Slots 4-6 hold auth pictures or occupation pictures. For a
 * personal brand, the industry text view shows the age and the business tags show the introduce or
 * feature list. Many click cases call brand_type.equals, and brand_type is only set by the two
 * public setters, so a setter has to run before the first click.
 */
public class BasicInformationFragment extends BaseFragment {
    /**
     * Each long content row has two text views: the plain one, such as textView_provide_content,
     * and one with the suffix 2. The matching "_open" toggle switches which of the two is visible.
     * Both always get the same text, so either can be shown at any time.
     */
    private TextView textView_network_status, textView_provide_content_open, textView_need_content_open,
            textView_condition_content_open, textView_need_content2,textView_condition_content2,
            textView_provide_content2, textView_need, textView_provide, textView_condition, textView_express, textView_area,
            textView_main_business1, textView_main_business2, textView_main_business3, textView_location,
            textView_express_content, textView_provide_content, textView_need_content, textView_condition_content,
            textView_area_content, textView_industry, textView_sign, textView_tag1,
            textView_tag2, textView_tag3,textView_self_experience;
    /**
     * Adds a company history entry. setData shows it only when history already exists and the
     * viewer owns the brand. A click opens the history editor under request 2001.
     */
    private Button button_add;
    /**
     * Each lock image marks an empty field. setData, setSelfData and the success branches of the
     * two update methods hide a lock once its field has content, and show it when the field is
     * empty.
     */
    private ImageView imageView_provide_lock, imageView_go, imageView_express_lock, imageView_area_lock, imageView_condition_lock, imageView_need_lock,
            imageView_go_self, imageView_history_lock, imageView_honor_lock, imageView_auth_lock,imageView_self_experience_lock;
    /**
     * pic1 to pic3 show the first three names of the honor or education list, and pic4 to pic6 the
     * first three of the auth or occupation list. Tapping one opens the full list in the preview
     * at index 0, 1 or 2.
     */
    private SimpleDraweeView simpleDraweeView_pic1, simpleDraweeView_pic2, simpleDraweeView_pic3, simpleDraweeView_pic4, simpleDraweeView_pic5, simpleDraweeView_pic6;
    private LinearLayout linearLayout_need, linearLayout_provide, linearLayout_condition, linearLayout_express, linearLayout_area,
    linearLayout_brand_location, linearLayout_self_location,linearLayout_self_experience;
    private LinearLayout linearLayout_honor, linearLayout_history, linearLayout_auth, linearLayout_provide_content, linearLayout_need_content,
            linearLayout_condition_content,linearLayout_list,linearLayout_self;
    private RecyclerView recyclerView_experience;
    private BrandExperienceAdapter brandExperienceAdapter;
    private ScrollView scrollView;
    /**
     * Set only by setCompanyBasicInfo. The honor, auth and history click cases read their fields
     * to choose between a toast, a fill-up screen and an editor. The update methods do not write
     * these fields back after a successful edit, so those checks use the values from the last
     * setter call.
     */
    private CompanyBasicInfoData companyBasicInfo;
    /**
     * brand_type is compared only to "personal" and "company". For any other value most branches
     * do nothing, and the more-info case treats it as a company. self_address and company_address
     * keep the address part of the last personal or company map reply.
     */
    private String brand_type, self_address;
    private String company_address;
    /**
     * Filled by splitting the "lng,lat" text in setData or setSelfData. A lng of exactly 0, which
     * is also the starting value, counts as no location: the map screen is then opened without a
     * start point or the "state" extra.
     */
    private double lng, lat;
    /**
     * Image names split from comma-separated fields, used to build preview URLs. A company brand
     * fills list_honor and list_auth, and a personal brand fills list_education and
     * list_occupation. Arrays.asList gives fixed-size lists backed by the split arrays, so adding
     * to them throws. A preview tap for a list that was never filled iterates over null.
     */
    private List<String> list_auth, list_occupation, list_honor, list_education;
    /**
     * startTime holds the last chosen cooperation month. area holds the display half of the last
     * area reply and is shown on success, while the other half is sent. category_ids holds the
     * second id part of the industry reply, which is sent next to category_id.
     */
    private String startTime, area,category_ids;
    /**
     * Filled from the "brand_percent" preference, and every edit sends arr[0] as "percent".
     * saveBrandPercent copies back arr[1] to arr[3], so the stored value needs at least four
     * colon-separated parts for that method to work.
     */
    private String[] arr;
    /**
     * Set from the industry picker reply in onActivityResult before the request is sent, and read
     * again in the success branch for "category_id". industry_text[0] becomes the industry label,
     * and main_business_text fills one to three business tags.
     */
    String[] industry_text, main_business_text;
    /**
     * Built in setData from the honor names, each wrapped as a PictureInfo with false as its
     * second argument.
     */
    private PictureAndText pictureAndText;
    /**
     * The coordinate half of the last map reply, sent as "lng_lat" with an address update. setData
     * and setSelfData declare local variables with the same name, so they never change this field.
     */
    private String lng_lat;
    private TextView textView_location_self,textView_type1,textView_type2;
    /**
     * true means the toggle reads "[全文]" and the plain text view is visible. Each tap on a toggle
     * flips its flag and swaps the two views, so the three rows expand and collapse independently.
     */
    private boolean isopen1 = true, isopen2 = true, isopen3 = true;
    private boolean isSelf;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean brandTokenRetried, selfBrandTokenRetried;
    /**
     * Set only by setSelfBasicInfo. The more-info case passes it to MoreInfoActivity for a
     * personal brand.
     */
    private SelfBrandBasicInfoData selfBrandBasicInfoData;

    @Override
    protected int getResource() {
        return R.layout.basic_information_fragment;
    }

    @Override
    protected void beforeInitView() {
        // With no stored value, split on "" returns one empty element, so arr[0] is "" and arr[1]
        // does not exist. The fill-up screens and the update methods read arr[1], so the
        // preference has to be written before this tab is used for editing.
        SharedPreferences sp = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        // The value is split on ':'. arr[0] is the completion level and arr[1] is the company or
        // brand id handed to the fill-up screens. It is read here and refreshed by
        // saveBrandPercent.
        arr = sp.getString("brand_percent", "").split(":");
        LogUtil.i("msg", "完善度：" + arr[0]);
    }

    /**
     * Binds the company-layout views and registers click handlers in two batches. init() runs
     * between them and binds the views used by the personal layout and the industry label. onClick
     * switches on view id, so a registered view only acts if the switch has a case for its id.
     */
    @Override
    protected void initView(View rootView) {
        linearLayout_list = findViewByIdNoCast(R.id.linearLayout_list);
        textView_network_status = findViewByIdNoCast(R.id.textView_network_status);
        textView_need_content2 = findViewByIdNoCast(R.id.textView_need_content2);
        textView_condition_content2 = findViewByIdNoCast(R.id.textView_condition_content2);
        textView_provide_content2 = findViewByIdNoCast(R.id.textView_provide_content2);
        textView_provide_content_open = findViewByIdNoCast(R.id.textView_provide_content_open);
        textView_need_content_open = findViewByIdNoCast(R.id.textView_need_content_open);
        textView_condition_content_open = findViewByIdNoCast(R.id.textView_condition_content_open);//合作要求
        linearLayout_provide_content = findViewByIdNoCast(R.id.linearLayout_provide_content);
        linearLayout_need_content = findViewByIdNoCast(R.id.linearLayout_need_content);
        linearLayout_condition_content = findViewByIdNoCast(R.id.linearLayout_condition_content);
        button_add = findViewByIdNoCast(R.id.button_add);
        linearLayout_brand_location = findViewByIdNoCast(R.id.linearLayout_brand_location);
        linearLayout_self_location = findViewByIdNoCast(R.id.linearLayout_self_location);
        imageView_go_self = findViewByIdNoCast(R.id.imageView_go_self);
        imageView_self_experience_lock = findViewByIdNoCast(R.id.imageView_self_experience_lock);
        imageView_self_experience_lock = findViewByIdNoCast(R.id.imageView_self_experience_lock);
        textView_provide_content = findViewByIdNoCast(R.id.textView_provide_content);
        textView_need_content = findViewByIdNoCast(R.id.textView_need_content);
        textView_condition_content = findViewByIdNoCast(R.id.textView_condition_content);
        textView_express_content = findViewByIdNoCast(R.id.textView_express_content);
        textView_area_content = findViewByIdNoCast(R.id.textView_area_content);
        imageView_express_lock = findViewByIdNoCast(R.id.imageView_express_lock);//合作时间
        imageView_area_lock = findViewByIdNoCast(R.id.imageView_area_lock);//合作地区
        imageView_need_lock = findViewByIdNoCast(R.id.imageView_need_lock);//我需要的
        imageView_condition_lock = findViewByIdNoCast(R.id.imageView_condition_lock);//合作要求
        imageView_honor_lock = findViewByIdNoCast(R.id.imageView_honor_lock);//企业荣誉
        imageView_history_lock = findViewByIdNoCast(R.id.imageView_history_lock);//企业历程
        imageView_auth_lock = findViewByIdNoCast(R.id.imageView_auth_lock);//企业认证
        imageView_provide_lock = findViewByIdNoCast(R.id.imageView_provide_lock);
        linearLayout_express = findViewByIdNoCast(R.id.linearLayout_express);
        linearLayout_area = findViewByIdNoCast(R.id.linearLayout_area);
        textView_provide = findViewByIdNoCast(R.id.textView_provide);
        textView_need = findViewByIdNoCast(R.id.textView_need);
        textView_condition = findViewByIdNoCast(R.id.textView_condition);
        textView_express = findViewByIdNoCast(R.id.textView_express);
        textView_area = findViewByIdNoCast(R.id.textView_area);
        linearLayout_provide = findViewByIdNoCast(R.id.linearLayout_provide);
        linearLayout_need = findViewByIdNoCast(R.id.linearLayout_need);
        linearLayout_condition = findViewByIdNoCast(R.id.linearLayout_condition);
        linearLayout_honor = findViewByIdNoCast(R.id.linearLayout_honor);
        linearLayout_history = findViewByIdNoCast(R.id.linearLayout_history);
        linearLayout_auth = findViewByIdNoCast(R.id.linearLayout_auth);
        textView_location = findViewByIdNoCast(R.id.textView_location);
        textView_main_business1 = findViewByIdNoCast(R.id.textView_main_business1);
        textView_main_business2 = findViewByIdNoCast(R.id.textView_main_business2);
        textView_main_business3 = findViewByIdNoCast(R.id.textView_main_business3);
        scrollView = findViewByIdNoCast(R.id.scrollView);
        recyclerView_experience = findViewByIdNoCast(R.id.recyclerView_experience);
        simpleDraweeView_pic1 = findViewByIdNoCast(R.id.simpleDraweeView_pic1);
        simpleDraweeView_pic2 = findViewByIdNoCast(R.id.simpleDraweeView_pic2);
        simpleDraweeView_pic3 = findViewByIdNoCast(R.id.simpleDraweeView_pic3);
        simpleDraweeView_pic4 = findViewByIdNoCast(R.id.simpleDraweeView_pic4);
        simpleDraweeView_pic5 = findViewByIdNoCast(R.id.simpleDraweeView_pic5);
        simpleDraweeView_pic6 = findViewByIdNoCast(R.id.simpleDraweeView_pic6);
        // Most rows in this batch are edit rows that act only when isSelf is true. The picture
        // slots and more-info work for any viewer.
        setOnClick(new View[]{
                findViewByIdNoCast(R.id.relativeLayout_more_info),
                simpleDraweeView_pic1, simpleDraweeView_pic2,
                simpleDraweeView_pic3, simpleDraweeView_pic4, simpleDraweeView_pic5, simpleDraweeView_pic6,
                textView_location, linearLayout_condition,
                linearLayout_need, linearLayout_provide,
                linearLayout_self_location, linearLayout_brand_location,
                findViewByIdNoCast(R.id.linearLayout_industry), findViewByIdNoCast(R.id.linearLayout_express),
                findViewByIdNoCast(R.id.linearLayout_area), findViewByIdNoCast(R.id.linearLayout_auth_change),
                findViewByIdNoCast(R.id.linearLayout_honor_change), findViewByIdNoCast(R.id.linearLayout_history),
                findViewByIdNoCast(R.id.linearLayout_special),button_add});
        // init() has to run before setData or setSelfData, because both write to textView_industry
        // and setSelfData writes to the personal views that init() binds.
        init();
        // The three expand toggles and the network-status text work for any viewer, so they are
        // registered apart from the edit rows.
        setOnClick(new View[]{findViewByIdNoCast(R.id.textView_provide_content_open), findViewByIdNoCast(R.id.textView_need_content_open),
                findViewByIdNoCast(R.id.textView_condition_content_open),textView_network_status});
    }

    /**
     * Nothing is loaded here. The content arrives only through setCompanyBasicInfo or
     * setSelfBasicInfo.
     */
    @Override
    protected void initData() {

    }

    /**
     * Dispatches on view id. Edit rows start editors only when isSelf is true, using request codes
     * 1001 to 1013 and 2001, which onActivityResult matches. Picture taps open a preview of the
     * full list at the tapped slot's index, and the "_open" toggles swap the plain and suffix-2
     * text views. The history and auth cases check existing content first and may show a toast
     * instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request 1001. A reply with result code 300 is sent under the key "need" to the
            // endpoint for the current brand kind.
            case R.id.linearLayout_need://我需要的资源
                if (isSelf) {
                    Intent intent1 = new Intent(getActivity(), MultiplyAlterActivity.class);
                    intent1.putExtra("multiply_alter", "我需要的资源");
                    startActivityForResult(intent1, 1001);
                }
                break;
            // Until a setter runs, this text is shown in place of the content. With a network
            // device available, a tap posts a BrandPictureEvent labelled for the current brand
            // kind; with none, it calls NetWorkUtil.setNetworkMethod instead.
            case R.id.textView_network_status:
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    if (brand_type.equals("personal")) {
                        EventBus.getDefault().post(new BrandPictureEvent("个人品牌"));
                    } else if (brand_type.equals("company")) {
                        EventBus.getDefault().post(new BrandPictureEvent("企业品牌"));
                    }
                } else {
                    NetWorkUtil.setNetworkMethod(getActivity());
                }


                break;
            // The second slot opens the same list as the first, starting at index 1. A personal
            // brand previews the education list and a company brand the honor list.
            case R.id.simpleDraweeView_pic2:
                if (brand_type.equals("personal")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_education) {
                        // Preview URLs use the same base as the thumbnails.
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(1)
                            .start(getActivity());
                } else if (brand_type.equals("company")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_honor) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(1)
                            .start(getActivity());
                }
                break;
            // Starts the preview at index 0. This slot is visible whenever the list has at least
            // one name.
            case R.id.simpleDraweeView_pic1:
                if (brand_type.equals("personal")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_education) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(0)
                            .start(getActivity());
                } else if (brand_type.equals("company")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_honor) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(0)
                            .start(getActivity());
                }
                break;
            // Index 2 needs at least three names. setData and setSelfData make this slot visible
            // only when the split gave three or more, so the index is always inside the list.
            case R.id.simpleDraweeView_pic3:
                if (brand_type.equals("personal")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_education) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(2)
                            .start(getActivity());
                } else if (brand_type.equals("company")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_honor) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(2)
                            .start(getActivity());
                }
                break;
            // Request 1002. A reply with result code 300 is sent under the key "provide".
            case R.id.linearLayout_provide://我提供的资源
                if (isSelf) {
                    Intent intent2 = new Intent(getActivity(), MultiplyAlterActivity.class);
                    intent2.putExtra("multiply_alter", "我提供的资源");
                    startActivityForResult(intent2, 1002);
                }

                break;
            // First tap, while isopen1 is true: hides the plain text, shows
            // textView_provide_content2 and labels the toggle "[收起]". The next tap reverses all
            // three steps and sets the flag back to true.
            case R.id.textView_provide_content_open:
                if (isopen1) {
                    textView_provide_content_open.setText("[收起]");
                    textView_provide_content.setVisibility(View.GONE);
                    textView_provide_content2.setVisibility(View.VISIBLE);
                    isopen1 = false;
                } else {
                    textView_provide_content.setVisibility(View.VISIBLE);
                    textView_provide_content2.setVisibility(View.GONE);
                    textView_provide_content_open.setText("[全文]");
                    isopen1 = true;
                }
                break;
            // Same two-state swap as the provide toggle, tracked by isopen2.
            case R.id.textView_need_content_open:
                if (isopen2) {
                    textView_need_content_open.setText("[收起]");
                    textView_need_content.setVisibility(View.GONE);
                    textView_need_content2.setVisibility(View.VISIBLE);
                    isopen2 = false;
                } else {
                    textView_need_content.setVisibility(View.VISIBLE);
                    textView_need_content2.setVisibility(View.GONE);
                    textView_need_content_open.setText("[全文]");
                    isopen2 = true;
                }

                break;
            // Request 1003. A reply with result code 300 is sent under the key "condition".
            case R.id.linearLayout_condition://合作要求
                if (isSelf) {
                    Intent intent3 = new Intent(getActivity(), MultiplyAlterActivity.class);
                    intent3.putExtra("multiply_alter", "合作要求");
                    startActivityForResult(intent3, 1003);
                }

                break;
            // Same two-state swap for the condition row, tracked by isopen3.
            case R.id.textView_condition_content_open:
                if (isopen3) {
                    textView_condition_content_open.setText("[收起]");
                    textView_condition_content.setVisibility(View.GONE);
                    textView_condition_content2.setVisibility(View.VISIBLE);
                    isopen3 = false;
                } else {
                    textView_condition_content.setVisibility(View.VISIBLE);
                    textView_condition_content2.setVisibility(View.GONE);
                    textView_condition_content_open.setText("[全文]");
                    isopen3 = true;
                }
                break;
            // Opens the date dialog instead of an editor screen. The chosen month is sent directly
            // from showDateChoose, without going through onActivityResult.
            case R.id.linearLayout_express://合作时间
                if (isSelf) {
                    showDateChoose();
                }
                break;
            // Request 1005 reuses IndustryActivity with the "合作地区" label. The reply, with result
            // code 480, has to be "label:value" text, which onActivityResult splits on ':'.
            case R.id.linearLayout_area://合作地区
                if (isSelf) {
                    Intent intent6 = new Intent(getActivity(), IndustryActivity.class);
                    intent6.putExtra("single_line_alter", "合作地区");
                    startActivityForResult(intent6, 1005);
                }
                break;
            // One row edits different fields per brand kind. A company brand picks an industry
            // (request 1004, result code 400); a personal brand enters an age on the single-line
            // screen (request 1011, result code 300).
            case R.id.linearLayout_industry://行业
                if (isSelf) {
                    if (brand_type.equals("company")) {
                        Intent intent5 = new Intent(getActivity(), IndustryActivity.class);
                        intent5.putExtra("single_line_alter", "企业行业");
                        startActivityForResult(intent5, 1004);
                    } else if (brand_type.equals("personal")) {
                        Intent intent7 = new Intent(getActivity(), SingleLineAlterActivity.class);
                        intent7.putExtra("single_line_alter", "年龄");
                        startActivityForResult(intent7, 1011);
                    }
                }
                break;
            // Only a personal brand has an editable feature list here. For a company brand this
            // row does nothing.
            case R.id.linearLayout_special://品牌特点
                if (isSelf) {
                    if (brand_type.equals("personal")) {
                        Intent intent8 = new Intent(getActivity(), SelfCharacteristicActivity.class);
                        startActivityForResult(intent8, 1012);
                    }
                }
                break;
            // The saved coordinates and state=true are passed only when lng is non-zero. The
            // company map replies with result code 500 under request 1008.
            case R.id.linearLayout_brand_location:
                if (isSelf) {
                    if (brand_type.equals("company")) {
                        Intent intent9 = new Intent(getActivity(), AddCompanyAddressActivity.class);
                        if (lng != 0) {
                            intent9.putExtra("lng", lng);
                            intent9.putExtra("lat", lat);
                            intent9.putExtra("state", true);
                        }
                        startActivityForResult(intent9, 1008);
                    }
                }
                break;
            // Works for any viewer. For a personal brand it passes selfBrandBasicInfoData;
            // otherwise it passes companyBasicInfo. Either way it also passes a label string and
            // isSelf under the key "类别".
            case R.id.relativeLayout_more_info:
                Intent intent10 = new Intent(getActivity(), MoreInfoActivity.class);
                LogUtil.i("msg", "品牌类型:" + brand_type);
                if (brand_type.equals("personal")) {
                    intent10.putExtra("center", selfBrandBasicInfoData);
                    intent10.putExtra("self", "个人信息更多");
                    intent10.putExtra("类别", isSelf);
                    startActivity(intent10);
                } else {
                    intent10.putExtra("com", companyBasicInfo);
                    intent10.putExtra("self", "企业信息更多");
                    intent10.putExtra("类别", isSelf);
                    startActivity(intent10);
                }
                break;
            // Acts only for a company brand owned by the viewer. The choice depends on whether the
            // honor field in companyBasicInfo is empty.
            case R.id.linearLayout_honor_change://企业荣誉
                if (isSelf) {
                    if (brand_type.equals("company")) {
                        // With no honor yet, the fill-up screen starts from scratch with the id
                        // from arr[1] and no result is expected. Otherwise the picture editor gets
                        // the honor pictures and replies to request 1006.
                        if (StringUtil.isEmpty(companyBasicInfo.getHonor())) {
                            Intent intent11 = new Intent(getActivity(), ContinueFillUpActivity.class);
                            intent11.putExtra("multiply_alter", arr[1]);
                            startActivity(intent11);
                        } else {
                            Intent intent11 = new Intent(getActivity(), BrandPictureAlterActivity.class);
                            intent11.putExtra("single_line_alter", "企业荣誉");
                            intent11.putExtra("pic", new PictureListInfo(list_honor));
                            startActivityForResult(intent11, 1006);
                        }

                    }
                }
                break;
            // A level of "1" blocks the history screen with a honor toast. saveBrandPercent moves
            // the level from 1 to 2 after a successful honor update, which unlocks this row.
            case R.id.linearLayout_history://企业历程
                if (isSelf) {
                    if (arr[0].equals("1")) {
                        ToastUtil.showToast("请先完善企业荣誉");
                    } else {
                        Intent intent12 = new Intent(getActivity(), ContinueFillUpHistoryActivity.class);
                        startActivity(intent12);
                    }

                }
                break;
            // Request 2001 carries the whole history JSON. The editor's reply with result code 900
            // replaces the entire history in one update.
            case R.id.button_add:
                if (isSelf) {
                    Intent intent13 = new Intent(getActivity(), BrandAlterAndAddActivity.class);
                    intent13.putExtra("single_line_alter", "企业历程");
                    intent13.putExtra("history", companyBasicInfo.getHistory());
                    startActivityForResult(intent13, 2001);
                }

                break;
            // The checks run in order: honor, then history, then auth, and the first empty field
            // decides. If honor or history is missing, only a toast appears. With both present but
            // no auth, the fill-up screen gets the id from arr[1]. With auth present, the picture
            // editor gets list_auth and replies to request 1007 with result code 4000.
            case R.id.linearLayout_auth_change://企业认证
                if (isSelf) {
                    if (brand_type.equals("company")) {
                        if (StringUtil.isEmpty(companyBasicInfo.getHonor())) {
                            ToastUtil.showToast("请先完善企业荣誉");
                        } else if (StringUtil.isEmpty(companyBasicInfo.getHistory())) {
                            ToastUtil.showToast("请先完善企业历程");
                        } else if (StringUtil.isEmpty(companyBasicInfo.getAuth())) {
                            Intent intent11 = new Intent(getActivity(), ContinueFillUpAuthActivity.class);
                            intent11.putExtra("multiply_alter", arr[1]);
                            startActivity(intent11);
                        } else {
                            Intent intent6 = new Intent(getActivity(), BrandPictureAlterActivity.class);
                            intent6.putExtra("single_line_alter", "企业认证");
                            intent6.putExtra("pic", new PictureListInfo(list_auth));
                            startActivityForResult(intent6, 1007);
                        }
                    }

                }
                break;
            // At level "1" this opens the personal fill-up screen instead of the map. From any
            // other level, a personal brand gets the map under request 1009, with the saved
            // coordinates when lng is non-zero.
            case R.id.linearLayout_self_location:
                if (isSelf) {
                    if (arr[0].equals("1")) {
                        Intent intent11 = new Intent(getActivity(), ContinueFillUpActivity2.class);
                        startActivity(intent11);
                    } else {
                        if (brand_type.equals("personal")) {
                            Intent intent9 = new Intent(getActivity(), AddCompanyAddressActivity.class);
                            if (lng != 0) {
                                intent9.putExtra("lng", lng);
                                intent9.putExtra("lat", lat);
                                intent9.putExtra("state", true);
                            }
                            startActivityForResult(intent9, 1009);
                        }
                    }


                }
                break;
            // Same level gate as the personal location row. Past level 1, request 1010 edits the
            // experience text, and the reply with result code 300 is sent under the key "history".
            case R.id.linearLayout_self_experience://个人经历
                if (isSelf) {
                    if (arr[0].equals("1")) {
                        Intent intent11 = new Intent(getActivity(), ContinueFillUpActivity2.class);
                        startActivity(intent11);
                    } else {
                        if (brand_type.equals("personal")) {
                            Intent intent9 = new Intent(getActivity(), MultiplyAlterActivity.class);
                            intent9.putExtra("multiply_alter", "个人经历");
                            startActivityForResult(intent9, 1010);
                        }

                    }


                }
                break;
            // A personal brand previews the occupation list and a company brand the auth list,
            // starting at index 0.
            case R.id.simpleDraweeView_pic4:
                if (brand_type.equals("personal")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_occupation) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(0)
                            .start(getActivity());
                } else if (brand_type.equals("company")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_auth) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(0)
                            .start(getActivity());
                }
                break;
            // Second auth or occupation slot, starting the preview at index 1.
            case R.id.simpleDraweeView_pic5:
                if (brand_type.equals("personal")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_occupation) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(1)
                            .start(getActivity());
                } else if (brand_type.equals("company")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_auth) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(1)
                            .start(getActivity());
                }
                break;
            // Third slot, starting at index 2. It is visible only when the list has three or more
            // names.
            case R.id.simpleDraweeView_pic6:
                if (brand_type.equals("personal")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_occupation) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(2)
                            .start(getActivity());
                } else if (brand_type.equals("company")) {
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    for (String s : list_auth) {
                        selectedPhotos.add(BaseApplication.newInstance().getImage_url() + s);
                    }
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(2)
                            .start(getActivity());
                }
                break;
        }
    }

    /**
     * Each block requires both its request code and the editor's expected result code, so a reply
     * with any other result code, such as a cancel, changes nothing. Matching replies are read
     * from data without a null check. Every update passes the current arr[0] as the level, read
     * when the reply arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;
        // A personal brand goes to updateSelfBrandInfo and a company brand to updateBrandInfo,
        // both under the key "need". The same pattern follows for "provide" and "condition".
        if (requestCode == 1001 && resultCode == 300) {//我需要的
            result = data.getStringExtra("single_line_alter");
            LogUtil.i("msg", "我需要的资源修改返回 " + result);
            if (brand_type.equals("personal")) {
                updateSelfBrandInfo(result, "need", arr[0]);
            } else if (brand_type.equals("company")) {
                updateBrandInfo(result, "need", arr[0]);
            }

        }
        if (requestCode == 1002 && resultCode == 300) {//我提供的
            result = data.getStringExtra("single_line_alter");
            LogUtil.i("msg", "我提供的资源修改返回 " + result);
            if (brand_type.equals("personal")) {
                updateSelfBrandInfo(result, "provide", arr[0]);
            } else if (brand_type.equals("company")) {
                updateBrandInfo(result, "provide", arr[0]);
            }
        }
        if (requestCode == 1003 && resultCode == 300) {//合作要求
            result = data.getStringExtra("single_line_alter");
            LogUtil.i("msg", "合作要求修改返回 " + result);
            if (brand_type.equals("personal")) {
                updateSelfBrandInfo(result, "condition", arr[0]);
            } else if (brand_type.equals("company")) {
                updateBrandInfo(result, "condition", arr[0]);
            }
        }
        // The reply has two halves joined by "&&&&". For "IT:web,app&&&&12:34,56", industry_text
        // becomes ["IT","web,app"] and main_business_text becomes ["web","app"]; "12" is sent as
        // category_id and "34,56" as category_ids. The label and tags are set on the fields before
        // the request, so the success branch can show them.
        if (requestCode == 1004 && resultCode == 400) {//企业行业
            String result1 = data.getStringExtra("single_line_alter");
            String[] arr1 = result1.split("&&&&");
            industry_text = arr1[0].split(":");
            main_business_text = industry_text[1].split(",");
            String[] ids = arr1[1].split(":");
            category_ids=ids[1];
            updateBrandInfo(ids[0], "category_id", arr[0]);
        }
        // The reply is "label:value". For "East:3", area becomes "East" and is shown after
        // success, while "3" is what gets sent under "area".
        if (requestCode == 1005 && resultCode == 480) {//合作地点

            String[] arr1 = data.getStringExtra("single_line_alter").split(":");
            area = arr1[0];
            if (brand_type.equals("personal")) {
                updateSelfBrandInfo(arr1[1], "area", arr[0]);
            } else if (brand_type.equals("company")) {
                updateBrandInfo(arr1[1], "area", arr[0]);
            }

        }

        // The honor editor returns the new comma-separated name list under "title" with result
        // code 2000. It replaces the stored honor field, and the success branch redraws slots 1-3
        // from it.
        if (requestCode == 1006 && resultCode == 2000) {//企业荣誉
            String honor = data.getStringExtra("title");
            updateBrandInfo(honor, "honor", arr[0]);
        }

        // Same flow for auth pictures, with result code 4000. On success, slots 4-6 and list_auth
        // are rebuilt from the returned list.
        if (requestCode == 1007 && resultCode == 4000) {//企业认证
            String auth = data.getStringExtra("title");
            updateBrandInfo(auth, "auth", arr[0]);
        }

        // The map reply is "address:coords". For "Main St:120.1,30.2", company_address is "Main
        // St" and lng_lat is "120.1,30.2", which updateBrandInfo adds to the request as "lng_lat".
        // This split assumes neither part contains a ':'.
        if (requestCode == 1008 && resultCode == 500) {//企业弹出地图

            String[] result4 = data.getStringExtra("single_line_alter").split(":");
            company_address = result4[0];
            lng_lat = result4[1];
            updateBrandInfo(company_address, "address", arr[0]);

        }

        // Same split for the personal map. The address goes to pupdate, and on success the level
        // is raised from 1 to 2.
        if (requestCode == 1009 && resultCode == 500) {//个人弹出地图

            String[] result4 = data.getStringExtra("single_line_alter").split(":");
            self_address = result4[0];
            lng_lat = result4[1];
            updateSelfBrandInfo(self_address, "address", arr[0]);

        }

        // Personal experience is sent under the key "history", the same key the company history
        // uses, but to the personal endpoint.
        if (requestCode == 1010 && resultCode == 300) {//个人经历
            String self_experience = data.getStringExtra("single_line_alter");
            updateSelfBrandInfo(self_experience, "history", arr[0]);
        }

        // The age text is sent under "age". On success it replaces the text in textView_industry,
        // which the personal layout uses for age.
        if (requestCode == 1011 && resultCode == 300) {//年龄
            String age = data.getStringExtra("single_line_alter");
            updateSelfBrandInfo(age, "age", arr[0]);
        }

        // The feature screen replies with result code 1002. The comma-separated list is sent as
        // "special" and fills the three tag views on success.
        if (requestCode == 1012 && resultCode == 1002) {//品牌特点
            String feature = data.getStringExtra("single_line_alter");
            updateSelfBrandInfo(feature, "special", arr[0]);
        }

        // Request 1013 is started from the history adapter's edit callback in setData, 2001 from
        // button_add, and that screen replies with result code 900 and the whole new history.
        if ((requestCode == 1013 || requestCode == 2001) && resultCode == 900) {//企业历程品牌
            String value = data.getStringExtra("history");
            LogUtil.i("msg","企业历程 "+value);
            updateBrandInfo(value, "history", arr[0]);
        }
    }

    /**
     * Paints the company layout from companyBasicInfo. Each optional field shows its content and
     * hides its lock, or the reverse. It also builds the history list from JSON, splits the honor,
     * auth and category lists into at most three slots each, and stores the coordinates used by
     * the map screen. It reads isSelf, so the setter assigns isSelf before calling it.
     */
    private void setData() {
        // Replaces the network-status placeholder with the content list.
        textView_network_status.setVisibility(View.GONE);
        linearLayout_list.setVisibility(View.VISIBLE);
        LogUtil.i("msg", "图片根路径:" + BaseApplication.newInstance().getImage_url());
        String base_img = BaseApplication.newInstance().getImage_url();

        if (StringUtil.isEmpty(companyBasicInfo.getHonor())) {
            linearLayout_honor.setVisibility(View.GONE);
            imageView_honor_lock.setVisibility(View.VISIBLE);
        } else {
            linearLayout_honor.setVisibility(View.VISIBLE);
            imageView_honor_lock.setVisibility(View.GONE);
        }
        // button_add appears only when history exists and the viewer owns the brand. With no
        // history, the lock is shown, and adding starts from the history row's fill-up flow
        // instead.
        if (StringUtil.isEmpty(companyBasicInfo.getHistory())) {
            recyclerView_experience.setVisibility(View.GONE);
            imageView_history_lock.setVisibility(View.VISIBLE);
            button_add.setVisibility(View.GONE);
        } else {
            recyclerView_experience.setVisibility(View.VISIBLE);
            imageView_history_lock.setVisibility(View.GONE);
            if (isSelf) {
                button_add.setVisibility(View.VISIBLE);
            } else {
                button_add.setVisibility(View.GONE);
            }
        }
        if (StringUtil.isEmpty(companyBasicInfo.getAuth())) {
            linearLayout_auth.setVisibility(View.GONE);
            imageView_auth_lock.setVisibility(View.VISIBLE);
        } else {
            linearLayout_auth.setVisibility(View.VISIBLE);
            imageView_auth_lock.setVisibility(View.GONE);
        }
        // Provide, need and condition follow one pattern: empty shows the lock; non-empty fills
        // both text views so the expand toggle can show either one.
        if (StringUtil.isEmpty(companyBasicInfo.getProvide())) {
            imageView_provide_lock.setVisibility(View.VISIBLE);
            linearLayout_provide_content.setVisibility(View.GONE);
        } else {
            imageView_provide_lock.setVisibility(View.GONE);
            linearLayout_provide_content.setVisibility(View.VISIBLE);
            textView_provide_content.setText(companyBasicInfo.getProvide());
            textView_provide_content2.setText(companyBasicInfo.getProvide());
        }
        if (StringUtil.isEmpty(companyBasicInfo.getNeed())) {
            linearLayout_need_content.setVisibility(View.GONE);
            imageView_need_lock.setVisibility(View.VISIBLE);
        } else {
            imageView_need_lock.setVisibility(View.GONE);
            textView_need_content.setVisibility(View.VISIBLE);
            textView_need_content.setText(companyBasicInfo.getNeed());
            textView_need_content2.setText(companyBasicInfo.getNeed());
        }
        if (StringUtil.isEmpty(companyBasicInfo.getCondition())) {
            imageView_condition_lock.setVisibility(View.VISIBLE);
            linearLayout_condition_content.setVisibility(View.GONE);
        } else {
            imageView_condition_lock.setVisibility(View.GONE);
            linearLayout_condition_content.setVisibility(View.VISIBLE);
            textView_condition_content.setText(companyBasicInfo.getCondition());
            textView_condition_content2.setText(companyBasicInfo.getCondition());
        }
        // The cooperation time and area have no expand toggle, so they use a single text view
        // each.
        if (StringUtil.isEmpty(companyBasicInfo.getExpress())) {
            textView_express_content.setVisibility(View.GONE);
            imageView_express_lock.setVisibility(View.VISIBLE);
        } else {
            imageView_express_lock.setVisibility(View.GONE);
            textView_express_content.setVisibility(View.VISIBLE);
            textView_express_content.setText(companyBasicInfo.getExpress());
        }

        if (StringUtil.isEmpty(companyBasicInfo.getArea())) {
            imageView_area_lock.setVisibility(View.VISIBLE);
            textView_area_content.setVisibility(View.GONE);
        } else {
            imageView_area_lock.setVisibility(View.GONE);
            textView_area_content.setVisibility(View.VISIBLE);
            textView_area_content.setText(companyBasicInfo.getArea());
        }
        // The history field is a JSON array of CompanyProgressData. Gson returns null for a null
        // or empty string, so with no history the adapter is built with a null list.
        String history = companyBasicInfo.getHistory();
        Gson gson = new Gson();
        List<CompanyProgressData> list = gson.fromJson(history, new TypeToken<List<CompanyProgressData>>() {
        }.getType());
        // A new adapter and layout manager are created on each setData call, so a repeated setter
        // call replaces the old list and its edit listener.
        brandExperienceAdapter = new BrandExperienceAdapter(getActivity(), list, getActivity());
        recyclerView_experience.setAdapter(brandExperienceAdapter);
        recyclerView_experience.setLayoutManager(new FullyLinearLayoutManager(getActivity(), 1, false));

        // Editing an entry checks honor first and then history. With both present,
        // BrandAlterAndAddActivity gets the whole history JSON, the tapped position and the
        // adapter's item count, and replies with result code 900 under request 1013. Only owners
        // get any action.
        brandExperienceAdapter.setOnBrandHistoryUpdateListener(new BrandExperienceAdapter.OnBrandHistoryUpdateListener() {
            @Override
            public void updateBrandHistory(int position) {
                if (isSelf){
                    if (StringUtil.isEmpty(companyBasicInfo.getHonor())) {
                        ToastUtil.showToast("请先完善企业荣誉");
                    } else if (StringUtil.isEmpty(companyBasicInfo.getHistory())) {
                        Intent intent = new Intent(getActivity(), ContinueFillUpHistoryActivity.class);
                        intent.putExtra("multiply_alter", arr[1]);
                        startActivity(intent);
                    }else{
                        Intent i=new Intent(getActivity(),BrandAlterAndAddActivity.class);
                        i.putExtra("single_line_alter","企业历程");
                        i.putExtra("history",companyBasicInfo.getHistory());
                        i.putExtra("position",position);
                        i.putExtra("size",brandExperienceAdapter.getItemCount());
                        startActivityForResult(i,1013);
                    }
                }

            }
        });

        // Honor names are split on ','. One or two names fill that many slots and hide the rest;
        // three or more fill all three slots. The preview still gets the full list, so names after
        // the third can only be seen there.
        if (!TextUtils.isEmpty(companyBasicInfo.getHonor())) {//企业荣誉
            String[] img_honor = companyBasicInfo.getHonor().split(",");
            List<PictureInfo> list_honor = new ArrayList<>();
            for (String s : img_honor) {
                PictureInfo pictureInfo = new PictureInfo(s, false);
                list_honor.add(pictureInfo);
            }
            pictureAndText = new PictureAndText(list_honor);//企业荣誉        传到修改品牌页面进一步操作
            this.list_honor = Arrays.asList(img_honor);//企业荣誉  传到大图显示
            if (img_honor.length == 1) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                simpleDraweeView_pic2.setVisibility(View.GONE);
                simpleDraweeView_pic3.setVisibility(View.GONE);
            } else if (img_honor.length == 2) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, base_img + img_honor[1]);
                simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                simpleDraweeView_pic2.setVisibility(View.VISIBLE);
                simpleDraweeView_pic3.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, base_img + img_honor[1]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic3, base_img + img_honor[2]);
                for (int i = 0; i < img_honor.length; i++) {
                    LogUtil.i("msg", "图片地址:" + base_img + img_honor[i]);
                }
                simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                simpleDraweeView_pic2.setVisibility(View.VISIBLE);
                simpleDraweeView_pic3.setVisibility(View.VISIBLE);
            }
        } else {
            simpleDraweeView_pic1.setVisibility(View.GONE);
            simpleDraweeView_pic2.setVisibility(View.GONE);
            simpleDraweeView_pic3.setVisibility(View.GONE);
        }
        // One to three category names fill that many business tags and hide the others. An empty
        // field hides all three tags.
        if (!TextUtils.isEmpty(companyBasicInfo.getCategorys())) {//主要业务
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
        } else {
            textView_main_business1.setVisibility(View.GONE);
            textView_main_business2.setVisibility(View.GONE);
            textView_main_business3.setVisibility(View.GONE);
        }
        // Same slot pattern as honor for auth pictures in slots 4-6. list_auth feeds both the
        // preview and the auth picture editor.
        if (!TextUtils.isEmpty(companyBasicInfo.getAuth())) {//企业认证
            LogUtil.i("msg", "认证:" + companyBasicInfo.getAuth());
            String[] auth = companyBasicInfo.getAuth().split(",");
            list_auth = Arrays.asList(auth);
            if (auth.length == 1) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                simpleDraweeView_pic5.setVisibility(View.GONE);
                simpleDraweeView_pic6.setVisibility(View.GONE);
            } else if (auth.length == 2) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic5, base_img + auth[1]);
                simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                simpleDraweeView_pic5.setVisibility(View.VISIBLE);
                simpleDraweeView_pic6.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic5, base_img + auth[1]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic6, base_img + auth[2]);
                simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                simpleDraweeView_pic5.setVisibility(View.VISIBLE);
                simpleDraweeView_pic6.setVisibility(View.VISIBLE);
            }
        } else {
            simpleDraweeView_pic4.setVisibility(View.GONE);
            simpleDraweeView_pic5.setVisibility(View.GONE);
            simpleDraweeView_pic6.setVisibility(View.GONE);
        }
        // lng_lat is "lng,lat": "120.1,30.2" gives lng 120.1 and lat 30.2. With no coordinates,
        // lng and lat keep their earlier values, so at first load they stay 0 and the map opens
        // without a start point.
        textView_location.setText(companyBasicInfo.getAddress());//企业地址
        String lng_lat = companyBasicInfo.getLng_lat();
        LogUtil.i("msg", "经纬度:" + lng_lat);
        if (!TextUtils.isEmpty(lng_lat)) {
            String[] arr = lng_lat.split(",");
            lng = Double.valueOf(arr[0]);
            lat = Double.valueOf(arr[1]);
        }
        textView_industry.setText(companyBasicInfo.getCate_name());//所属行业
    }

    /**
     * Entry point for a company brand. It stores the data, the kind and the owner flag, hides the
     * personal-only section and repaints. It writes to bound views, so it has to be called after
     * initView.
     */
    public void setCompanyBasicInfo(CompanyBasicInfoData companyBasicInfoData, String brand_type, boolean isSelf) {
        this.companyBasicInfo = companyBasicInfoData;
        linearLayout_self.setVisibility(View.GONE);
        this.brand_type = brand_type;
        this.isSelf = isSelf;
        setData();
    }

    /**
     * Entry point for a personal brand. setSelfData relabels and reuses the company views, so the
     * same precondition applies: the views must already be bound by initView and init.
     */
    public void setSelfBasicInfo(SelfBrandBasicInfoData selfBasicInfo, String brand_type, boolean isSelf) {
        this.selfBrandBasicInfoData = selfBasicInfo;
        this.brand_type = brand_type;
        this.isSelf = isSelf;
        setSelfData();
    }

    /**
     * Paints the personal layout into the shared views. It relabels the tags and the picture
     * headers, hides the company history section and the company address arrow, and fills age,
     * signature, location, experience, contact-related rows and the education and occupation
     * pictures. It follows the same show-content-or-show-lock rule as setData.
     */
    private void setSelfData() {
        textView_network_status.setVisibility(View.GONE);
        linearLayout_list.setVisibility(View.VISIBLE);
        // Hides the company history section, shows the personal section and sets personal labels
        // on the three tag titles and the two picture-row headers.
        linearLayout_history.setVisibility(View.GONE);
        linearLayout_self.setVisibility(View.VISIBLE);
        textView_sign.setVisibility(View.VISIBLE);
        textView_tag1.setText("年龄");
        textView_tag2.setText("特点");
        textView_tag3.setText("个性签名");
        textView_type2.setText("职业认证");
        textView_type1.setText("学历认证");
        // The company address text and its arrow are hidden. The personal location is shown in
        // textView_location_self instead.
        textView_location.setVisibility(View.GONE);
        imageView_go.setVisibility(View.GONE);
        // The age goes into the view that holds the industry label for a company brand. The "age"
        // update writes the same view on success.
        textView_industry.setText(String.valueOf(selfBrandBasicInfoData.getAge()));
        textView_sign.setText(selfBrandBasicInfoData.getSignature());
        textView_location_self.setText(selfBrandBasicInfoData.getAddress());
        String lng_lat = selfBrandBasicInfoData.getLng_lat();
        LogUtil.i("msg", "经纬度:" + lng_lat);
        // With coordinates, the location text becomes clickable and the arrow icon is shown.
        // Without them, a lock icon replaces the arrow.
        if (!TextUtils.isEmpty(lng_lat)) {
            String[] arr = lng_lat.split(",");
            textView_location_self.setOnClickListener(this);
            lng = Double.valueOf(arr[0]);
            lat = Double.valueOf(arr[1]);
            imageView_go_self.setImageResource(R.mipmap.arrow_right_grew);
        } else {
            imageView_go_self.setImageResource(R.mipmap.lock);
        }
        LogUtil.i("msg", "图片根路径:" + BaseApplication.newInstance().getImage_url());
        String base_img = BaseApplication.newInstance().getImage_url();
        // An empty experience shows the lock. Otherwise the text is set and the lock hidden.
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getHistory())) {
            imageView_self_experience_lock.setVisibility(View.VISIBLE);
        } else {
            imageView_self_experience_lock.setVisibility(View.GONE);
            textView_self_experience.setText(selfBrandBasicInfoData.getHistory());
        }
        // Need, provide and condition use the company pattern, and here the plain text view is
        // made visible explicitly.
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getNeed())) {
            linearLayout_need_content.setVisibility(View.GONE);
            imageView_need_lock.setVisibility(View.VISIBLE);
        } else {
            imageView_need_lock.setVisibility(View.GONE);
            linearLayout_need_content.setVisibility(View.VISIBLE);
            textView_need_content.setVisibility(View.VISIBLE);
            textView_need_content.setText(selfBrandBasicInfoData.getNeed());
            textView_need_content2.setText(selfBrandBasicInfoData.getNeed());
        }
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getProvide())) {
            imageView_provide_lock.setVisibility(View.VISIBLE);
            linearLayout_provide_content.setVisibility(View.GONE);
        } else {
            imageView_provide_lock.setVisibility(View.GONE);
            linearLayout_provide_content.setVisibility(View.VISIBLE);
            textView_provide_content.setVisibility(View.VISIBLE);
            textView_provide_content.setText(selfBrandBasicInfoData.getProvide());
            textView_provide_content2.setText(selfBrandBasicInfoData.getProvide());
        }
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getCondition())) {
            imageView_condition_lock.setVisibility(View.VISIBLE);
            linearLayout_condition_content.setVisibility(View.GONE);
        } else {
            imageView_condition_lock.setVisibility(View.GONE);
            linearLayout_condition_content.setVisibility(View.VISIBLE);
            textView_condition_content.setVisibility(View.VISIBLE);
            textView_condition_content.setText(selfBrandBasicInfoData.getCondition());
            textView_condition_content2.setText(selfBrandBasicInfoData.getCondition());
        }
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getExpress())) {//合作时间
            textView_express_content.setVisibility(View.GONE);
            imageView_express_lock.setVisibility(View.VISIBLE);
        } else {
            imageView_express_lock.setVisibility(View.GONE);
            textView_express_content.setVisibility(View.VISIBLE);
            textView_express_content.setText(selfBrandBasicInfoData.getExpress());
        }
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getArea())) {
            imageView_area_lock.setVisibility(View.VISIBLE);
            textView_area_content.setVisibility(View.GONE);
        } else {
            imageView_area_lock.setVisibility(View.GONE);
            textView_area_content.setVisibility(View.VISIBLE);
            textView_area_content.setText(selfBrandBasicInfoData.getArea());
        }
        // Education controls the first picture row and occupation the second, in the places where
        // honor and auth sit for a company brand.
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getEducation())) {
            linearLayout_honor.setVisibility(View.GONE);
            imageView_honor_lock.setVisibility(View.VISIBLE);
        } else {
            linearLayout_honor.setVisibility(View.VISIBLE);
            imageView_honor_lock.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(selfBrandBasicInfoData.getOccupation())) {
            linearLayout_auth.setVisibility(View.GONE);
            imageView_auth_lock.setVisibility(View.VISIBLE);
        } else {
            linearLayout_auth.setVisibility(View.VISIBLE);
            imageView_auth_lock.setVisibility(View.GONE);
        }


        // Education names fill slots 1-3 with the same count rule as honor, and list_education
        // feeds the preview for those slots.
        if (!TextUtils.isEmpty(selfBrandBasicInfoData.getEducation())) {//学历认证
            String[] img_honor = selfBrandBasicInfoData.getEducation().split(",");
            list_education = Arrays.asList(img_honor);//学历认证  传到大图显示
            if (img_honor.length == 1) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                simpleDraweeView_pic2.setVisibility(View.GONE);
                simpleDraweeView_pic3.setVisibility(View.GONE);
            } else if (img_honor.length == 2) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, base_img + img_honor[1]);
                simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                simpleDraweeView_pic2.setVisibility(View.VISIBLE);
                simpleDraweeView_pic3.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, base_img + img_honor[1]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic3, base_img + img_honor[2]);
                for (int i = 0; i < img_honor.length; i++) {
                    LogUtil.i("msg", "图片地址:" + base_img + img_honor[i]);
                }
                simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                simpleDraweeView_pic2.setVisibility(View.VISIBLE);
                simpleDraweeView_pic3.setVisibility(View.VISIBLE);
            }
        } else {
            simpleDraweeView_pic1.setVisibility(View.GONE);
            simpleDraweeView_pic2.setVisibility(View.GONE);
            simpleDraweeView_pic3.setVisibility(View.GONE);
        }
        // The introduce text fills the business-tag views. One to three comma-separated names show
        // that many tags, and an empty value hides all three.
        if (!TextUtils.isEmpty(selfBrandBasicInfoData.getIntroduce())) {//主要业务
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
        } else {
            textView_main_business1.setVisibility(View.GONE);
            textView_main_business2.setVisibility(View.GONE);
            textView_main_business3.setVisibility(View.GONE);
        }
        // Occupation names fill slots 4-6 with the same count rule, and list_occupation feeds the
        // preview for those slots.
        if (!TextUtils.isEmpty(selfBrandBasicInfoData.getOccupation())) {//职业认证
            String[] auth = selfBrandBasicInfoData.getOccupation().split(",");
            list_occupation = Arrays.asList(auth);
            if (auth.length == 1) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                simpleDraweeView_pic5.setVisibility(View.GONE);
                simpleDraweeView_pic6.setVisibility(View.GONE);
            } else if (auth.length == 2) {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic5, base_img + auth[1]);
                simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                simpleDraweeView_pic5.setVisibility(View.VISIBLE);
                simpleDraweeView_pic6.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic5, base_img + auth[1]);
                ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic6, base_img + auth[2]);
                simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                simpleDraweeView_pic5.setVisibility(View.VISIBLE);
                simpleDraweeView_pic6.setVisibility(View.VISIBLE);
            }
        } else {
            simpleDraweeView_pic4.setVisibility(View.GONE);
            simpleDraweeView_pic5.setVisibility(View.GONE);
            simpleDraweeView_pic6.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views that setSelfData writes, plus textView_industry, which both layouts use. It
     * also registers the personal experience row for clicks.
     */
    private void init() {
        linearLayout_self_experience = findViewByIdNoCast(R.id.linearLayout_self_experience);
        textView_tag1 = findViewByIdNoCast(R.id.textView_tag1);
        textView_tag2 = findViewByIdNoCast(R.id.textView_tag2);
        textView_tag3 = findViewByIdNoCast(R.id.textView_tag3);
        textView_sign = findViewByIdNoCast(R.id.textView_sign);
        imageView_go = findViewByIdNoCast(R.id.imageView_go);
        textView_type1 = findViewByIdNoCast(R.id.textView_type1);
        textView_type2 = findViewByIdNoCast(R.id.textView_type2);
        linearLayout_self = findViewByIdNoCast(R.id.linearLayout_self);
        textView_self_experience = findViewByIdNoCast(R.id.textView_self_experience);
        textView_location_self = findViewByIdNoCast(R.id.textView_location_self);
        textView_industry = findViewByIdNoCast(R.id.textView_industry);
        setOnClick(new View[]{linearLayout_self_experience});
    }

    /**
     * Posts one company field to /api/v1/brand/cupdate and repaints on status 200. The type
     * argument is the parameter key, so a need edit sends need=<text> along with uid, company_id
     * and percent. Address and industry edits add a second value from the fields. A first status
     * 4001 gets a token and repeats the call once.
     */
    private void updateBrandInfo(final String type_content, final String type, String brand_percent) {
        SharedPreferences sp = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        // This local arr shadows the field and is read again from the preference, so company_id
        // comes from the stored value at call time.
        String[] arr = sp.getString("brand_percent", "").split(":");
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("company_id", arr[1]));
        list.add(new OkHttpUtil.Param(type,type_content));
        // brand_percent is the caller's arr[0], so the request reports the level held before this
        // edit. saveBrandPercent raises the level only after success.
        list.add(new OkHttpUtil.Param("percent", brand_percent));
        // Address edits add the coordinates from the last map reply. Industry edits add the
        // sub-category ids parsed in onActivityResult.
        if (type.equals("address")) {
            list.add(new OkHttpUtil.Param("lng_lat", lng_lat));
        }
        if (type.equals("category_id")){
            list.add(new OkHttpUtil.Param("category_ids",category_ids));
        }
        LogUtil.i("msg", "uid" + uid);
        LogUtil.i("msg", "company_id" + arr[1]);
        LogUtil.i("msg", "type" + type_content);
        LogUtil.i("msg", "请求地址" + UrlUitls.getApiAddress("/api/v1/brand/cupdate", true));
        // The callback runs after the post returns. type and type_content are final so the
        // callback can use them. area, industry_text and main_business_text are read from fields
        // when the callback runs, after onActivityResult has set them.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/cupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String base_img = BaseApplication.newInstance().getImage_url();
                LogUtil.i("msg", "修改品牌返回:" + response.toString());
                ResetRoot rootData = new Gson().fromJson(response.toString(), ResetRoot.class);
                // retryToken is true only for a 4001 that does not follow a retried 4001, and the
                // flag is set to it. Two 4001 replies in a row post twice and then stop, leaving
                // the flag false, so a later 4001 is retried once more. Any other status also
                // clears the flag.
                boolean retryToken = rootData.getStatus() == 4001 && !brandTokenRetried;
                brandTokenRetried = retryToken;
                // Only status 200 changes the views and may raise the saved level. Other statuses
                // apart from a first 4001 leave everything unchanged.
                if (rootData.getStatus() == 200) {
                    ToastUtil.showToast("修改成功");
                    // Each case repaints only the views of its own field. "history" only raises
                    // the level, because the history list is not rebuilt here.
                    switch (type) {
                        case "provide":
                            imageView_provide_lock.setVisibility(View.GONE);
                            linearLayout_provide_content.setVisibility(View.VISIBLE);
                            textView_provide_content.setVisibility(View.VISIBLE);
                            textView_provide_content.setText(type_content);
                            textView_provide_content2.setText(type_content);
                            break;
                        case "need":
                            imageView_need_lock.setVisibility(View.GONE);
                            linearLayout_need_content.setVisibility(View.VISIBLE);
                            textView_need_content.setVisibility(View.VISIBLE);
                            textView_need_content.setText(type_content);
                            textView_need_content2.setText(type_content);
                            break;
                        case "condition":
                            imageView_condition_lock.setVisibility(View.GONE);
                            linearLayout_condition_content.setVisibility(View.VISIBLE);
                            textView_condition_content.setVisibility(View.VISIBLE);
                            textView_condition_content.setText(type_content);
                            textView_condition_content2.setText(type_content);
                            break;
                        case "express":
                            imageView_express_lock.setVisibility(View.GONE);
                            textView_express_content.setVisibility(View.VISIBLE);
                            textView_express_content.setText(type_content);
                            break;
                        // Shows the display label saved in area, not the value that was sent.
                        case "area":
                            textView_area_content.setVisibility(View.VISIBLE);
                            textView_area_content.setText(area);
                            break;
                        case "address"://企业
                            textView_location.setText(type_content);
                            break;
                        // Uses the industry label and business tags parsed from the picker reply
                        // before the request. A null tag array hides all three tags.
                        case "category_id":
                            textView_industry.setText(industry_text[0]);//行业
                            if (main_business_text != null) {
                                if (main_business_text.length == 1) {
                                    textView_main_business1.setText(main_business_text[0]);
                                    textView_main_business1.setVisibility(View.VISIBLE);
                                    textView_main_business2.setVisibility(View.GONE);
                                    textView_main_business3.setVisibility(View.GONE);
                                } else if (main_business_text.length == 2) {
                                    textView_main_business1.setText(main_business_text[0]);
                                    textView_main_business2.setText(main_business_text[1]);
                                    textView_main_business1.setVisibility(View.VISIBLE);
                                    textView_main_business2.setVisibility(View.VISIBLE);
                                    textView_main_business3.setVisibility(View.GONE);
                                } else if (main_business_text.length == 3) {
                                    textView_main_business1.setText(main_business_text[0]);
                                    textView_main_business2.setText(main_business_text[1]);
                                    textView_main_business3.setText(main_business_text[2]);
                                    textView_main_business1.setVisibility(View.VISIBLE);
                                    textView_main_business2.setVisibility(View.VISIBLE);
                                    textView_main_business3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                textView_main_business1.setVisibility(View.GONE);
                                textView_main_business2.setVisibility(View.GONE);
                                textView_main_business3.setVisibility(View.GONE);
                            }
                            break;
                        // Replaces list_honor so the preview matches the new pictures, then
                        // redraws slots 1-3 with the usual count rule. Finally it raises the level
                        // from 1 to 2 and leaves any other level unchanged.
                        case "honor":
                            if (!TextUtils.isEmpty(type_content)) {//企业荣誉
                                linearLayout_honor.setVisibility(View.VISIBLE);
                                String[] img_honor = type_content.split(",");
                                LogUtil.i("msg", "荣誉:" + type_content);
                                list_honor = Arrays.asList(img_honor);//大图操作
                                if (img_honor.length == 1) {
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                                    simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic2.setVisibility(View.GONE);
                                    simpleDraweeView_pic3.setVisibility(View.GONE);
                                } else if (img_honor.length == 2) {
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, base_img + img_honor[1]);
                                    simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic2.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic3.setVisibility(View.GONE);
                                } else {
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic1, base_img + img_honor[0]);
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic2, base_img + img_honor[1]);
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic3, base_img + img_honor[2]);
                                    for (int i = 0; i < img_honor.length; i++) {
                                        LogUtil.i("msg", "图片地址:" + base_img + img_honor[i]);
                                    }
                                    simpleDraweeView_pic1.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic2.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                simpleDraweeView_pic1.setVisibility(View.GONE);
                                simpleDraweeView_pic2.setVisibility(View.GONE);
                                simpleDraweeView_pic3.setVisibility(View.GONE);
                            }
                            saveBrandPercent("企业荣誉");
                            break;
                        // Raises a level below 3 to 3 and leaves 3 or more unchanged.
                        case "history":
                            saveBrandPercent("企业历程");
                            break;
                        // Rebuilds list_auth and slots 4-6 from the new list, then raises a level
                        // below 4 to 4.
                        case "auth":
                            if (!TextUtils.isEmpty(type_content)) {//企业认证
                                linearLayout_auth.setVisibility(View.VISIBLE);
                                LogUtil.i("msg", "认证:" + type_content);
                                String[] auth = type_content.split(",");
                                list_auth = Arrays.asList(auth);
                                if (auth.length == 1) {
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                                    simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic5.setVisibility(View.GONE);
                                    simpleDraweeView_pic6.setVisibility(View.GONE);
                                } else if (auth.length == 2) {
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic5, base_img + auth[1]);
                                    simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic5.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic6.setVisibility(View.GONE);
                                } else {
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic4, base_img + auth[0]);
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic5, base_img + auth[1]);
                                    ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic6, base_img + auth[2]);
                                    simpleDraweeView_pic4.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic5.setVisibility(View.VISIBLE);
                                    simpleDraweeView_pic6.setVisibility(View.VISIBLE);
                                }
                            } else {
                                simpleDraweeView_pic4.setVisibility(View.GONE);
                                simpleDraweeView_pic5.setVisibility(View.GONE);
                                simpleDraweeView_pic6.setVisibility(View.GONE);
                            }
                            saveBrandPercent("企业认证");
                            break;
                        default:
                            break;
                    }
                    // Posted after every status-200 reply, whatever field changed, with the
                    // company-brand label.
                    EventBus.getDefault().post(new BrandPictureEvent("企业品牌"));
                } else if (retryToken) {
                    // A 4001 reply requests a login token and posts again with the same arguments.
                    // A second 4001 in a row is not posted again.
                    BaseApplication.newInstance().getLoginToken();
                    updateBrandInfo(type_content, type, brand_percent);
                }
            }

            // Network failures show a toast. The views keep their old text and no level is saved.
            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("修改失败");
            }
        }, list);
    }

    /**
     * Personal counterpart of updateBrandInfo. It posts to /api/v1/brand/pupdate with brand_id in
     * place of company_id, and sends lng_lat only for an address. Its retry rule is the same, with
     * its own flag.
     */
    private void updateSelfBrandInfo(final String type_content, final String type, String brand_percent) {
        SharedPreferences sp = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        String[] arr = sp.getString("brand_percent", "").split(":");
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        // arr[1] is used as the brand id here, read fresh from the preference by this local arr.
        list.add(new OkHttpUtil.Param("brand_id", arr[1]));
        list.add(new OkHttpUtil.Param(type, type_content));
        list.add(new OkHttpUtil.Param("percent", brand_percent));
        if (type.equals("address")) {//添加地址
            list.add(new OkHttpUtil.Param("lng_lat", lng_lat));
        }
        LogUtil.i("msg", "uid" + uid);
        LogUtil.i("msg", "brand_id" + arr[1]);
        LogUtil.i("msg", "type" + type_content);
        LogUtil.i("msg", "请求地址" + UrlUitls.getApiAddress("/api/v1/brand/pupdate", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pupdate", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "修改品牌返回:" + response.toString());
                ResetRoot rootData = new Gson().fromJson(response.toString(), ResetRoot.class);
                // Same single-retry rule as the company update, but with selfBrandTokenRetried, so
                // a retried company request does not change whether a personal request is retried.
                boolean retryToken = rootData.getStatus() == 4001 && !selfBrandTokenRetried;
                selfBrandTokenRetried = retryToken;
                if (rootData.getStatus() == 200) {
                    ToastUtil.showToast("修改成功");
                    // For provide, need and condition, only the text of both views is set.
                    switch (type) {
                        case "provide":
                            textView_provide_content.setText(type_content);
                            textView_provide_content2.setText(type_content);
                            break;
                        case "need":
                            textView_need_content.setText(type_content);
                            textView_need_content2.setText(type_content);
                            break;
                        case "condition":
                            textView_condition_content.setText(type_content);
                            textView_condition_content2.setText(type_content);
                            break;
                        case "express":
                            textView_express_content.setText(type_content);
                            imageView_express_lock.setVisibility(View.GONE);
                            break;
                        case "area":

                            textView_area_content.setText(area);
                            break;
                        // The comma-separated features fill one to three tag views. An empty list
                        // hides all three.
                        case "special"://品牌特点
                            if (!TextUtils.isEmpty(type_content)) {
                                String[] main_business = type_content.split(",");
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
                            } else {
                                textView_main_business1.setVisibility(View.GONE);
                                textView_main_business2.setVisibility(View.GONE);
                                textView_main_business3.setVisibility(View.GONE);
                            }
                            break;

                        // The age replaces the text in textView_industry, the view setSelfData
                        // fills with the age.
                        case "age"://年龄
                            textView_industry.setText(type_content);
                            break;
                        // Shows the new address, swaps the lock for the arrow icon and raises
                        // level 1 to 2.
                        case "address"://个人
                            textView_location_self.setText(type_content);
                            imageView_go_self.setImageResource(R.mipmap.arrow_right_grew);
                            saveBrandPercent("个人地址");
                            break;
                        // Shows the new experience, hides its lock and raises level 1 to 2.
                        case "history":
                            textView_self_experience.setText(type_content);//个人经历
                            imageView_self_experience_lock.setVisibility(View.GONE);
                            saveBrandPercent("个人经历");
                            break;
                        // Education raises a level below 3 to 3, and occupation raises a level
                        // below 4 to 4.
                        case "education":
                            saveBrandPercent("学历认证");
                            break;
                        case "occupation":
                            saveBrandPercent("职业认证");
                            break;
                        default:
                            break;
                    }
                    // Posted after every status-200 reply, labelled for the personal brand.
                    EventBus.getDefault().post(new BrandPictureEvent("个人品牌"));
                } else if (retryToken) {
                    // Repeats the same post once after requesting a login token. The flag set
                    // above stops a second repeat on a following 4001.
                    BaseApplication.newInstance().getLoginToken();
                    updateSelfBrandInfo(type_content, type, brand_percent);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("修改失败");
            }
        }, list);
    }

    /**
     * Opens a date dialog set to today and sends the chosen year and month as the cooperation
     * time, under the key "express" for the current brand kind. The zero passed to the dialog is
     * forwarded as is.
     */
    private void showDateChoose() {//合作时间
        final Calendar c = Calendar.getInstance();
        DoubleDatePickerDialog datePickerDialog = new DoubleDatePickerDialog(getActivity(), 0, new DoubleDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                // DatePicker months count from zero, so one is added. Single digits are padded to
                // two, so month index 2 and day 7 become "03" and "07", matching yyyy-MM-dd.
                String month = (startMonthOfYear + 1) + "";
                String day = startDayOfMonth + "";
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String date = startYear + "-" + month + "-" + day;

                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The padded string is parsed only as a check, and its result is not kept. A
                // ParseException prints the stack trace and nothing is sent.
                try {
                    sdf.parse(date);
                    // The day is dropped, and the month is not padded here, so month index 8 gives
                    // the year followed by "年9月".
                    startTime = startYear + "年" + (startMonthOfYear + 1) + "月";
                    // Routes to the endpoint for the brand kind. Any other brand_type sends
                    // nothing.
                    if (brand_type.equals("personal")) {
                        updateSelfBrandInfo(startTime, "express", arr[0]);
                    } else if (brand_type.equals("company")) {
                        updateBrandInfo(startTime, "express", arr[0]);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
        datePickerDialog.show();
    }

    //保存品牌完善度
    private void saveBrandPercent(String brand_percent) {
        // Raises the stored level for the section just saved, never lowering it. Honor,
        // experience, personal address and contact info raise 1 to 2. History and education raise
        // anything below 3 to 3. Auth and occupation raise anything below 4 to 4. For example,
        // level 2 with "企业认证" stores 4, while level 5 with "企业历程" keeps 5.
        String content = null;
        SharedPreferences sp = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        String[] arr = sp.getString("brand_percent", "").split(":");
        // The first stored part has to be an integer string, because Integer.valueOf rejects
        // anything else, including the empty value left when the preference is missing.
        int value = Integer.valueOf(arr[0]);
        if (brand_percent.equals("企业荣誉")) {
            if (value == 1) {
                content = "2";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("企业历程")) {
            if (value < 3) {
                content = "3";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("企业认证")) {
            if (value < 4) {
                content = "4";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("个人经历")) {
            if (value == 1) {
                content = "2";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("个人地址")) {
            if (value == 1) {
                content = "2";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("联系方式")) {
            if (value == 1) {
                content = "2";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("学历认证")) {
            if (value < 3) {
                content = "3";
            } else {
                content = arr[0];
            }
        } else if (brand_percent.equals("职业认证")) {
            if (value < 4) {
                content = "4";
            } else {
                content = arr[0];
            }
        }
        // Only the first part changes, and parts one to three are copied back as read. For
        // "1:88:a:b" and honor, the new value is "2:88:a:b".
        StringBuilder sb = new StringBuilder();
        sb.append(content).append(":").append(arr[1]).append(":").append(arr[2]).append(":").append(arr[3]);
        SharedPreferences sp1 = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp1.edit();
        editor.putString("brand_percent", sb.toString());
        // commit() writes synchronously, so the next read of this preference sees the new level.
        // The arr field is refreshed too, so later updates send the new level as percent.
        editor.commit();
        this.arr = sb.toString().split(":");
    }
}
