/*
 * Takes an activity id, unit price, count and optional note from the intent, shows the total, and
 * runs an Alipay payment when confirm is tapped. getPayInfo posts the order details, stores
 * out_trade_no, and starts PayTask.payV2 on a new thread with the returned order string; the
 * result map comes back to mHandler. A "9000" status leads to getEnsurePayState, which checks the
 * trade number with the server. A 200 from that check leads to getExerciseJoinInfo, which requests
 * the group and then closes this screen and ExerciseWantJoinActivity. out_trade_no is the state
 * shared between the order and check steps, so the check only makes sense after an order has
 * succeeded.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.AuthResult;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.PayResult;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.PrePayRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {

    private ImageView imageView_chose_wx, imageView_chose_zfb, imageView_back;
    private TextView textView_exercise_total_price;
    /**
     * Copied from the intent in beforeInitView. Price and count arrive as text, while extra may be
     * absent and is then left null.
     */
    private String price, count,extra;
    private Button button_ensure;
    /**
     * Defaults to 0 when the intent has no "id" extra, which happens when
     * ExerciseWantJoinActivity2 starts this screen.
     */
    private int active_id;
    private boolean isSuccess = false;
    /**
     * Set from each successful order response and read by getEnsurePayState, so it holds the trade
     * number of the latest order.
     */
    private String out_trade_no;
    /**
     * Message codes that mHandler switches on. The pay thread in getPayInfo sends SDK_PAY_FLAG
     * with the result map as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    public int getContentViewId() {
        return R.layout.pay_activity;
    }

    @Override
    public void beforeInitView() {
        extra=getIntent().getStringExtra("extra");
        active_id = getIntent().getIntExtra("id", 0);
        LogUtil.i("msg", "活动id:" + active_id);
        price = getIntent().getStringExtra("price");
        count = getIntent().getStringExtra("count");
    }

    @Override
    public void initView() {
        imageView_chose_wx = findViewByIdNoCast(R.id.imageView_chose_wx);
        imageView_chose_zfb = findViewByIdNoCast(R.id.imageView_chose_zfb);
        textView_exercise_total_price = findViewByIdNoCast(R.id.textView_exercise_total_price);
        // Both strings are parsed as integers, so they must be whole-number text. For example,
        // price "25" and count "3" show "¥75".
        textView_exercise_total_price.setText("¥" + Integer.valueOf(price) * Integer.valueOf(count));
        button_ensure = findViewByIdNoCast(R.id.button_ensure);

        imageView_back = findViewByIdNoCast(R.id.imageView_back);

        setOnClick(imageView_back, button_ensure, findViewByIdNoCast(R.id.relativeLayout_chose_zfb),
                findViewByIdNoCast(R.id.relativeLayout_chose_wx));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_ensure:
                getPayInfo();
                break;
            case R.id.relativeLayout_chose_zfb:
                // Swaps which of the two images shows the pressed state; no field records the
                // choice.
                imageView_chose_zfb.setImageResource(R.mipmap.pay_pressed);
                imageView_chose_wx.setImageResource(R.mipmap.pay_normal);
                break;
            case R.id.relativeLayout_chose_wx:
                imageView_chose_wx.setImageResource(R.mipmap.pay_pressed);
                imageView_chose_zfb.setImageResource(R.mipmap.pay_normal);
                break;
            default:
                break;
        }
    }

    /**
     * 获取预支付订单并发起支付
     */
    private void getPayInfo() {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        // Same fields as the free join post in ExerciseWantJoinActivity, with notes added only
        // when extra is non-empty.
        params.add(new OkHttpUtil.Param("active_id", "" + active_id));
        params.add(new OkHttpUtil.Param("uid", uid));
        params.add(new OkHttpUtil.Param("number", count));
        if (!TextUtils.isEmpty(extra)) {
            params.add(new OkHttpUtil.Param("notes", extra));
        }

        LogUtil.i("msg", "活动id " + active_id);
        LogUtil.i("msg", "uid " + uid);
        LogUtil.i("msg", "活动数量 " + count);
        LogUtil.i("msg", "预支付订单请求地址 " + UrlUitls.getApiAddress("/api/v1/pay/alipay/generate",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/pay/alipay/generate",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "获取支付宝预支付订单：" + response.toString());
                PrePayRoot root = new Gson().fromJson(response.toString(), PrePayRoot.class);
                if (root.getStatus() == 200) {
                    // Stored before payment starts so that the later check refers to this order.
                    out_trade_no = root.getData().getOut_trade_no();
                    final String orderInfo = root.getData().getPassport();   // 订单信息
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            // payV2 returns the result map only after the payment flow ends, so it
                            // runs off the main thread and passes the map to mHandler in a
                            // message.
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中调用支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (root.getStatus() == 4001) {
                    // 4001 refreshes the login token and requests the order again. Other non-200
                    // statuses show nothing.
                    BaseApplication.newInstance().getLoginToken();
                    getPayInfo();
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取订单失败，请稍后重试");
            }
        }, params);
    }

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper. handleMessage can therefore show toasts and start requests.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only "9000" moves on to the server check. Any other status string,
                        // including a cancelled payment, shows the failure toast.
                        getEnsurePayState();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 确认支付状态
     */
    private void getEnsurePayState() {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        // Sends the trade number saved by getPayInfo so the server can confirm that this specific
        // order was paid.
        params.add(new OkHttpUtil.Param("out_trade_no", out_trade_no));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/pay/alipay/check",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "验证支付宝返回:" + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                // Only 200 moves on to the group request. 4001 refreshes the token and checks
                // again, and other statuses show nothing.
                if (root.getStatus() == 200) {
                    Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    //成功后请求加群
                    getExerciseJoinInfo();
                } else if (root.getStatus() == 4001) {
                    BaseApplication.newInstance().getLoginToken();
                    getEnsurePayState();
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("支付确认失败，请联系客服");
            }
        }, params);
    }

    /**
     * 获取活动分组信息
     */
    private void getExerciseJoinInfo() {
        String uid = BaseApplication.newInstance().getUid();
        LogUtil.i("msg", "uid " + uid);
        LogUtil.i("msg", "active_id  " + active_id);
        // Same path-segment format as the group request in ExerciseWantJoinActivity:
        // /id/<active_id>/uid/<uid> after the base address.
        String url = UrlUitls.getApiAddress("/api/v1/active/group",true) + "/id/" + active_id + "/uid/" + uid;
        LogUtil.i("msg", "地址 " + url);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加入活动群 " + response.toString());
                // Asks AppManager to close both the join form and this screen together, but only
                // once the group request succeeds.
                AppManager.getInstance().killActivity(ExerciseWantJoinActivity.class, PayActivity.class);
                ToastUtil.showToast("参与活动成功");
            }

            @Override
            public void onFailure(Exception e) {
                // On failure both screens stay open, and the payment, which the server has already
                // confirmed, is not checked again.
                ToastUtil.showToast("加入活动群失败，请联系客服");
            }
        });
    }
}
