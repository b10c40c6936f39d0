/*
 * Shows a list view backed by a WaitManageAdapter in its unmanaged mode (isManage false), so each
 * row shows its relative layout and hides the reply button; the other hooks do nothing.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.view.View;
import android.widget.ListView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;

/**
 * 未管理界面
 */
public class NotManagerFragment extends BaseFragment {
    private ListView listView;
    @Override
    protected int getResource() {
        return R.layout.not_manage_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View view) {
        listView = (ListView) findViewByIdNoCast(R.id.listView);
        listView.setAdapter(new WaitManageAdapter(getActivity(),false));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
