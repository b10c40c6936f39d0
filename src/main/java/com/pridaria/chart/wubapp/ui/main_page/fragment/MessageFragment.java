/*
 * Switches one container between three tab pages (the IM kit's conversation fragment,
 * Friend_fragment and Dynamic_Fragment2) using hide and show, so each page is created once and
 * then kept. onClick restyles the tab headers and calls setCurrentPage, which hides the page at
 * index before and then adds or shows the chosen one. The post icon opens a separate screen. The
 * filter text's result is passed to the dynamic page after switching to that tab.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.PostDynamicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.activity.MessageChoiceActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.Dynamic_Fragment2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.Friend_fragment;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

/**
 * 消息首页
 */

public class MessageFragment extends BaseFragment {


    private TextView textView_message;
    private TextView textView_friends;
    private TextView textView_dynamic;
    private TextView tv_filter;
    private ImageView iv_post;

    private View view1;
    private View view2;
    private View view3;
    /**
     * Tab pages indexed 0 to 2, each created on its first selection and not replaced afterwards.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * Index of the page now shown. It is -1 until the first setCurrentPage call, so nothing is
     * hidden on that call.
     */
    private int before = -1;
    /**
     * The activity's support FragmentManager, not a child manager. It is set in initData, and
     * setCurrentPage needs it set first.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds a new transaction from each setCurrentPage call.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getResource() {
        return R.layout.message_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View view) {
        imageView_msg = (ImageView) findViewByIdNoCast(R.id.imageView_msg);
        imageView_friends = (ImageView) findViewByIdNoCast(R.id.imageView_friends);
        view1 = findViewByIdNoCast(R.id.view1);
        view2 = findViewByIdNoCast(R.id.view2);
        view3 = findViewByIdNoCast(R.id.view3);
        textView_message = (TextView) findViewByIdNoCast(R.id.textView_message);
        textView_friends = (TextView) findViewByIdNoCast(R.id.textView_friends);
        textView_dynamic = (TextView) findViewByIdNoCast(R.id.textView_dynamic);
        tv_filter = (TextView) findViewByIdNoCast(R.id.tv_filter);
        iv_post = (ImageView) findViewByIdNoCast(R.id.iv_post);


        // The three tab areas, the post icon and the filter text all go to onClick.
        setOnClick(
                findViewByIdNoCast(R.id.relativeLayout_message),
                findViewByIdNoCast(R.id.relativeLayout_friends),
                findViewByIdNoCast(R.id.relativeLayout_dynamic),
                iv_post, tv_filter
        );

    }

    private ImageView imageView_friends;
    private ImageView imageView_msg;

    @Override
    protected void initData() {

        // The first page is selected here without going through onClick, so no header colors or
        // underlines are set at this point.
        fragmentManager = getActivity().getSupportFragmentManager();

        //默认点击消息页
        setCurrentPage(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_message:
                // Each tab case gives its own title the highlight color and shows its underline
                // view, resets the other two, then switches the page.
                textView_message.setTextColor(Color.parseColor("#FF5241"));
                view1.setVisibility(View.VISIBLE);
                textView_friends.setTextColor(Color.parseColor("#333333"));
                view2.setVisibility(View.GONE);
                textView_dynamic.setTextColor(Color.parseColor("#333333"));
                view3.setVisibility(View.GONE);

                setCurrentPage(0);
                break;
            case R.id.relativeLayout_friends:

                textView_message.setTextColor(Color.parseColor("#333333"));
                view1.setVisibility(View.GONE);
                textView_friends.setTextColor(Color.parseColor("#FF5241"));
                view2.setVisibility(View.VISIBLE);
                textView_dynamic.setTextColor(Color.parseColor("#333333"));
                view3.setVisibility(View.GONE);

                setCurrentPage(1);

                break;
            case R.id.relativeLayout_dynamic:

                textView_message.setTextColor(Color.parseColor("#333333"));
                view1.setVisibility(View.GONE);
                textView_friends.setTextColor(Color.parseColor("#333333"));
                view2.setVisibility(View.GONE);
                textView_dynamic.setTextColor(Color.parseColor("#FF5241"));
                view3.setVisibility(View.VISIBLE);
                setCurrentPage(2);

                break;

            case R.id.iv_post:
                startActivity(new Intent(getActivity(), PostDynamicActivity.class));
                break;

            case R.id.tv_filter:
                //跳转到选择的页面
                startActivityForResult(new Intent(getActivity(), MessageChoiceActivity.class), 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen filter shows on the dynamic tab.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // performClick runs onClick at once, restyling the headers and calling
            // setCurrentPage(2), so fragments[2] exists before the cast. The chosen text comes
            // from the content extra.
            findViewByIdNoCast(R.id.relativeLayout_dynamic).performClick();
            ((Dynamic_Fragment2) fragments[2]).setFilter(data.getStringExtra("content"));
        }
    }


    private void setCurrentPage(int position) {
        LogUtil.i("msg", "前一项的位子:" + before);
        LogUtil.i("msg", "点击了第" + position + "项");
        // The transaction begins before the check. When position equals before, it returns without
        // a commit, so choosing the tab already shown changes nothing.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (before == position) {
            return;
        } else {
            //先隐藏之前显示的页面
            if (before != -1) {
                LogUtil.i("msg", "隐藏了第" + before + "项");
                // Hiding instead of removing keeps the earlier page and its state for the next
                // show.
                fragmentTransaction.hide(fragments[before]);
            }
        }
        switch (position) {
            case 0:
                if (fragments[position] == null) {
                    //初始化消息界面
                    fragments[position] = BaseApplication.newInstance().getmIMKit().getConversationFragment();
                    fragmentTransaction.add(R.id.frameLayout1, fragments[position]);
                } else {
                    fragmentTransaction.show(fragments[position]);
                }
                break;
            case 1:
                if (fragments[position] == null) {
                    LogUtil.i("msg", "选择最近动态1");
                    //初始化朋友界面
                    fragments[position] = new Friend_fragment();
                    fragmentTransaction.add(R.id.frameLayout1, fragments[position]);
                } else {
                    LogUtil.i("msg", "选择最近动态2");
                    fragmentTransaction.show(fragments[position]);
                }
                break;
            case 2:
                if (fragments[position] == null) {
                    //初始化动态界面
                    fragments[position] = new Dynamic_Fragment2();
                    fragmentTransaction.add(R.id.frameLayout1, fragments[position]);
                } else {
                    fragmentTransaction.show(fragments[position]);
                }
                break;

        }
        // before is updated ahead of commit. The commit schedules the change on the
        // FragmentManager rather than applying it at once.
        before = position;
        fragmentTransaction.commit();
    }
}
