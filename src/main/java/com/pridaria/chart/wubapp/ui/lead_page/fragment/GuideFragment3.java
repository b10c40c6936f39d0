/*
 * A guide-page fragment whose one action is an enter button: tapping it opens MainActivity and
 * finishes the activity that hosts the guide.
 */
package com.pridaria.chart.wubapp.ui.lead_page.fragment;

import android.view.View;
import android.widget.Button;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.utils.commom.IntentUtil;

public class GuideFragment3 extends BaseFragment {

    private Button btn_enter;

    @Override
    protected int getResource() {
        return R.layout.fragment03_layout;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View view) {
        // The button is passed to setOnClick, and onClick below picks out its taps by view id.
        btn_enter = (Button) view.findViewById(R.id.btn_enter);
        setOnClick(btn_enter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_enter:
                //跳转主页面
                IntentUtil.openActivity(getActivity(), MainActivity.class);
                // Finishing the host activity takes the guide out of the back stack, so pressing
                // back in MainActivity does not return to it.
                getActivity().finish();
                break;
        }
    }
}
