/*
 * Fragment that inflates its layout and binds the list to a new WaitManageAdapter; it loads no
 * data and handles no clicks.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.view.View;
import android.widget.ListView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;

public class ManagedFragment extends BaseFragment {
    private ListView listView;
    @Override
    protected int getResource() {
        return R.layout.not_manage_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View mView) {
        listView = (ListView) findViewByIdNoCast(R.id.listView);

        // initData adds nothing, so the list shows only what this adapter provides by itself.
        WaitManageAdapter adapter = new WaitManageAdapter(getActivity(),false);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
