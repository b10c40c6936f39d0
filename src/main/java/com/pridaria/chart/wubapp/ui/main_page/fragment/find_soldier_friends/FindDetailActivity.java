/*
 * Shows one item's web page in a WebView inside a pull-to-refresh scroll view, and lets the user
 * reload, comment on, like and share it. Page scripts reach the activity through the bridge named
 * android: startFunction opens a comment editor whose text returns in onActivityResult and is
 * posted by addComments, and praiseClick posts a like action. The share button opens a popup whose
 * buttons, like the toolbar, all land in onClick. The id and uid read in beforeInitView feed every
 * page, share and request URL, so that method must run before initView and initData.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class FindDetailActivity extends BaseActivity {

    private WebView webView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView textView_network_status;
    private ProgressBar pg1;
    /**
     * Filled from the launching Intent and BaseApplication in beforeInitView; the network methods
     * read uid into locals of their own instead of using this field.
     */
    private String uid,id,introduce,title,img,content;
    /**
     * Share payload built once in initData and reused by every share button in the popup.
     */
    private UMWeb web;
    /**
     * Only links whose host equals this value load inside the WebView; every other link is handed
     * to an external app.
     */
    private static final String PAGE_HOST = "api.sample-host.example";

    /**
     * True only for an http or https scheme, case ignored, and a host exactly equal to PAGE_HOST;
     * a subdomain, another scheme such as mailto, or a URL with no host (null, which
     * equalsIgnoreCase rejects) all give false.
     */
    private boolean isPageHostUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && PAGE_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Called by page script through the android bridge; it is the only path that opens the comment
     * editor, whose text comes back through onActivityResult.
     */
    @JavascriptInterface
    public void startFunction() {
        // uid is read again here rather than taken from the field, so a login completed after the
        // page opened is seen; a uid of "0" sends the user to login instead of the editor.
        uid = BaseApplication.newInstance().getUid();
        if (uid.equals("0")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this,MultiplyAlterActivity.class);
            intent.putExtra("multiply_alter","评论");
            // Request code 200 marks this launch, but onActivityResult branches on resultCode
            // alone.
            startActivityForResult(intent,200);
        }
    }

    /**
     * Bridge entry for the like control: the page's action string is forwarded unchanged together
     * with this activity's item id.
     */
    @JavascriptInterface
    public void praiseClick(String action) {
        zanAddOrCancel(action,id);

    }

    @Override
    public int getContentViewId() {
        return R.layout.find_detail_activity;
    }

    @Override
    public void beforeInitView() {
        uid = BaseApplication.newInstance().getUid();
        // A missing extra gives null, and string concatenation writes a null id into the page URLs
        // as the text "null".
        id = getIntent().getStringExtra("id");
        introduce = getIntent().getStringExtra("introduce");
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");

    }

    @Override
    public void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pg1 = (ProgressBar) findViewByIdNoCast(R.id.progressBar);
        webView = (WebView) findViewByIdNoCast(R.id.webView);
        // JavaScript must stay enabled for the page to call startFunction and praiseClick through
        // the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        LogUtil.i("msg", "发现详情地址:http://api.sample-host.example/web/find/find.html?id/" + id + "/uid/" + uid);
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.imageView_share)});
        // With no network the WebView is hidden and the status text is set with code 4 instead of
        // loading; tapping that text later retries through onClick.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            webView.setVisibility(View.GONE);
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4,this,webView);
        } else {
            // id and uid travel as path segments; the refresh listener, onClick and addComments
            // each rebuild this same string, so a change to it must be made in all of them.
            webView.loadUrl("http://api.sample-host.example/web/find/find.html?id/" + id + "/uid/" + uid);
        }
        // Registers this activity with page scripts under the name android, which is how the page
        // calls startFunction and praiseClick.
        webView.addJavascriptInterface(this,"android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!NetWorkUtil.isNetDeviceAvailable(FindDetailActivity.this)) {
                    webView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,4,FindDetailActivity.this,webView);
                } else if (isPageHostUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.i("msg", "无法打开地址:" + url);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    textView_network_status.setVisibility(View.GONE);
                    pg1.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // onRefreshComplete is posted to the scroll view's queue rather than called
                    // inside this callback, so it runs after the current pass completes.
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,3,FindDetailActivity.this,webView);
                    webView.setVisibility(View.GONE);
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form and
                // is set before the reload starts.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!NetWorkUtil.isNetDeviceAvailable(FindDetailActivity.this)) {
                    webView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status,4,FindDetailActivity.this,webView);
                } else {
                    webView.loadUrl("http://api.sample-host.example/web/find/find.html?id/" + id + "/uid/" + uid);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });

        // The status text doubles as a retry button: it reloads when online, or opens network
        // settings when still offline.
        setOnClick(new View[]{textView_network_status});
    }

    @Override
    public void initData() {
        // The share link points at the share page with the same id and uid; the copy-address case
        // in onClick builds the same string separately, so the two must change together.
        web = new UMWeb("http://api.sample-host.example/web/find/findshare.html??id/" + id + "/uid/" + uid);//连接地址
        web.setTitle(title);//标题
        // The thumbnail URL is the application's image base joined directly to img, with no
        // separator added.
        UMImage image = new UMImage(this, BaseApplication.newInstance().getImage_url() + img);//网络图片

        web.setThumb(image);  //缩略图
        web.setDescription(introduce);//描述
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_network_status:
                if (NetWorkUtil.isNetDeviceAvailable(this)){
                    webView.loadUrl("http://api.sample-host.example/web/find/find.html?id/" + id + "/uid/" + uid);
                }else{
                    NetWorkUtil.setNetworkMethod(this);
                }
                break;
            case R.id.imageView_share:
                openPop2();
                break;
            // Tapping the dimmed area around the buttons closes the popup, and its dismiss
            // listener restores full window opacity.
            case R.id.linearLayout_root_popUpWindow:
                // These popup cases can only be reached from views inside a popup that openPop2
                // has just created, so popupWindow is set whenever they run.
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_qq_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_wx_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_wb_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_friend_circle_share:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_copy_address:
                // Copies the share URL, not the in-app page URL, then confirms with a toast.
                NetWorkUtil.copy_address("http://api.sample-host.example/web/find/findshare.html??id/" + id + "/uid/" + uid,this);
                ToastUtil.showToast("复制地址成功");
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Posts a top-level comment: to_uid is fixed at "0", body is the editor text and discover_id
     * is the item id. On success the page reloads so the new comment shows; on failure a long
     * toast appears and the text is not kept.
     */
    private void addComments(String body) {
        // This local uid shadows the field, so the reload on success uses the uid read at post
        // time.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("to_uid", "0"));
        list.add(new OkHttpUtil.Param("body", body));
        list.add(new OkHttpUtil.Param("discover_id", id));
        LogUtil.i("msg", "uid" + uid);
        LogUtil.i("msg", "body" + body);
        LogUtil.i("msg", "discover_id" + id);
        LogUtil.i("msg", "发现评论地址:" + UrlUitls.getApiAddress("/api/v1/discover/addcomment", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/discover/addcomment", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "评论：" + response.toString());
                webView.loadUrl("http://api.sample-host.example/web/find/find.html?id/" + id + "/uid/" + uid);
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // resultCode 300 means the comment editor returned text under single_line_alter, which is
        // then posted; any other code, including a cancelled editor, posts nothing.
        if (resultCode == 300) {
            String content = data.getStringExtra("single_line_alter");
            addComments(content);
        }
    }

    /**
     * Replaced by each openPop2 call and null until the share button is first tapped.
     */
    PopupWindow popupWindow = null;

    /**
     * Builds a screen-sized popup from the share layout, routes all its buttons to onClick, shows
     * it at the bottom-left of the root layout, and dims the window until the popup is dismissed.
     */
    private void openPop2() {
        View popView = LayoutInflater.from(this).inflate(R.layout.share_two_dimension_code_view, null);
        popupWindow = new PopupWindow(popView, DisplayUtil.getDensity_Width(this), DisplayUtil.getDensity_Height(this));
        LinearLayout linearLayout_root_popUpWindow = (LinearLayout) popView.findViewById(R.id.linearLayout_root_popUpWindow);
        linearLayout_root_popUpWindow.setOnClickListener(this);
        LinearLayout linearLayout_qq_share = (LinearLayout) popView.findViewById(R.id.linearLayout_qq_share);
        LinearLayout linearLayout_wx_share = (LinearLayout) popView.findViewById(R.id.linearLayout_wx_share);
        LinearLayout linearLayout_wb_share = (LinearLayout) popView.findViewById(R.id.linearLayout_wb_share);
        LinearLayout linearLayout_friend_circle_share = (LinearLayout) popView.findViewById(R.id.linearLayout_friend_circle_share);
        LinearLayout linearLayout_copy_address = (LinearLayout) popView.findViewById(R.id.linearLayout_copy_address);
        linearLayout_qq_share.setOnClickListener(this);
        linearLayout_wx_share.setOnClickListener(this);
        linearLayout_wb_share.setOnClickListener(this);
        linearLayout_friend_circle_share.setOnClickListener(this);
        linearLayout_copy_address.setOnClickListener(this);
        popupWindow.setAnimationStyle(R.style.AnimationFadeBottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout_root), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        // The dim level 0.2 is undone only by the dismiss listener below, so every path that
        // closes the popup must go through dismiss.
        backgroundAlpha(0.2f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Reports each share outcome with a short toast naming the platform; onStart does nothing, and
     * onError also logs the throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(FindDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FindDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FindDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls release on the same share SDK instance that onActivityResult forwards results to,
        // after the base teardown.
        UMShareAPI.get(this).release();
    }


    //点赞或取消点赞
    private void zanAddOrCancel(String action, String id) {
        // Sends the page's action string unchanged, with the item id as active_id; a successful
        // response is only logged, so nothing in the activity or page is reloaded here.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("action", action));
        list.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid：" + uid);
        LogUtil.i("msg", "active_id：" + id);
        LogUtil.i("msg", UrlUitls.getApiAddress("/api/v1/active/score",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score",true), new OkHttpUtil.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg",response.toString());
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * Sets the alpha of the whole activity window: 0.2 while the share popup is open and 1 after
     * dismissal; the value is applied as given, with no clamping.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
