/*
 * Fragment version of BaseActivity. onCreateView inflates the layout without attaching it, then
 * runs beforeInitView, initView(root) and initData in that order, and returns the root view. The
 * root is kept so findViewByIdNoCast can search it.
 */
package com.pridaria.chart.wubapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的基类: 布局 → beforeInitView → initView → initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreateView runs, so findViewByIdNoCast cannot be used earlier.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getResource(), container, false);
        beforeInitView();
        initView(rootView);
        initData();
        return rootView;
    }

    protected abstract int getResource();

    protected abstract void beforeInitView();

    protected abstract void initView(View view);

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIdNoCast(int id) {
        return (T) rootView.findViewById(id);
    }

    protected void setOnClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
}
