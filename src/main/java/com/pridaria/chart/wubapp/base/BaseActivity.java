/*
 * Base class for every page. onCreate registers the activity with AppManager, sets the layout,
 * then calls beforeInitView, initView and initData in that order; onDestroy unregisters it.
 * Subclasses also get click routing to their onClick, an unchecked findViewById and keyboard
 * helpers.
 */
package com.pridaria.chart.wubapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pridaria.chart.wubapp.tools.AppManager;

/**
 * 所有页面的基类: 布局 → beforeInitView → initView → initData
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so AppManager can finish this page even while the later setup is still
        // running.
        AppManager.getInstance().addActivity(this);
        setContentView(getContentViewId());
        beforeInitView();
        // beforeInitView may call finish(), for example on bad intent data; initView and initData
        // are then skipped.
        if (isFinishing()) {
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removing the page here keeps AppManager's list limited to pages that have not been
        // destroyed.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract int getContentViewId();

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void initData();

    /**
     * The cast is unchecked; asking for the wrong view type fails with a ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIdNoCast(int id) {
        return (T) findViewById(id);
    }

    protected void setOnClick(View... views) {
        for (View view : views) {
            // Null views are skipped, so views missing from a layout do not cause a crash here.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void hideSoftInput(Activity activity) {
        // Falls back to the decor view when nothing has focus, so a window token is always
        // available.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline; the field gets focus first so the
        // keyboard targets it.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
