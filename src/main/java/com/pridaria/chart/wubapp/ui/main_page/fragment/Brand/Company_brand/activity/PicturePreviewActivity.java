/*
 * Full-screen picture viewer. `beforeInitView` reads a SendList from the intent and takes its path
 * list and starting index from it. `initView` then builds a ViewPager whose pages are zoomable
 * image views, each loaded by Glide from the application image base URL plus one path. Pages are
 * created on demand and kept by position in `mImageViews`, so `destroyItem` can remove them again.
 * The back button closes the screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.SendList;
import com.pridaria.chart.wubapp.view.ZoomImageView;

import java.util.List;

/**
 * 文件描述：查看大图
 */

public class PicturePreviewActivity extends BaseActivity{

    /**
     * Relative image paths, in page order.
     */
    private List<String> urls;
    private SendList sendList;
    /**
     * Index of the page to open first.
     */
    private int position;
    private List<ImageView> list;
    private ViewPager viewPager;
    /**
     * Page views indexed by page position; it is sized to the whole path list even though the
     * pager shows at most nine pages.
     */
    private ImageView[] mImageViews;

    @Override
    public int getContentViewId() {
        return R.layout.picture_preview_activity;
    }

    @Override
    public void beforeInitView() {
        sendList = (SendList) getIntent().getSerializableExtra("single_line_alter");
        urls = sendList.getList();
        position = sendList.getPosition();
        mImageViews = new ImageView[urls.size()];
    }

    @Override
    public void initView() {
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
        viewPager = (ViewPager) findViewByIdNoCast(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            /**
             * 获取布局中view的个数
             */
            public int getCount() {
                // Caps the page count at nine: twelve paths give 9 pages and four paths give 4
                // pages.
                return urls.size() <= 9 ? urls.size() : 9;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the exact view that `instantiateItem` stored for this position.
                container.removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The page key is the view itself, because `instantiateItem` returns the view it
                // added.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView imageView = new ZoomImageView(getApplicationContext());

                Glide.with(PicturePreviewActivity.this).load(BaseApplication.newInstance().getImage_url() + urls.get(position)).into(imageView);

                container.addView(imageView);
                mImageViews[position] = imageView;
                return imageView;
            }
        });
        // ViewPager clamps this index into the page range, so any index of nine or more opens the
        // last page.
        viewPager.setCurrentItem(position);//跳转到所选择的位置

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back://返回
                finish();
                break;
        }
    }
}
