/*
 * Runs a sign-up style form whose get-code button starts a five-second countdown. The tap clears
 * the button label, makes the button unclickable and posts message 100 to the Handler. Each
 * message decrements the shared time field, shows it, and posts the next one a second later until
 * time reaches zero, when the timer is hidden and the button is restored. The other taps close the
 * screen or open the bind screen, and onDestroy drops any pending tick.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind.MyBindActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

/**
 * Screen with a 5-second code countdown; the register button only shows a toast and opens
 * LonInPridaRiaActivity, and the entered fields are not read.
 */
public class OtherLoginActivity extends BaseActivity {

    private ImageView imageView_back;
    private EditText editText_userName,editText_yanZhengMa,editText_password,editText_ensure;
    private Button button_register,button_getYanZhengMa;
    private TextView textView_timing,textView_bind_account;
    /**
     * Seconds left, shared by the click handler and the Handler; reset to 5 on each tap, so the
     * ticks show 4, 3, 2, 1, 0 and the fifth tick ends the countdown.
     */
    int time = 5;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    time--;
                    textView_timing.setText(time+"");
                    if (time > 0){
                        // Each tick schedules the next, so one tap keeps a single chain of
                        // messages alive until time is no longer positive.
                        handler.sendEmptyMessageDelayed(100,1000);
                    }else{
                        textView_timing.setVisibility(View.GONE);

                        // Puts the label back to its starting value, so the next countdown first
                        // shows 5 before its first tick.
                        textView_timing.setText("5");
                        button_getYanZhengMa.setText("获取验证码");
                        button_getYanZhengMa.setClickable(true);
                    }
                    break;
            }
        }
    };
    @Override
    public int getContentViewId() {
        return R.layout.other_login_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        textView_bind_account = (TextView) findViewByIdNoCast(R.id.textView_bind_account);

        editText_userName = (EditText) findViewByIdNoCast(R.id.editText_userName);
        editText_yanZhengMa = (EditText) findViewByIdNoCast(R.id.editText_yanZhengMa);
        editText_password = (EditText) findViewByIdNoCast(R.id.editText_password);
        editText_ensure =  (EditText) findViewByIdNoCast(R.id.editText_ensure);

        button_register = (Button) findViewByIdNoCast(R.id.button_register);
        button_getYanZhengMa = (Button) findViewByIdNoCast(R.id.button_getYanZhengMa);
        textView_timing = (TextView) findViewByIdNoCast(R.id.textView_timing);

        imageView_back = (ImageView) findViewByIdNoCast(R.id.imageView_back);

        setOnClick(new View[]{imageView_back,button_getYanZhengMa,button_register,textView_bind_account});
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
            case R.id.button_getYanZhengMa:
                time = 5;
                button_getYanZhengMa.setText("");
                // The button stays unclickable until the countdown ends, so a second tap cannot
                // start a second chain that would decrement time twice per second.
                button_getYanZhengMa.setClickable(false);
                textView_timing.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(100,1000);
                break;
            case R.id.button_register:
                ToastUtil.showToast("注册成功");
                startActivity(new Intent(this, LonInPridaRiaActivity.class));
                break;
            case R.id.textView_bind_account:
                startActivity(new Intent(this, MyBindActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so that none runs against this screen's views after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
