/*
 * Static screen that shows the point-earning rules as one hard-coded multi-line string, with a
 * back image that closes the activity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;

/**
 * 积分规则说明
 */
public class ScoreAcquireRuleActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_rule;
    @Override
    public int getContentViewId() {
        return R.layout.score_acquire_rule_activity;
    }
    @Override
    public void beforeInitView() {
    }
    @Override
    public void initView() {
        iv_back = (ImageView)findViewByIdNoCast(R.id.iv_back);
        tv_rule = (TextView)findViewByIdNoCast(R.id.tv_rule);
        setOnClick(iv_back);
        // Each rule is on its own line, separated by newline characters, so changing the rules
        // means editing this one string.
        tv_rule.setText("注册完成+5积分\n实名认证+20积分\n发布获得并完成+30积分\n认证品牌+30积分\n评价+2分\n给开发者提意见+10积分(一天最多3条)\n每分享一次+5积分\n邀请以为好友注册示例APP+20积分");
    }
    @Override
    public void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
