/*
 * Hosts two fragment pages in a ViewPager linked to a TabLayout: NotManagerFragment first, then
 * ManagedFragment. A back image closes the activity. The fragment array is filled in
 * beforeInitView, the adapter and tabs are built in initView, and the tab titles are set in
 * initData. The tabs must therefore exist before initData runs.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.ManagedFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.NotManagerFragment;

public class WaitManageActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The array has two slots; getCount returns its length, so the number of pages and tabs
     * follows the array size.
     */
    private Fragment [] fragments =new Fragment[2];
    @Override
    public int getContentViewId() {
        return R.layout.wait_manage_activity;
    }

    @Override
    public void beforeInitView() {
        fragments[0] = new NotManagerFragment();
        fragments[1] = new ManagedFragment();
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout)findViewByIdNoCast(R.id.tabLayout);
        viewPager = (ViewPager)findViewByIdNoCast(R.id.viewPager);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // setupWithViewPager creates one tab per adapter page. The adapter supplies no page
        // titles, so the titles are set afterwards in initData.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // Indexes 0 and 1 match fragments[0] and fragments[1]. getTabAt returns null if the tabs
        // have not yet been created in initView.
        tabLayout.getTabAt(0).setText("待回复");
        tabLayout.getTabAt(1).setText("已回复");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
