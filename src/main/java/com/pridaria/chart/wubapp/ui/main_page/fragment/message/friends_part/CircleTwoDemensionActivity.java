/*
 * Draws a QR code for the circle whose id comes in the "tribe_id" extra. initData builds a query
 * string from that id, appends it to a fixed address, and renders the result into the image view;
 * the back icon closes the screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

public class CircleTwoDemensionActivity extends BaseActivity {

    private ImageView imageView_two_dimensionCode;
    private String tribeId;

    @Override
    public int getContentViewId() {
        return R.layout.circle_two_demension_activity;
    }

    @Override
    public void beforeInitView() {
        tribeId = getIntent().getStringExtra("tribe_id");
    }

    @Override
    public void initView() {
        imageView_two_dimensionCode = findViewByIdNoCast(R.id.imageView_two_dimensionCode);
        setOnClick(
                findViewByIdNoCast(R.id.imageView_back)
        );
    }

    @Override
    public void initData() {
        setTwo_dimensionCode(imageView_two_dimensionCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * tribeId is appended without URL encoding. A null id is appended as the text "null". For
     * example, id 42 gives "tribeId=42&type=groupInfo&app=Pridaria".
     */
    public void setTwo_dimensionCode(ImageView imageView) {
        BaseApplication.newInstance().getUid();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("tribeId").append("=").append(tribeId).append("&")
                .append("type").append("=").append("groupInfo").append("&")
                .append("app").append("=").append("Pridaria");

        // The one-color setting is applied before createImage so that the image is drawn in black.
        CodeUtils.setBmpOneColor(Color.BLACK);
        // The encoded text is the fixed address followed by the query built above.
        String content = "http://admin.circle-app.example/download?" + stringBuilder.toString();
        // Creates a 200 by 200 pixel bitmap with no logo bitmap passed in.
        Bitmap bmp = CodeUtils.createImage(content, 200, 200, null);
        imageView.setImageBitmap(bmp);
        LogUtil.i("msg", "\u4e8c\u7ef4\u7801\u4fe1\u606f:" + content);
    }
}
