/*
 * Shows one activity's H5 detail page in a WebView and builds native join, comment, like and share
 * actions around it. The page URL and the share URL both append the query string passed in the
 * "self" extra. Page script calls startFunction and praiseClick through a bridge named "android",
 * and both act only while the last page that started loading is on the app's own host. Comment
 * text comes back from MultiplyAlterActivity through onActivityResult and is posted by
 * addComments. Join and comment replies with status 4001 are retried once, guarded by per-action
 * flags that each user-started attempt resets.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseCommentRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseWantJoinData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseWantJoinRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDetailActivity2 extends BaseActivity {
    private WebView webView;
    /**
     * Query string read from the "self" extra; it is appended to the active.html URL on every load
     * and reload, and to the shareactive.html URL used for sharing and copying.
     */
    private String content;
    private Button button_join;
    private ProgressBar pg1;
    private TextView textView_network_status;//点击刷新网络
    /**
     * Activity id from the "id" extra, sent as active_id by the join, comment and like requests.
     */
    private String id;
    private String uid;
    /**
     * Built once in initData and reused by all four platform share buttons in the popup.
     */
    private UMWeb web;
    private String introduce;
    private String title;
    /**
     * Read through getIntExtra, so a missing extra gives 0, which initData treats as "never
     * expires"; compared against current_time in seconds.
     */
    private long express_time;//活动过期时间
    private long current_time;
    private String img;
    private PullToRefreshScrollView pullToRefreshScrollView;//下拉刷新
    /**
     * Stays null until openPop2 first runs; each later call replaces it with a new window, and the
     * popup click cases in onClick dismiss whichever is current.
     */
    PopupWindow popupWindow = null;
    private volatile boolean ownPageShown = false;//当前显示的是否为本站H5页面
    private boolean joinTokenRetried = false;//参加活动是否已因token过期重试过
    private boolean commentTokenRetried = false;//评论是否已因token过期重试过

    /**
     * Returns true only for http or https URLs whose host matches the app's H5 host, ignoring
     * case. A null URL, a file: URL or any other host gives false, so the bridge methods ignore
     * calls from such pages.
     */
    private static boolean isOwnPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "api.app.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Called from page script as android.startFunction(). When uid is "0" it opens LoginActivity.
     * Otherwise it opens the text-entry screen with request code 200, and the entered comment
     * returns through onActivityResult.
     */
    @JavascriptInterface
    public void startFunction() {
        if (!ownPageShown) {
            return;
        }
        uid = BaseApplication.newInstance().getUid();
        if (uid.equals("0")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MultiplyAlterActivity.class);
            intent.putExtra("multiply_alter", "评论");
            startActivityForResult(intent, 200);
        }
    }

    /**
     * The page supplies only the action; the activity id always comes from this screen's own id
     * field.
     */
    @JavascriptInterface
    public void praiseClick(String action) {
        if (!ownPageShown) {
            return;
        }
        zanAddOrCancel(action, id);
    }


    @Override
    public int getContentViewId() {
        return R.layout.exercise_detail_activity2;
    }

    /**
     * Reads every extra before initView and initData use them; content in particular must be set
     * before any URL is built.
     */
    @Override
    public void beforeInitView() {
        content = getIntent().getStringExtra("self");
        LogUtil.i("msg", "活动详情地址:" + content);
        id = getIntent().getStringExtra("id");
        introduce = getIntent().getStringExtra("introduce");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        LogUtil.i("msg", "活动id" + id);
        express_time = getIntent().getIntExtra("exp_time", 0);
        // Seconds since the epoch, to match express_time; for example 1234567 ms becomes 1234
        // after the integer division.
        current_time = System.currentTimeMillis() / 1000;
        LogUtil.i("msg", "当前时间:" + current_time);
        LogUtil.i("msg", "过期时间:" + express_time);
    }


    @Override
    public void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        pg1 = (ProgressBar) findViewByIdNoCast(R.id.progressBar);
        button_join = (Button) findViewByIdNoCast(R.id.button_join);
        webView = (WebView) findViewByIdNoCast(R.id.webView);
        // 访问H5 网页（这里使用的是我们自己的H5 网页）
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        LogUtil.i("msg", "活动详情地址:" + "http://api.app.example/web/h5/active.html?" + content);
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back), button_join, findViewByIdNoCast(R.id.imageView_share)});
        // With no network the page is not loaded at all; the WebView is hidden and the status text
        // is shown in mode 4, and tapping it later retries from onClick.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            webView.setVisibility(View.GONE);
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, this, webView);
        } else {
            webView.loadUrl("http://api.app.example/web/h5/active.html?" + content);
        }
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "android".
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of every page load, so navigating to any other host clears
                // the flag before that page's scripts can reach the bridge.
                ownPageShown = isOwnPage(url);
                super.onPageStarted(view, url, favicon);
            }

            //设置不用系统浏览器打开,直接显示在当前Webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every link inside this WebView: online it loads the URL
                // here, and offline it swaps to the status view instead of navigating.
                if (!NetWorkUtil.isNetDeviceAvailable(ExerciseDetailActivity2.this)) {
                    webView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, ExerciseDetailActivity2.this, webView);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Only a complete load shows the page, hides the progress bar and status text, and
                // ends a running pull-to-refresh; the completion call is posted so it runs later
                // on the UI thread.
                if (newProgress == 100) {
                    textView_network_status.setVisibility(View.GONE);
                    pg1.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    // Any partial progress hides the WebView and shows the status text in mode 3
                    // with the progress bar set to the current percentage, for example 40 out of
                    // 100.
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, ExerciseDetailActivity2.this, webView);
                    webView.setVisibility(View.GONE);
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        // Pull-down reloads the detail page; on the online path the refresh indicator is closed by
        // onProgressChanged reaching 100, while the offline path closes it itself because no load
        // progress will arrive.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                //刷新数据
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!NetWorkUtil.isNetDeviceAvailable(ExerciseDetailActivity2.this)) {
                    webView.setVisibility(View.GONE);
                    NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, ExerciseDetailActivity2.this, webView);
                    pullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                } else {
                    webView.loadUrl("http://api.app.example/web/h5/active.html?" + content);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing more to load, so it ends the refresh right away and tells
                // the user there is no more content.
                pullToRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
                ToastUtil.showToast("没有更多内容啦");
            }
        });
        // Makes the status text a retry button handled in onClick.
        setOnClick(new View[]{textView_network_status});
    }

    @Override
    public void initData() {
        LogUtil.i("msg", "活动介绍:" + introduce);
        LogUtil.i("msg", "活动图:" + img);
        // The shared link points to the share version of the page with the same query string as
        // the detail page.
        web = new UMWeb("http://api.app.example/web/h5/shareactive.html?" + content);
        web.setTitle(title);
        // The share image URL is the application's image base URL with img appended; the launcher
        // icon serves as the image's own thumbnail.
        UMImage image = new UMImage(this, BaseApplication.newInstance().getImage_url() + img);
        UMImage thumb = new UMImage(this, R.mipmap.ic_launcher);
        image.setThumb(thumb);
        web.setThumb(image);
        if (!StringUtil.isEmpty(introduce)) {
            web.setDescription(introduce);
        }
        //如果后台返回的时间是0，表示活动未过期
        if (express_time != 0) {
            //表示当前时间已经过了过期时间
            if (current_time > express_time) {
                button_join.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
                button_join.setText("活动过期");
                button_join.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Offline, the tap opens the device network settings through NetWorkUtil; online, it
            // reloads the detail page.
            case R.id.textView_network_status:
                LogUtil.i("msg", "点了textView");
                if (!NetWorkUtil.isNetDeviceAvailable(this)) {
                    NetWorkUtil.setNetworkMethod(ExerciseDetailActivity2.this);
                } else {
                    webView.loadUrl("http://api.app.example/web/h5/active.html?" + content);
                }
                break;
            case R.id.imageView_share:
                openPop2();
                break;
            case R.id.button_join:
                // The uid is read again on each tap so a login made after the screen opened is
                // seen. Clearing joinTokenRetried lets each tap make one 4001 retry of its own.
                uid = BaseApplication.newInstance().getUid();
                if (uid.equals("0")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    joinTokenRetried = false;
                    getExerciseJoinInfo();
                }
                break;
            // Tapping the popup's root area, outside the share buttons, closes it.
            case R.id.linearLayout_root_popUpWindow:
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_qq_share:
                // Each platform case shares the same web object with umShareListener as callback,
                // then closes the popup.
                new ShareAction(ExerciseDetailActivity2.this).setPlatform(SHARE_MEDIA.QQ).
                        withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_wx_share:
                new ShareAction(ExerciseDetailActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN).
                        withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_wb_share:
                new ShareAction(ExerciseDetailActivity2.this).setPlatform(SHARE_MEDIA.SINA).
                        withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_friend_circle_share:
                new ShareAction(ExerciseDetailActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
                break;
            case R.id.linearLayout_copy_address:
                // Copies the share URL, not the detail URL, and confirms it with a toast.
                NetWorkUtil.copy_address("http://api.app.example/web/h5/shareactive.html?" + content, this);
                ToastUtil.showToast("复制地址成功");
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Posts uid and active_id to the join endpoint and parses the reply with Gson. Status 200 with
     * data status 1 and rest_number above 0 opens ExerciseWantJoinActivity with the data object
     * under the "title" key. rest_number 0 shows a "full" toast, and any other data status an
     * "expired" toast. Status 4001 calls getLoginToken and retries once, status 5000 shows "无数据",
     * and any other status does nothing.
     */
    private void getExerciseJoinInfo() {
        uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        params.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid" + uid);
        LogUtil.i("msg", "active_id" + id);
        LogUtil.i("msg", "参加活动数据地址:" + UrlUitls.getApiAddress("/api/v1/active/join", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/join", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "我要参加数据:" + response.toString());
                ExerciseWantJoinRoot root = new Gson().fromJson(response.toString(), ExerciseWantJoinRoot.class);
                if (root.getStatus() == 200) {
                    ExerciseWantJoinData exerciseWantJoinData = root.getData();
                    if (exerciseWantJoinData.getStatus() == 1) {
                        if (exerciseWantJoinData.getRest_number() > 0) {
                            Intent intent = new Intent(ExerciseDetailActivity2.this, ExerciseWantJoinActivity.class);
                            intent.putExtra("title", root.getData());
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("很遗憾,活动人数已满");
                        }
                    } else {
                        ToastUtil.showToast("该活动已过期");
                    }
                } else if (root.getStatus() == 4001) {
                    BaseApplication.newInstance().getLoginToken();
                    // The flag stops a reply that keeps returning 4001 from recursing without end;
                    // after one retry, further 4001 replies are ignored until the next tap.
                    if (!joinTokenRetried) {
                        joinTokenRetried = true;
                        getExerciseJoinInfo();
                    }
                } else if (root.getStatus() == 5000) {
                    ToastUtil.showToast("无数据");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Any network failure only shows a long toast; the join is not retried.
                ToastUtil.showToastLong("网络错误，请检查网络连接");
            }
        }, params);
    }

    //评论接口
    private void addComments(String body) {
        // Posts the comment body with from_uid set to the current uid, to_uid sent as "0" and
        // active_id set to this activity. Status 200 shows a toast and reloads the detail page.
        // Status 4001 calls getLoginToken and resends the same body at most once per submission.
        // Other statuses are ignored.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("from_uid", uid));
        params.add(new OkHttpUtil.Param("to_uid", "0"));
        params.add(new OkHttpUtil.Param("body", body));
        params.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "from_uid" + uid);
        LogUtil.i("msg", "body" + body);
        LogUtil.i("msg", "active_id" + id);
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/addcomment", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "评论：" + response.toString());
                ExerciseCommentRoot root = new Gson().fromJson(response.toString(), ExerciseCommentRoot.class);
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("评论成功");
                    webView.loadUrl("http://api.app.example/web/h5/active.html?" + content);
                } else if (root.getStatus() == 4001) {
                    BaseApplication.newInstance().getLoginToken();
                    if (!commentTokenRetried) {
                        commentTokenRetried = true;
                        addComments(body);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络错误，请检查网络连接");
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the share SDK so it can finish its platform callbacks, whatever
        // the request code.
        super.onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only result code 300 carries a comment, under "single_line_alter"; requestCode is not
        // checked. Resetting commentTokenRetried gives this submission its own single 4001 retry.
        if (resultCode == 300) {
            String single_line_alter = data.getStringExtra("single_line_alter");
            commentTokenRetried = false;
            addComments(single_line_alter);
        }
    }

    /**
     * Reports each share outcome with a short toast naming the platform; errors also log the
     * throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override

        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(ExerciseDetailActivity2.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ExerciseDetailActivity2.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ExerciseDetailActivity2.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds a new share popup sized to the screen's width and height and registers this activity
     * as the click listener for its root and its five buttons, so onClick handles them all. It
     * shows the popup anchored at the bottom-left of the root layout and dims the window to 0.2.
     * The dismiss listener restores the dim to 1, whether the popup is closed by a button or by
     * other means.
     */
    private void openPop2() {
        View popView = LayoutInflater.from(ExerciseDetailActivity2.this).inflate(R.layout.share_two_dimension_code_view, null);
        popupWindow = new PopupWindow(popView, DisplayUtil.getDensity_Width(ExerciseDetailActivity2.this),
                DisplayUtil.getDensity_Height(ExerciseDetailActivity2.this));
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
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout_root), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popupWindow.setFocusable(true);
        backgroundAlpha(0.2f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        com.umeng.socialize.UMShareAPI.get(this).release();
    }

    //点赞取消点赞
    private void zanAddOrCancel(String action, String id) {
        // Posts uid, the page-supplied action and active_id to the score endpoint. A successful
        // reply is only logged and the page is not reloaded. Unlike join and comment there is no
        // 4001 retry, and a failure shows only a toast.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        params.add(new OkHttpUtil.Param("action", action));
        params.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg", "uid：" + uid);
        LogUtil.i("msg", "active_id：" + id);
        LogUtil.i("msg", UrlUitls.getApiAddress("/api/v1/active/score", true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络错误，请检查网络连接");
            }
        }, params);
    }

    /**
     * Sets the whole window's alpha, from 0.0 for fully transparent to 1.0 for opaque; openPop2
     * uses 0.2 while the popup is shown and 1 after it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
