/*
 * Drives an event-detail screen: the base activity supplies the layout id, then initView binds the
 * views, loads two remote images and sends clicks on back, address, share and join to the one
 * onClick switch. Back closes the screen, address opens MapActivity and join opens
 * ExerciseWantJoinActivity. Share builds a full-screen popup whose root and share rows report to
 * the same onClick. The popupWindow field is the only state the popup path shares, and it is null
 * until share has been tapped once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.location.MapActivity;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;

/**
 * 活动详情
 */

public class ExerciseDetailActivity extends BaseActivity {
    private SimpleDraweeView iv_company;
    private SimpleDraweeView iv_exercise_pic;
    private ImageView imageView_share;
    private TextView tv_address;
    private Button button_join;
    String url="https://timgsa.baidu.com/timg?image&quality=80&" +
            "size=b9999_10000&sec=1488868759065&di=5c6fcf5803cf46" +
            "8c0e7cb8d8dbb2ce23&imgtype=0&src=http%3A%2F%2Fwww.jf258.com%2" +
            "Fuploads%2F2014-08-13%2F133116587.jpg";
    String test_url1="https://timgsa.baidu.com/timg?image&quality=" +
            "80&size=b9999_10000&sec=1487679004134&di=7393490b1b8bde70" +
            "dd3eb4dbe7e53bc6&imgtype=0&src=http%3A%2F%2F" +
            "huochepiao.kudidai.com%2F20131228%2F201312280353443" +
            "332.jpg";
    /**
     * Each call to openPop2 replaces this with a new window, so the dismiss case in onClick acts
     * on the most recent popup. That case can only fire from a popup view, so the field is set by
     * then.
     */
    PopupWindow popupWindow =null;
    @Override
    public int getContentViewId() {
        return R.layout.exercise_detial_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        iv_company= (SimpleDraweeView) findViewByIdNoCast(R.id.iv_company);
        iv_exercise_pic= (SimpleDraweeView) findViewByIdNoCast(R.id.iv_exercise_pic);
        // The event picture gets the screen width from DisplayUtil, while the company image below
        // gets a fixed 50.
        ImageLoader.showImg(iv_exercise_pic,test_url1, DisplayUtil.getDensity_Width(this));
        ImageLoader.showImg(iv_company,url,50);
        tv_address= (TextView) findViewByIdNoCast(R.id.tv_address);
        imageView_share= (ImageView) findViewByIdNoCast(R.id.imageView_share);
        button_join= (Button) findViewByIdNoCast(R.id.button_join);

        // The back and address views are not kept in fields because they are only needed for click
        // dispatch, which goes through their ids in onClick.
        setOnClick(new View[]{imageView_share,button_join,findViewByIdNoCast(R.id.imageView_back),
        findViewByIdNoCast(R.id.relativeLayout_address)});

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        // Dispatch is by view id, so views inside the popup can share this handler with the
        // activity's own views.
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.relativeLayout_address:
                startActivity(new Intent(ExerciseDetailActivity.this,MapActivity.class));
                break;
            case R.id.imageView_share:
                openPop2();
                break;
            case R.id.button_join:
                startActivity(new Intent(ExerciseDetailActivity.this,ExerciseWantJoinActivity.class));
                break;
            // The popup root fills the whole window, so a tap anywhere outside the inner share
            // rows lands here and closes the popup.
            case R.id.linearLayout_root_popUpWindow:
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * A new view tree and PopupWindow are inflated on every call rather than reused, and the
     * inflate call passes no parent.
     */
    private void openPop2(){

        View popView = LayoutInflater.from(ExerciseDetailActivity.this).inflate(R.layout.share_two_dimension_code_view, null);
        // MATCH_PARENT in both directions makes the popup cover the window, and the layout decides
        // where the visible sheet sits.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout_root_popUpWindow= (LinearLayout) popView.findViewById(R.id.linearLayout_root_popUpWindow);
        linearLayout_root_popUpWindow.setOnClickListener(this);
        LinearLayout linearLayout_qq_share= (LinearLayout) popView.findViewById(R.id.linearLayout_qq_share);
        LinearLayout linearLayout_wx_share= (LinearLayout) popView.findViewById(R.id.linearLayout_wx_share);
        LinearLayout linearLayout_wb_share= (LinearLayout) popView.findViewById(R.id.linearLayout_wb_share);
        LinearLayout linearLayout_friend_circle_share= (LinearLayout) popView.findViewById(R.id.linearLayout_friend_circle_share);
        LinearLayout linearLayout_copy_address= (LinearLayout) popView.findViewById(R.id.linearLayout_copy_address);

        linearLayout_qq_share.setOnClickListener(this);
        linearLayout_wx_share.setOnClickListener(this);
        linearLayout_wb_share.setOnClickListener(this);
        linearLayout_friend_circle_share.setOnClickListener(this);
        linearLayout_copy_address.setOnClickListener(this);

        popupWindow.setAnimationStyle(R.style.AnimationFadeBottom);
        // A non-null background is what lets PopupWindow handle outside touches and the back key
        // on older Android versions. Without it, those taps would not close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // ================根据父类view显示弹出框的位置
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.linearLayout_root), Gravity.BOTTOM, 0,
                0);
        // 点击其他地方取消
        popupWindow.setOutsideTouchable(true);
    }

}
