/*
 * Sets up a ConvenientBanner in the constructor: it sets the pages from imageUrls, applies the
 * indicator images and starts automatic turning.
 */
package com.pridaria.chart.wubapp.utils;

import android.content.Context;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.entity.BannerData;

import java.util.List;

/**
 * 首页轮播图
 */
public class ConvenientBannerUtil {

    public ConvenientBannerUtil(Context context, ConvenientBanner banner, List<String> imageUrls, List<BannerData> data, int[] indicator) {
        // Pages turn every 3000 ms.
        banner.setPages(imageUrls).setPageIndicator(indicator).startTurning(3000);
    }
}
