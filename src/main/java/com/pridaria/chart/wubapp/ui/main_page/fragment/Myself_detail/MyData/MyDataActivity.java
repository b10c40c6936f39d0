/*
 * A profile screen that shows a level label and a Fresco image. initView looks up its views and
 * hands the back arrow and add-friend button to setOnClick, and onClick then acts on their ids:
 * back closes the screen and add-friend only shows a success toast.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyData;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

public class MyDataActivity extends BaseActivity {
    private TextView tv_level;
    private SimpleDraweeView sd_img;
    private Button btn_add_friend;
    private ImageView iv_back;

    @Override
    public int getContentViewId() {
        return R.layout.myself_data_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // The casts rely on these ids having those view types in myself_data_activity; a mismatch
        // would throw ClassCastException here.
        btn_add_friend = (Button) findViewByIdNoCast(R.id.btn_add_friend);
        sd_img = (SimpleDraweeView) findViewByIdNoCast(R.id.sd_img);
        tv_level = (TextView) findViewByIdNoCast(R.id.tv_level);
        iv_back = (ImageView) findViewByIdNoCast(R.id.iv_back);
        setOnClick(new View[]{iv_back, btn_add_friend});
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_add_friend:
                ToastUtil.showToast("添加好友成功");
                break;
        }
    }
}
