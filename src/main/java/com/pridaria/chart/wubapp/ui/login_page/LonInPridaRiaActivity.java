/*
 * Shows a screen with a back arrow, an HTML-formatted agreement link and a bind button. Back
 * finishes the activity, the agreement text opens ServiceAgreementActivity, and the bind button
 * shows a "绑定成功" toast without any request.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.ServiceAgreementActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

public class LonInPridaRiaActivity extends BaseActivity {
    private ImageView imageView_back;
    private  TextView textView_agreement;
    private Button button_login_bind;

    @Override
    public int getContentViewId() {
        return R.layout.login_pridaria_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        imageView_back = (ImageView)findViewByIdNoCast(R.id.imageView_back);
        textView_agreement = (TextView)findViewByIdNoCast(R.id.textView_agreement);
        button_login_bind = (Button)findViewByIdNoCast(R.id.button_login_bind);
        setOnClick(button_login_bind,imageView_back,textView_agreement);
    }

    @Override
    public void initData() {
        // The agreement_text resource is parsed with Html.fromHtml, so markup in the string shows
        // as styled text instead of literal tags.
        String text = getResources().getString(R.string.agreement_text);
        textView_agreement.setText(Html.fromHtml(text));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_agreement:
                startActivity(new Intent(this,ServiceAgreementActivity.class));
                break;
            case R.id.button_login_bind:
                ToastUtil.showToast("绑定成功");
                break;
        }
    }
}
