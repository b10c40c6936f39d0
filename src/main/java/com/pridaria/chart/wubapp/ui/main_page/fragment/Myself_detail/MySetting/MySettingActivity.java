/*
 * A settings screen whose rows open about-us or the password reset screen, clean caches, or log
 * the user out, all dispatched by view id in onClick. Logging out clears the "uid" and "self"
 * preference files and resets the app uid to "0". It then rebuilds the screen stack around a new
 * MainActivity and finally logs out of the IM service asynchronously. The cache clean and the
 * handler share popupWindow, and a delayed message 100 from cleanFlush is what closes the popup.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.login_page.ResetPasswordActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;

import java.io.File;

public class MySettingActivity extends BaseActivity {

    private RelativeLayout relativeLayout_clean;
    /**
     * Holds the latest clean popup. It is null until the first clean, and each later clean
     * replaces it.
     */
    PopupWindow popupWindow = null;

    @Override
    public int getContentViewId() {
        return R.layout.my_setting_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        relativeLayout_clean = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_clean);
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.relativeLayout_hide),
                findViewByIdNoCast(R.id.relativeLayout_about_us),
                relativeLayout_clean,
                findViewByIdNoCast(R.id.relativeLayout_alter_password),
                findViewByIdNoCast(R.id.button_exit),
        });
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
            case R.id.relativeLayout_hide:
                ToastUtil.showToast("设置成功");
                break;
            case R.id.relativeLayout_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.relativeLayout_clean:
                cleanFlush();
                break;
            case R.id.relativeLayout_alter_password:
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("self", "setting");
                startActivity(intent);
                break;
            case R.id.button_exit:
                // commit writes synchronously, so both preference files are empty before the uid
                // is reset and the screens are rebuilt.
                SharedPreferences share = getSharedPreferences("uid", MODE_PRIVATE);
                share.edit().clear().commit();
                SharedPreferences shared = getSharedPreferences("self", MODE_PRIVATE);
                shared.edit().clear().commit();
                BaseApplication.newInstance().setUid("0");
                // Local state and the screen stack are reset before the IM logout starts. The
                // logout result only decides whether the success toast appears, and errors are
                // ignored.
                AppManager.getInstance().killActivity(MainActivity.class, MySettingActivity.class);
                startActivity(new Intent(MySettingActivity.this, MainActivity.class));
                //退出当前账号
                BaseApplication.newInstance().getmIMKit().getIMCore().getLoginService().logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        ToastUtil.showToast("退出当前账号成功");
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });

                break;
        }
    }

    /**
     * Empties the cache folder and Fresco's caches, then shows a square popup one third of the
     * screen width per side, centred horizontally on the clean row, and hides it after one second.
     * Example: width 1080 gives a 360 by 360 popup.
     */
    public void cleanFlush() {
        // Fresco's caches go first, then every file and subfolder under getCacheDir(). The cache
        // directory itself is kept.
        Fresco.getImagePipeline().clearCaches();
        deleteFiles(getCacheDir());
        // The pending dismiss is cancelled before the old popup closes, so a second clean within
        // one second is not closed early by the first clean's timer.
        if (popupWindow != null && popupWindow.isShowing()) {
            handler.removeMessages(100);
            popupWindow.dismiss();
        }
        View view = View.inflate(this, R.layout.clean_flush_popupwindow, null);
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(this) / 3, DisplayUtil.getDensity_Width(this) / 3);
        // measure(0,0) uses UNSPECIFIED specs, so height is the layout's content height; width is
        // the popup width. Example: row at x 0, width 1080, popup width 360 gives x = 0 + 540
        // - 180 = 360.
        view.measure(0,0);
        int width = popupWindow.getWidth();  //取popWindow的宽
        int height = view.getMeasuredHeight(); //取popWindow的高
        int[] location = new int[2];
        relativeLayout_clean.getLocationOnScreen(location); //获取控件在屏幕的位置坐标  0为x坐标，1为Y坐标
        popupWindow.setFocusable(false);
        // The y value is the row's top plus the popup's measured height. Example: row top 400 and
        // content height 200 put the popup at y 600.
        popupWindow.showAtLocation(relativeLayout_clean,Gravity.NO_GRAVITY,
                location[0]+relativeLayout_clean.getWidth()/2-width/2,
                location[1]+ height);

        // Message 100 reaches the handler below after 1000 ms and dismisses whichever popup
        // popupWindow then holds.
        handler.sendEmptyMessageDelayed(100,1000);
    }

    //删除文件夹里的全部文件
    private void deleteFiles(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion. Each child is emptied before its own delete, since File.delete fails on a
        // folder that still has entries.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFiles(file);
                file.delete();
            }
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. Only what 100
     * is handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // popupWindow is set here because message 100 is only sent after cleanFlush
                    // assigns it.
                    popupWindow.dismiss();
                    break;
            }
        }
    };
}
