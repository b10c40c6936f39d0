/*
 * Shows the current user's coupon-exchange web page in a WebView inside a pull-to-refresh scroll
 * view. initView wires everything up. It loads the page, or shows a network-status message when no
 * network device is available. It keeps link taps inside the same WebView. It lets the
 * WebChromeClient progress callback switch between the progress bar and the page. Pull-down
 * reloads the page, and the refresh ends only when progress reaches 100 or no network is found;
 * pull-up just ends the refresh. The back key walks the WebView history before leaving the
 * activity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;

/**兑换优惠券
 */
public class PresentExchangeActivity extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshScrollView;
    private ProgressBar pg1;
    private WebView webView;
    private TextView textView_network_status;

    @Override
    public int getContentViewId() {
        return R.layout.present_exchange_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pg1 = (ProgressBar) findViewByIdNoCast(R.id.progressBar);
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewByIdNoCast(R.id.pull_refresh_grid);
        webView = (WebView) findViewByIdNoCast(R.id.webView);
        // Only the back image is registered as a click source here; onClick sends it to finish.
        setOnClick(findViewByIdNoCast(R.id.imageView_back));

        WebSettings settings = webView.getSettings();
        // Enabled before any loadUrl call below, so the first page load already runs the page's
        // scripts.
        settings.setJavaScriptEnabled(true);
        //使用webView调用web协议
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }

        });

        // The device is checked before the first load. Without a network device the WebView is
        // hidden and the status text gets mode 4, the same mode that link taps and pull-down use
        // below. Otherwise the page is requested with the uid from BaseApplication appended to the
        // path.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            webView.setVisibility(View.GONE);
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, webView);
        }else {
            webView.loadUrl("http://api.service.example/web/download/coupon.html?uid/" + BaseApplication.newInstance().getUid());
        }
        //设置可以用webview打开网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  // Every link tap repeats the network check, so a lost connection shows the
                  // status text instead of a failed page. Returning true in both branches marks
                  // the tap as handled and keeps navigation inside this WebView.
                  if (!NetWorkUtil.isNetDeviceAvailable(PresentExchangeActivity.this)){
                      webView.setVisibility(View.GONE);
                      NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4,PresentExchangeActivity.this,webView);
                  }else {
                      view.loadUrl(url);//使用当前WebView处理跳转
                  }
                 return true;
            }

        });

        //设置WevChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {

            //进度监听方法
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 when a load finishes. Only then is the page shown and any
                // pending pull-to-refresh ended, so a pull-down reload keeps its spinner until the
                // page is done. onRefreshComplete is posted to the view's queue, so it runs after
                // this callback returns.
                if (newProgress == 100) {
                    textView_network_status.setVisibility(View.GONE);
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                    webView.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    // Any value below 100, for example 40, keeps the page hidden, shows status
                    // mode 3 and moves the progress bar to 40.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, PresentExchangeActivity.this, webView);
                    webView.setVisibility(View.GONE);
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Labels the pull header with the current date and time in abbreviated form before
                // the reload starts.
                String updateTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updateTime);
                // Without a network the refresh is ended at once. With one, only the reload is
                // started, and the refresh ends in onProgressChanged when progress hits 100.
                if (!NetWorkUtil.isNetDeviceAvailable(PresentExchangeActivity.this)){
                    webView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, PresentExchangeActivity.this, webView);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }else {
                    webView.loadUrl("http://api.service.example/web/download/coupon.html?uid/" + BaseApplication.newInstance().getUid());
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing more to load, so it ends the refresh immediately and shows a
                // toast.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });
    }
    @Override
    public void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            // A tap on the status text opens the network settings when no network device is
            // available, and otherwise reloads the coupon page with the current uid.
            case R.id.textView_network_status:
                LogUtil.i("msg","点了textView");
                if (!NetWorkUtil.isNetDeviceAvailable(this)){
                    NetWorkUtil.setNetworkMethod(this);
                }else {
                    webView.loadUrl("http://api.service.example/web/download/coupon.html?uid/" + BaseApplication.newInstance().getUid());
                }
                break;
        }
    }

    /**
     * Back first steps through pages opened inside the WebView; the default back handling closes
     * the activity only when there is no history left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆写返回键方法，当webView能返回时就执行webView返回，否则就执行系统默认返回键操作
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
