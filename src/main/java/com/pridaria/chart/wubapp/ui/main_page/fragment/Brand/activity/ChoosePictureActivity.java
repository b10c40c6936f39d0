/*
 * Shows one picture: a file decoded from the "imagePath" extra when it is given, or else a file
 * named by "picture_name" in the myCamera folder of external storage; the back button closes the
 * screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

import java.io.File;

public class ChoosePictureActivity extends BaseActivity {

    /**
     * File name inside myCamera, used only when imagePath is empty.
     */
    private String picture_name;
    private ImageView imageView;
    private String imagePath;
    @Override
    public int getContentViewId() {
        return R.layout.choose_picture_acctivity;
    }

    @Override
    public void beforeInitView() {
        picture_name = getIntent().getStringExtra("picture_name");
        imagePath =getIntent().getStringExtra("imagePath");
    }

    @Override
    public void initView() {
        imageView = findViewByIdNoCast(R.id.imageView);
        // TextUtils.isEmpty treats null and "" alike, so a missing path falls back to the camera
        // folder.
        if (!TextUtils.isEmpty(imagePath)){
            showImage(imagePath);
        }else {
            File filePath= new File(Environment.getExternalStorageDirectory(), "myCamera");
            File fileName = new File(filePath, picture_name);
            // Loads the file through a file URI built from the folder and name.
            imageView.setImageURI(Uri.fromFile(fileName));
        }
        setOnClick(findViewByIdNoCast(R.id.imageView_back),findViewByIdNoCast(R.id.button_use));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 根据图片的文件路径获取图片并显示在imageView中
     */
    private void showImage(String imaePath) {
        // decodeFile gives null when the file cannot be decoded. The toast is shown only when
        // decoding succeeds.
        Bitmap bm = BitmapFactory.decodeFile(imaePath);
        imageView.setImageBitmap(bm);
        if (bm != null) {
            ToastUtil.showToast("获取图片成功");
        }
    }

}
