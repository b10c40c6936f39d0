/*
 * Shows the signed-in user's profile page: a list whose header holds the avatar, level, role tag,
 * gender and location, followed by fixed menu rows that each open another activity. Profile fields
 * come from a "&&&&"-delimited string in the "self" shared preferences, read in beforeInitView
 * before initView builds the header and initHeadViewInfo fills it. Taps on the header picture, the
 * scan icon and the pop-up's views all go through the one onClick method. A scan result comes back
 * in onActivityResult and opens a user or group page, and MySelfEvent messages on EventBus refresh
 * the avatar and location while the fragment is registered.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.events.MySelfEvent;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.AddCompanyBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.Exercise_joinedActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind.MyBindActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyCollectedActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyPostActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySelfAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySetting.MySettingActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySuggestionActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyTwo_dimensionCode.MyTwo_dimensionCodeActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity.MyCooperationActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity.MyDynamicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity.PresentExchangeActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore.MyScoreActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.CircleDetailActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyselfFragment extends BaseFragment {
    private ImageView imageView_red_two_dimension_code;
    private SimpleDraweeView simpleDraweeView_pics;
    private ListView listView;
    private MySelfAdapter adapter;
    private TextView textView_level;
    private ImageView imageView_gender;
    private TextView textView_location;
    private TextView textView_tag;
    /**
     * Copies of fields 2, 9, 0, 1 and 7 of the stored profile string; they keep the values read
     * when the fragment started, since the event handler never updates them.
     */
    private String sex, type, avatar, level, brand_type;
    /**
     * The stored profile split on "&&&&"; initHeadViewInfo reads index 10 as the location, so the
     * string must hold at least eleven fields for the header to fill.
     */
    private String[] user_array;
    private String city;

    @Override
    protected int getResource() {
        return R.layout.myself_fragment;
    }

    @Override
    protected void beforeInitView() {
        // Registering here and unregistering in onDestroy keeps onMessageEvent receiving events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
        user_array = getActivity().getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "").split("&&&&");
        sex = user_array[2];
        type = user_array[9];
        avatar = user_array[0];
        level = user_array[1];
        brand_type = user_array[7];
        LogUtil.i("msg", "性别" + sex);
        LogUtil.i("msg", "用户类型" + type);
        LogUtil.i("msg", "头像" + avatar);
        LogUtil.i("msg", "等级" + level);
        LogUtil.i("msg", "品牌类型" + brand_type);
    }

    @Override
    protected void initView(View rootView) {
        imageView_red_two_dimension_code = findViewByIdNoCast(R.id.imageView_red_two_dimension_code);
        listView = findViewByIdNoCast(R.id.listView);
        // The header is inflated on its own and added to the list, so it scrolls with the menu
        // rows and takes list position 0.
        View view = View.inflate(getActivity(), R.layout.myself_header_view, null);
        RelativeLayout relativeLayout_picture = (RelativeLayout) view.findViewById(R.id.relativeLayout_picture);
        simpleDraweeView_pics = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pics);
        textView_level = (TextView) view.findViewById(R.id.textView_level);
        imageView_gender = (ImageView) view.findViewById(R.id.imageView_gender);
        textView_location = (TextView) view.findViewById(R.id.textView_location);
        textView_tag = (TextView) view.findViewById(R.id.textView_tag);

        // The fragment is the listener, so a tap on the header picture arrives in onClick under
        // the relativeLayout_picture case.
        relativeLayout_picture.setOnClickListener(this);

        // Added before setAdapter, the order older Android versions require for header views.
        listView.addHeaderView(view);
        setOnClick(new View[]{imageView_red_two_dimension_code});
        adapter = new MySelfAdapter(getActivity(), getData());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so entry n of getData sits at position n + 1; tapping
                // position 3, for example, reads item 2, the third entry in getData.
                if (position != 0) {
                    IndustryData industryData = adapter.getItem(position - 1);
                    // The switch matches the label text exactly as getData writes it, so changing
                    // a label in one place but not the other makes that row's tap do nothing.
                    switch (industryData.getCompany_tag()) {
                        case "合作伙伴":
                            startActivity(new Intent(getActivity(), MyCooperationActivity.class));
                            break;
                        case "礼品兑换":
                            startActivity(new Intent(getActivity(), PresentExchangeActivity.class));
                            break;
                        case "我发表的动态":
                            startActivity(new Intent(getActivity(), MyDynamicActivity.class));
                            break;
                        case "我参与的活动":
                            startActivity(new Intent(getActivity(), Exercise_joinedActivity.class));
                            break;
                        case "我的积分":
                            startActivity(new Intent(getActivity(), MyScoreActivity.class));
                            break;
                        case "我的收藏":
                            startActivity(new Intent(getActivity(), MyCollectedActivity2.class));
                            break;
                        case "我发布的":
                            startActivity(new Intent(getActivity(), MyPostActivity.class));
                            break;
                        case "我的二维码":
                            startActivity(new Intent(getActivity(), MyTwo_dimensionCodeActivity.class));
                            break;
                        case "账号绑定":
                            startActivity(new Intent(getActivity(), MyBindActivity.class));
                            break;
                        case "意见反馈":
                            startActivity(new Intent(getActivity(), MySuggestionActivity.class));
                            break;
                        case "设置":
                            startActivity(new Intent(getActivity(), MySettingActivity.class));
                            break;
                    }
                }
            }
        });
        // Runs after the header views above are found, and reads the profile fields set in
        // beforeInitView.
        initHeadViewInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_picture:
                // Reads a ":"-delimited value: a first field of "0" opens the brand page with no
                // brand type, and any other value passes the third field as brand_type, so that
                // branch needs at least three fields.
                String s1 = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE).getString("brand_percent", "");
                String[] per = s1.split(":");
                if (per[0].equals("0")) {
                    Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                    intent.putExtra("company_basic_info", BaseApplication.newInstance().getUid());
                    // Both branches pass true for this flag and the current uid for both id
                    // extras; the scan path below passes false with the scanned uid instead.
                    intent.putExtra("类别", true);
                    intent.putExtra("uid", BaseApplication.newInstance().getUid());
                    startActivity(intent);
                } else  {
                    Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                    intent.putExtra("brand_type", per[2]);
                    intent.putExtra("company_basic_info", BaseApplication.newInstance().getUid());
                    intent.putExtra("类别", true);
                    intent.putExtra("uid", BaseApplication.newInstance().getUid());
                    startActivity(intent);

                }
                break;
            // These three ids belong to the pop-up layout, so they only arrive after
            // showPopUpWindow has set popupWindow; each case dismisses it, which restores the
            // window alpha through the dismiss listener.
            case R.id.relativeLayout_root:
                popupWindow.dismiss();
                break;
            case R.id.button_company:
                Intent intent = new Intent(getActivity(), AddCompanyBrandActivity.class);
                intent.putExtra("single_line_alter", "企业认证");
                startActivity(intent);
                ToastUtil.showToast("开始企业品牌认证!");
                popupWindow.dismiss();
                break;
            case R.id.button_self:
                Intent intent2 = new Intent(getActivity(), AddCompanyBrandActivity.class);
                intent2.putExtra("single_line_alter", "个人认证");
                startActivity(intent2);
                ToastUtil.showToast("开始个人品牌!");
                popupWindow.dismiss();
                break;
            case R.id.imageView_red_two_dimension_code:
                // Request code 200 is not checked on return; onActivityResult treats any OK result
                // as a scan.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled scan is ignored without any message.
        if (resultCode == -1) {
            // content looks like ...?uid=...&type=...&app=...
            String content = data.getStringExtra("result_string");
            LogUtil.i("msg", "二维码内容" + content);
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast("二维码扫描失败!");
                return;
            }
            // Parameters are taken by position, not by name: for
            // "a?uid=12&type=groupInfo&app=Pridaria" the query splits into three pairs giving uid
            // 12, type groupInfo and app Pridaria, and pairs in another order would mix the values
            // up; pairs after the third are ignored.
            String[] res = content.split("\\?");
            String[] result = res.length > 1 ? res[1].split("&") : new String[0];
            if (result.length < 3) {
                ToastUtil.showToast("二维码扫描失败!");
                return;
            }
            String[] uid_array = result[0].split("=");
            String[] type_array = result[1].split("=");
            String[] app_array = result[2].split("=");
            // A pair with no "=" or with nothing after it splits to a single element and is
            // rejected here.
            if (uid_array.length < 2 || type_array.length < 2 || app_array.length < 2) {
                ToastUtil.showToast("二维码扫描失败!");
                return;
            }

            // If a pair holds more than one "=", only the text between the first and the second is
            // kept.
            String uid = uid_array[1];
            String type = type_array[1];
            String app = app_array[1];
            LogUtil.i("msg", "uid " + uid);
            LogUtil.i("msg", "type " + type);
            LogUtil.i("msg", "app " + app);
            // The "http" test runs on the whole scanned text, after the parameters have parsed. An
            // app other than "Pridaria", or a type other than the two handled, does nothing and
            // shows no message.
            if (content.contains("http")) {
                if (app.equals("Pridaria")) {
                    if (type.equals("userInfo")) {
                        Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                        intent.putExtra("类别", false);
                        intent.putExtra("company_basic_info", uid);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    } else if (type.equals("groupInfo")) {
                        Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                        // For a group the scanned uid value is sent as the tribe_id.
                        intent.putExtra("tribe_id", uid);
                        startActivity(intent);
                    }
                }
            } else {
                ToastUtil.showToast("二维码扫描失败!");
            }


        }
    }

    /**
     * Each label must match a case of the switch in initView; the second argument is handed to the
     * adapter with its label.
     */
    private List<IndustryData> getData() {
        List<IndustryData> list = new ArrayList<>();
        list.add(new IndustryData("合作伙伴", "start"));
        list.add(new IndustryData("礼品兑换", "center"));
        list.add(new IndustryData("我发表的动态", "center"));
        list.add(new IndustryData("我参与的活动", "center"));
        list.add(new IndustryData("我的积分", "center"));
        list.add(new IndustryData("我的收藏", "end"));
        list.add(new IndustryData("我发布的", "end"));
        list.add(new IndustryData("我的二维码", "start"));
        list.add(new IndustryData("账号绑定", "center"));
        list.add(new IndustryData("意见反馈", "end"));
        list.add(new IndustryData("设置", "single"));

        return list;
    }

    /**
     * Stays null until showPopUpWindow runs; the pop-up cases in onClick dismiss it.
     */
    PopupWindow popupWindow = null;

    /**
     * Sets the alpha of the whole activity window, from 0.0 transparent to 1.0 opaque, so
     * everything behind the pop-up dims, not only this fragment.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    private void showPopUpWindow() {
        View view = View.inflate(getActivity(), R.layout.identification_popupwindow, null);
        // Sized from DisplayUtil's width and height values and placed at 0,0 on the root layout so
        // that it covers the screen.
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(getActivity()), DisplayUtil.getDensity_Height(getActivity()));
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.linearLayout_root), Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Button button_company = (Button) view.findViewById(R.id.button_company);
        Button button_self = (Button) view.findViewById(R.id.button_self);
        RelativeLayout relativeLayout_root = (RelativeLayout) view.findViewById(R.id.relativeLayout_root);
        button_company.setOnClickListener(this);
        button_self.setOnClickListener(this);
        // The root is a listener too, so a tap anywhere outside the two buttons dismisses the
        // pop-up through onClick.
        relativeLayout_root.setOnClickListener(this);

        // Dimmed to 0.2 while shown; the dismiss listener sets it back to 1 whichever way the
        // pop-up closes.
        backgroundAlpha(0.2f);  //控制剩下的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void initHeadViewInfo() {
        if (level != null) {
            textView_level.setText("LV" + level);
        } else {
            textView_level.setText("LV0");
        }
        // An avatar value containing "http" is used as a full address; any other value is treated
        // as a path and appended to the application's image URL.
        if (avatar.contains("http")) {
            LogUtil.i("msg", "设置第三方图片");
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_pics, avatar);
        } else {
            LogUtil.i("msg", "头像地址 " + BaseApplication.newInstance().getImage_url() + avatar);
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_pics, BaseApplication.newInstance().getImage_url() + avatar);
        }
        // Only these three role values set the tag; any other type leaves the tag view as the
        // layout defines it.
        if (type.equals("军人")) {
            textView_tag.setBackgroundResource(R.mipmap.soldier);
            textView_tag.setText(type);

        } else if (type.equals("军迷")) {
            textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            textView_tag.setText(type);

        } else if (type.equals("军嫂")) {
            textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            textView_tag.setText(type);
        }
        // Any value other than "M", including an empty one, shows the other icon.
        if (sex.equals("M")) {
            imageView_gender.setImageResource(R.mipmap.man);
        } else {
            imageView_gender.setImageResource(R.mipmap.women);
        }
        // "0" in the location field shows the placeholder text instead.
        if (!user_array[10].equals("0")) {
            textView_location.setText(user_array[10]);
        } else {
            textView_location.setText("暂无");
        }
    }

    /**
     * Main-thread delivery lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MySelfEvent event) {
        String msg = event.getMsg();
        LogUtil.i("msg", "内容：" + msg);
        // The message uses the same "&&&&" layout as the stored profile, index 0 the avatar and
        // index 10 the location; unlike initHeadViewInfo, a location of "0" is shown as it is, and
        // level, tag and gender are not refreshed.
        String[] res = msg.split("&&&&");
        textView_location.setText(res[10]);
        if (res[0].contains("http")) {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_pics, res[0]);
        } else {
            ImageLoader.getInstance().disPlayImage(simpleDraweeView_pics, BaseApplication.newInstance().getImage_url() + res[0]);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in beforeInitView; without it EventBus would keep a
        // reference to the fragment and go on delivering events to it.
        EventBus.getDefault().unregister(this);

    }
}
