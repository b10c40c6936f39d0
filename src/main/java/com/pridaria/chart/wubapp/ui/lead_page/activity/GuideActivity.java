/*
 * Shows a three-page first-launch guide and, on later launches, sends the user straight to
 * MainActivity. beforeInitView reads the IsFirstUse flag from private SharedPreferences and clears
 * it on the first entry. initView finds the pager, builds the three fragments and their indicator
 * views, and listens for page changes. initData then attaches an adapter over that fragment list,
 * so it must run after initView. Each page change calls setLeadPoint to move the checked
 * indicator.
 */
package com.pridaria.chart.wubapp.ui.lead_page.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.lead_page.fragment.GuideFragment1;
import com.pridaria.chart.wubapp.ui.lead_page.fragment.GuideFragment2;
import com.pridaria.chart.wubapp.ui.lead_page.fragment.GuideFragment3;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.utils.commom.IntentUtil;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
    private ViewPager viewpagerLead;
    /**
     * One indicator per guide page; its length must match the three fragments added in initView,
     * because setLeadPoint walks this array by index.
     */
    private CheckedTextView[] checkedTextViews=new CheckedTextView[3];
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;
    private SharedPreferences sharedPreferences;

    @Override
    public int getContentViewId() {
        return R.layout.guide_activity;
    }

    @Override
    public void beforeInitView() {
        //取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        sharedPreferences=getSharedPreferences("IsFirstUse",Activity.MODE_PRIVATE);
        boolean isFirstEnter = sharedPreferences.getBoolean("IsFirstUse", true);
        LogUtil.i("msg","isFirstEnter "+isFirstEnter);
        if (!isFirstEnter) {
            IntentUtil.openActivity(this,MainActivity.class);
            finish();

        }else {
            // Cleared before the guide is shown, and commit writes synchronously, so the guide
            // appears only once even if the user leaves it partway through.
            sharedPreferences.edit().putBoolean("IsFirstUse",false).commit();
        }
    }

    @Override
    public void initView() {
        viewpagerLead= (ViewPager) findViewById(R.id.viewpagerLead);
        checkedTextViews[0]= (CheckedTextView) findViewByIdNoCast(R.id.ct_1);
        checkedTextViews[1]= (CheckedTextView) findViewByIdNoCast(R.id.ct_2);
        checkedTextViews[2]= (CheckedTextView) findViewByIdNoCast(R.id.ct_3);
        fragments=new ArrayList<>();
        fragments.add(new GuideFragment1());
        fragments.add(new GuideFragment2());
        fragments.add(new GuideFragment3());
        // Only onPageSelected does anything: it keeps the checked indicator on the current page.
        viewpagerLead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setLeadPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void initData() {
       adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
           @Override
           public Fragment getItem(int position) {
               // Returns the same prebuilt instances; FragmentPagerAdapter calls getItem only when
               // it has no fragment yet for that position.
               return fragments.get(position);
           }

           @Override
           public int getCount() {
               // Gives 0 if the adapter is queried before initView fills the list; after that the
               // count is 3.
               return fragments==null?0:fragments.size();
           }
       };
        viewpagerLead.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * 切换不同的引导页时的选中状态
     */
    public void setLeadPoint(int position){
        // For example, position 1 checks ct_2 and unchecks ct_1 and ct_3; a position outside 0 to
        // 2 unchecks all three.
        for(int i=0;i<checkedTextViews.length;i++){
            if(i==position){
                checkedTextViews[i].setChecked(true);
            }else {
                checkedTextViews[i].setChecked(false);
            }
        }
    }
}
