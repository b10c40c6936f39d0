package com.pridaria.chart.wubapp.ui.lead_page.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

/**
 * 启动页
 */

public class LaunchActivity extends BaseActivity {
    /**
     * Delay in milliseconds: 1500 ms is 1.5 s.
     */
    private static final int LOAD_DISPLAY_TIME = 1500;
    // 停留1.5秒


    @Override
    public int getContentViewId() {
        return R.layout.launch_activity;
    }

    @Override
    public void beforeInitView() {
        LogUtil.i("msg","进入1");
        if (!isTaskRoot()) {
            LogUtil.i("msg","进入2");
            // 如果当前activity不是task的根activity，且这个activity对应的intent包含有action_main和category_launcher，
            // 那么这个activity就不需要重建了，可以直接结束。
            Intent intent = getIntent();     //获取到当前的intent
            if (intent != null) {
                LogUtil.i("msg","进入3");
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    LogUtil.i("msg","进入4");
                    finish();
                }
            }

        }
    }

    @Override
    public void initView() {
        // After the delay this opens GuideActivity, unless Back has closed this screen; the guide
        // decides on its own whether to go straight on to MainActivity. This screen then finishes,
        // so Back doesn't return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LaunchActivity.this.isFinishing()) {
                    return;
                }
                Intent mainIntent = new Intent(LaunchActivity.this, GuideActivity.class);
                LaunchActivity.this.startActivity(mainIntent);
                LaunchActivity.this.finish();
            }

        }, LOAD_DISPLAY_TIME);


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
