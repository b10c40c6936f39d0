/*
 * Shows two brand pages, company and personal, in a ViewPager tied to a TabLayout, under a header
 * label whose text and click action depend on a colon-separated brand record in the
 * "brand_percent" SharedPreferences. initPercentData parses that record into percent, brand_id and
 * brand_type; it runs in beforeInitView, so initData can read percent. A click on the label parses
 * the record again. If the first field is "0" it opens a full-screen popup that starts
 * AddCompanyBrandActivity; otherwise it opens BrandDetailActivity. EventBus messages and result
 * code 8888 also relabel the header, and the EventBus registration made in beforeInitView is
 * removed in onDestroy.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.events.MessageEvent;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.Company_Brand_Fragment2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.Self_Brand_Fragment2;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandFragment extends BaseFragment {

    private TabLayout tabLayoutBrand;
    private ViewPager viewpagerBrand;
    /**
     * The list order sets the page order: index 0 is the company page and index 1 is the personal
     * page, matching the title order in initData.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> listTitle;
    private TextView textView_identification;
    /**
     * One Intent is shared by both popup buttons, and each click overwrites its
     * "single_line_alter" extra before starting it.
     */
    private Intent intent;
    /**
     * Holds the split brand record by position: [0] percent, [1] brand id, [2] brand type.
     */
    private String[] array = null;
    private String brand_info;
    private String percent;
    private String brand_type;
    private String brand_id;
    /**
     * Assigned by showPopUpWindow; the popup click cases in onClick dismiss it.
     */
    PopupWindow popupWindow = null;


    @Override
    protected int getResource() {
        return R.layout.brand_fragment;
    }

    @Override
    protected void beforeInitView() {
        // Pairs with the unregister in onDestroy, so events stop once the fragment is destroyed.
        EventBus.getDefault().register(this);
        fragments.add(new Company_Brand_Fragment2());
        fragments.add(new Self_Brand_Fragment2());
        intent = new Intent(getActivity(), AddCompanyBrandActivity.class);
        // Loads percent here because initData compares it with "0".
        initPercentData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String msg = event.getMsg();
        LogUtil.i("msg", "内容：" + msg);
        // ThreadMode.MAIN delivers the event on the UI thread, so the label can be set directly.
        textView_identification.setText(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View rootView) {
        textView_identification = (TextView) findViewByIdNoCast(R.id.textView_identification);
        setOnClick(textView_identification);
        tabLayoutBrand = (TabLayout) findViewByIdNoCast(R.id.tabLayoutBrand);
        viewpagerBrand = (ViewPager) findViewByIdNoCast(R.id.viewpagerBrand);
        // A child fragment manager is used because the pages are nested inside this fragment; the
        // adapter returns the prebuilt instances and never creates new ones.
        viewpagerBrand.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Creates one tab per adapter page, so getTabAt(0) and getTabAt(1) exist in initData.
        tabLayoutBrand.setupWithViewPager(viewpagerBrand);
    }

    @Override
    protected void initData() {
        //对tab的title初始化
        listTitle = new ArrayList<>();
        listTitle.add("企业品牌");
        listTitle.add("个人品牌");
        for (int i = 0; i < listTitle.size(); i++) {
            tabLayoutBrand.getTabAt(i).setText(listTitle.get(i));
        }

        // For example, a record of "0:12:company" gives "认证"; any other first field gives "品牌".
        if (!percent.equals("0")) {
            textView_identification.setText("品牌");
        } else {
            textView_identification.setText("认证");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_identification:
                // Re-reads preferences so a record saved after the view was built is used.
                initPercentData();
                LogUtil.i("msg", "完善度1: " + percent);
                // The break skips the detail launch when the brand is not yet certified.
                if (percent.equals("0") || array[0].equals("0")) {
                    showPopUpWindow();
                    break;
                }

                String uid = BaseApplication.newInstance().getUid();
                SharedPreferences sp = getActivity().getSharedPreferences("self", Context.MODE_PRIVATE);
                String str = sp.getString("self", "");
                // The "self" preference is split on "&&&&"; for "a&&&&b&&&&c&&&&d", arr[3] is "d"
                // and is sent as industry.
                String[] arr = str.split("&&&&");

                Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                intent.putExtra("industry", arr[3]);
                // The same uid is sent under both keys.
                intent.putExtra("company_basic_info", uid);
                intent.putExtra("uid", uid);
                intent.putExtra("类别", true);
                LogUtil.i("msg", "品牌类型:" + array[2]);
                // Any type other than "personal" is sent as "company".
                if (array[2].equals("personal")) {
                    intent.putExtra("brand_type", "personal");
                } else {
                    intent.putExtra("brand_type", "company");
                }
                startActivity(intent);
                break;
            case R.id.button_company:
                this.intent.putExtra("single_line_alter", "企业认证");
                startActivity(this.intent);
                ToastUtil.showToast("开始企业品牌认证!");
                popupWindow.dismiss();
                break;
            case R.id.button_self:
                this.intent.putExtra("single_line_alter", "个人认证");
                startActivity(this.intent);
                ToastUtil.showToast("开始个人品牌!");
                popupWindow.dismiss();
                break;
            // A tap on the popup's root layout closes it without starting anything.
            case R.id.relativeLayout_root:
                popupWindow.dismiss();
                break;

        }
    }

    //当未认证的时候弹出这个选择框
    private void showPopUpWindow() {
        View view = View.inflate(getActivity(), R.layout.identification_popupwindow, null);
        // Sized to the screen width and height from DisplayUtil, so it covers the whole screen.
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(getActivity()), DisplayUtil.getDensity_Height(getActivity()));
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout_title), Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Button button_company = (Button) view.findViewById(R.id.button_company);
        Button button_self = (Button) view.findViewById(R.id.button_self);
        RelativeLayout relativeLayout_root = (RelativeLayout) view.findViewById(R.id.relativeLayout_root);
        button_company.setOnClickListener(this);
        button_self.setOnClickListener(this);
        relativeLayout_root.setOnClickListener(this);

        // Dims the host window while the popup is showing; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.2f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8888 is handled, and requestCode is not checked.
        if (resultCode == 8888) {
            LogUtil.i("msg", "执行了onActivityResult");
            SharedPreferences sp = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
            String brand_percent_brand = sp.getString("brand_percent", "");
            // Only the first field is used here; the percent, brand_type and brand_id fields are
            // not updated.
            String[] arr_brand = brand_percent_brand.split(":");
            if (!arr_brand[0].equals("0")) {
                textView_identification.setText("品牌");
            } else {
                textView_identification.setText("认证");
            }
        }
    }

    //弹出背景渐变
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //初始化品牌的信息
    private void initPercentData() {
        SharedPreferences sp_brand_percent = getActivity().getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        brand_info = sp_brand_percent.getString("brand_percent", "");
        LogUtil.i("msg", "品牌信息:" + brand_info);
        // An empty preference leaves array holding its previous split.
        if (!TextUtils.isEmpty(brand_info)) {
            array = brand_info.split(":");
        }
        // Fields are taken by position, so the record must keep the percent:id:type order.
        percent = array[0];
        brand_type = array[2];
        brand_id = array[1];
        for (int i = 0; i < array.length; i++) {
            LogUtil.i("msg", "完善度信息:" + array[i]);
        }

        if (array != null) {
            LogUtil.i("msg", "完善度2: " + array[0]);
        }
    }
}
