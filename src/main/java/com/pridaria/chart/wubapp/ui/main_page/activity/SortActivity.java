/*
 * A ranking screen with two tabs, a day list and an overall list, each shown by a fragment in a
 * ViewPager. beforeInitView fills the fragment list, and initView gives the pager an adapter
 * backed by that list and links the TabLayout to it. initData then titles the tabs, which needs
 * the tabs that setupWithViewPager created.
 */
package com.pridaria.chart.wubapp.ui.main_page.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.AllSortFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.DaySortFragment;
import com.pridaria.chart.wubapp.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单页面
 */
public class SortActivity extends BaseActivity {
    private ImageView imageViewBack;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The order in which fragments are added fixes the tab index: 0 is the day list, 1 is the
     * overall list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.sort_activity;
    }

    @Override
    public void beforeInitView() {
        //添加fragment
        fragments.add(new DaySortFragment());
        // The status bar color is set before the views are looked up.
        fragments.add(new AllSortFragment());
        //设置状态栏颜色
        WindowUtils.setStatusBarColor(this, getResources().getColor(R.color.main_page_status));

    }

    @Override
    public void initView() {

        imageViewBack = (ImageView) findViewByIdNoCast(R.id.imageViewBack);
        viewPager = (ViewPager) findViewByIdNoCast(R.id.viewPager);
        tabLayout = (TabLayout) findViewByIdNoCast(R.id.tabLayout);
        //设置viewpager的适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The same two fragment instances from the list are returned for their positions.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // setupWithViewPager makes one tab per adapter page, two here. The adapter supplies no
        // page titles, so the tabs get their text in initData.
        tabLayout.setupWithViewPager(viewPager);
        setOnClick(new View[]{imageViewBack});
    }

    @Override
    public void initData() {
        // getTabAt(0) and getTabAt(1) exist because the fragment list holds exactly two entries.
        // The titles follow the fragment order.
        tabLayout.getTabAt(0).setText("日榜");
        tabLayout.getTabAt(1).setText("总榜");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
        }
    }
}
