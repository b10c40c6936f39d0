/*
 * Hosts four posting fragments in a ViewPager linked to a TabLayout, and offers a picture-choice
 * popup that callers open through showPopUpWindow. The popup starts either the gallery picker
 * (request 2) or the camera writing to a file under myCamera on external storage (request 1).
 * onActivityResult turns either result into a local path and uploads it. On status 200, the
 * returned src replaces the content of every row in the remembered PostFindAdapter whose tag
 * matches the remembered IndustryData. showPopUpWindow therefore has to run before an upload
 * result arrives.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment.PostFindFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment.PostFindFragment2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment.PostFindFragment3;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment.PostFindFragment4;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostAndFindActivity extends BaseActivity {

    /**
     * Path of the file the camera is told to write into. It is set when the camera is launched and
     * read back in onActivityResult for request 1.
     */
    String shot_path;//相机拍照路径
    private File fileName;//拍照图片文件名
    private String picture_name;//照片名字
    private SimpleDraweeView simpleDraweeView;


    private LinearLayout linearLayout_root;
    private TabLayout tabLayout;
    private ViewPager viewpager;


    @Override
    public int getContentViewId() {
        return R.layout.post_and_find_activity;
    }

    @Override
    public void beforeInitView() {
        // The pager adapter set up in initView reads this list, so it has to be filled before that
        // adapter is first asked for pages.
        fragments = new ArrayList<>();
        fragments.add(new PostFindFragment());
        fragments.add(new PostFindFragment2());
        fragments.add(new PostFindFragment3());
        fragments.add(new PostFindFragment4());
    }
    @Override
    public void initView() {
        tabLayout = (TabLayout)findViewByIdNoCast(R.id.tabLayout);
        viewpager = (ViewPager)findViewByIdNoCast(R.id.viewpager);
        linearLayout_root = (LinearLayout)findViewByIdNoCast(R.id.linearLayout_root);
        setOnClick(new View[]{findViewByIdNoCast(R.id.imageView_back)});

        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // setupWithViewPager creates one tab per adapter page, four here, which is why initData
        // can address tabs 0 to 3 by index.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void initData() {
        // Titles are set here because the pager adapter does not override getPageTitle, so the
        // tabs come without text.
        tabLayout.getTabAt(0).setText("找战友");
        tabLayout.getTabAt(1).setText("找对象");
        tabLayout.getTabAt(2).setText("找朋友");
        tabLayout.getTabAt(3).setText("其他");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_cancel://取消
                popupWindow.dismiss();
                break;
            case R.id.textView_from_photo://相册
                //从相册中选择图片
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 marks a gallery pick in onActivityResult.
                startActivityForResult(i, 2);
                popupWindow.dismiss();
                break;
            case R.id.textView_shot://拍照
                //拍照
                File sdCardDir = new File(Environment.getExternalStorageDirectory(), "myCamera");
                if (!sdCardDir.exists()) {
                    sdCardDir.mkdirs();
                }
                picture_name=System.currentTimeMillis() + ".jpg";
                //照片文件名
                fileName = new File(sdCardDir, picture_name);
                try {
                    if (!fileName.exists()) {
                        fileName.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera saves the image into this file rather than
                // into the result intent, so the path has to be kept in shot_path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileName));
                startActivityForResult(intent, 1);
                //拍照图片路径
                shot_path = fileName.getPath();
                LogUtil.i("msg","路径 "+fileName.getPath());
                popupWindow.dismiss();
                break;
            case R.id.relativeLayout_whole:
                popupWindow.dismiss();
                break;
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * popupWindow, adapter and industryData are set by showPopUpWindow and read later by onClick,
     * onActivityResult and changeData.
     */
    PopupWindow popupWindow = null;
    PostFindAdapter adapter;
    IndustryData industryData;
    /**
     * Remembers which adapter and row the picture is for, then builds a new popup on each call.
     * The popup's four clickable views route back to this activity's onClick.
     */
    public void showPopUpWindow( PostFindAdapter adapter,IndustryData industryData ){
        this.industryData=industryData;
        this.adapter=adapter;
        linearLayout_root.measure(0,0);
        // The popup takes the root layout's current width and height and is shown at its top-left
        // corner, so it covers the activity's area.
        int width=linearLayout_root.getWidth();
        int height=linearLayout_root.getHeight();
        View view = View.inflate(this, R.layout.add_post_popupwindow, null);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        view.findViewById(R.id.relativeLayout_whole).setOnClickListener(this);
        view.findViewById(R.id.textView_from_photo).setOnClickListener(this);
        view.findViewById(R.id.textView_shot).setOnClickListener(this);
        view.findViewById(R.id.textView_cancel).setOnClickListener(this);
        popupWindow.showAtLocation(linearLayout_root, Gravity.NO_GRAVITY, 0, 0);
    }




    private List<Fragment> fragments;
    /**
     * Set when an upload returned status 4001 and a retry was started. It stops a 4001 that
     * directly follows a retry from retrying again. Any other status or a network failure clears
     * it.
     */
    private boolean tokenRetried;
    //重写onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the picked content URI is resolved to a file path through the MediaStore
        // DATA column, and that path is uploaded.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            String picture = cursor.getString(columnIndex); // 获取照片路径
            LogUtil.i("msg", "媒体库图片路径:" + picture);
            UpLoadPicture(picture);
            cursor.close();
        }
        // Camera result: the image is already in the file given as EXTRA_OUTPUT, so the saved
        // shot_path is uploaded.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            LogUtil.i("msg", "拍照路径:" + shot_path);
            UpLoadPicture(shot_path);
            popupWindow.dismiss();
        }
    }

    //改变修要修改的条目中listView 的数据
    private void changeData(String picture_path){
        // Every row whose tag equals the remembered item's tag gets the new path. For example, a
        // src returned for the cover row replaces that row's content, which PostFindAdapter then
        // shows as an image with the base URL prefixed.
        List<IndustryData> dataList=adapter.getData();
        for(IndustryData i:dataList){
            if(i.getCompany_tag().equals(industryData.getCompany_tag())){
                i.setGetCompany_content(picture_path);
                LogUtil.i("msg","改变了listView数据");
            }
        }
        // A single notify after the loop makes the list rebind every changed row.
        adapter.notifyDataSetChanged();
    }


    //上传图片
    private void UpLoadPicture(final String path) {
        LogUtil.i("msg", "原图片地址:" + path);
        final List<OkHttpUtil.Param> list = new ArrayList<>();
        // The local file path is sent under the form field "image"; OkHttpUtil performs the actual
        // upload.
        list.add(new OkHttpUtil.Param("image", path));
        String url2 = UrlUitls.getApiAddress("/api/v1/user/avatar", true);
        OkHttpUtil.uploadImage(url2, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "上传头像返回" + response.toString());
                Gson gson = new Gson();
                UpLoadPictureRoot upLoadPictureRoot = gson.fromJson(response.toString(), UpLoadPictureRoot.class);
                // Status 4001 is treated as an expired token and allows one retry per run. On the
                // first 4001, retry is true and the flag is set. If the retried upload also
                // returns 4001, retry is false and the flag is cleared, so the loop stops.
                final boolean retry = upLoadPictureRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retry;
                if (upLoadPictureRoot.getStatus() == 200) {
                    LogUtil.i("msg", upLoadPictureRoot.toString());
                    changeData(upLoadPictureRoot.getData().getSrc());
                } else if (retry) {
                    //token过期
                    BaseApplication.newInstance().getLoginToken();
                    UpLoadPicture(path);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Clearing the flag lets a later upload retry again after a 4001.
                tokenRetried = false;
                ToastUtil.showToastLong("出错啦，请检查网络连接");
            }
        }, list);
    }
}
