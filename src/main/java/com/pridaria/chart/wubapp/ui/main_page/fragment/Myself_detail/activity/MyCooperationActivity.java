/*
 * Loads the cooperation page address into a WebView with JavaScript on, and closes when the back
 * button is tapped.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

/**
 * 合作伙伴: 显示合作网页
 */
public class MyCooperationActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.my_cooperation_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        webView = findViewByIdNoCast(R.id.webView);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
        // JavaScript is turned on for the page. A plain WebViewClient keeps link navigation inside
        // this WebView instead of passing it to an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Loading here relies on initView having already found the WebView and set its settings
        // and client. If the page is loaded before that, the WebView is still unset.
        webView.loadUrl(UrlUitls.COOPERATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
