/*
 * Lets the user edit a list of picture addresses passed in by the caller, shown in a three-column
 * grid, and adds new pictures from a picker. Each picked picture is compressed and then uploaded
 * in its own request, and the address the server returns is appended to the grid's list.
 * Compression results go through a Handler, which starts the uploads only after every picked file
 * has reported back. Each upload callback bumps a shared counter, which lets the finish button
 * tell whether every upload has answered. On finish the list is joined with commas and returned
 * under the extra "title", with a result code chosen from the screen title.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.PictureListInfo;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.uploadimg.PhotoAdapter;
import com.pridaria.chart.wubapp.utils.uploadimg.RecyclerItemClickListener;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//企业品牌相册修改
public class BrandPictureAlterActivity extends BaseActivity {
    private TextView textView_title;
    private TextView textView_finish;
    /**
     * Shown in the header and compared against fixed title strings in onClick to pick the result
     * code.
     */
    private String title;
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private PictureListInfo pictureListInfo;
    /**
     * The same list instance is handed to PhotoAdapter, so every add or remove here must be
     * followed by notifyDataSetChanged for the grid to match.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Holds the comma-joined addresses built when the finish button is tapped.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    @Override
    public int getContentViewId() {
        return R.layout.brand_picture_alter_activity;
    }

    @Override
    public void beforeInitView() {
        title = getIntent().getStringExtra("single_line_alter");
        LogUtil.i("msg", "title " + title);
        // May be null, in which case the grid starts with no existing pictures.
        pictureListInfo = (PictureListInfo) getIntent().getSerializableExtra("pic");
    }

    @Override
    public void initView() {
        if (pictureListInfo != null) {
            for (String s : pictureListInfo.getData()) {
                LogUtil.i("msg", "存在的图片地址 " + s);
            }
            // Existing addresses are copied in before the adapter is created, so they appear in
            // the first layout.
            selectedPhotos.addAll(pictureListInfo.getData());
        }
        textView_title = (TextView) findViewByIdNoCast(R.id.textView_title);
        textView_finish = (TextView) findViewByIdNoCast(R.id.textView_finish);
        recyclerView = (RecyclerView) findViewByIdNoCast(R.id.recyclerView);
        setOnClick(new View[]{textView_finish, findViewByIdNoCast(R.id.imageView_back)});
        textView_title.setText(title);

        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(photoAdapter);


        // Taps are resolved by adapter position through one touch listener rather than by
        // listeners on each cell view.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 is the "add picture" cell
                if (photoAdapter.getItemViewType(position) == 1) {
                    // The picker is capped at the remaining free slots, with camera and preview
                    // off, and its result comes back through onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(getMaxCount())
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .start(BrandPictureAlterActivity.this);
                } else {
                    // Any cell other than the add cell holds a stored picture, so the tap offers
                    // to delete it.
                    showPopUpWindow(position);
                }
            }
        }));
    }

    /**
     * Keeps the total at nine. For example, 4 pictures already listed allow 5 more; an empty list
     * gives 9 either way.
     */
    private int getMaxCount() {
        return selectedPhotos.size() == 0 ? 9 : (9 - selectedPhotos.size());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 233 or 666 are handled; any other result is ignored.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                // Replaces the previous batch. The Handler and the finish button both compare
                // against this list's size.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String photo : photos) {
                    LogUtil.i("msg", "图片地址:" + photo);
                }
            }
            if (photos != null) {
                // Cleared so that the count of compressed paths covers only this batch.
                scale_photos.clear();
                for (String photo : photos) {
                    LogUtil.i("msg", "优化图片 " + photo);
                    // Compression runs asynchronously, and each result arrives later as a Handler
                    // message.
                    compressWithLs(new File(photo));//压缩图片
                }
            }
        }
    }

    /**
     * Null until something is picked; onClick uses that to tell "no new pictures" apart from
     * "uploads pending".
     */
    List<String> photos = null;
    List<String> scale_photos = new ArrayList<>();

    /**
     * Built without a Looper, so it handles messages one at a time on the thread that created the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String new_path = (String) msg.obj;
            scale_photos.add(new_path);
            LogUtil.i("msg", "压缩数量 " + scale_photos.size());
            LogUtil.i("msg", "选取图片数量 " + photos.size());
            // With 3 pictures picked, the uploads start only when the third path arrives, and then
            // all at once.
            if (scale_photos.size() == photos.size()) {
                LogUtil.i("msg", "开始上传图片");
                upLoadImgs(scale_photos);
            }
        }
    };

    @Override
    public void initData() {

    }

    /**
     * Number of upload answers handled in the current batch, whether they succeeded or not.
     */
    int count = 0;
    /**
     * Grid index of the picture whose delete popup is open, set by showPopUpWindow.
     */
    int position = 0;
    PopupWindow popupWindow = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button1:
                // Removes the entry only when position still falls inside the list, and dismisses
                // the popup at the same time.
                for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                    if (i == position) {
                        selectedPhotos.remove(position);
                        photoAdapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    }
                }
                break;
            case R.id.button2:
                popupWindow.dismiss();
                break;
            case R.id.textView_finish:
                // With nothing existing and nothing picked, a toast is shown and the screen stays
                // open.
                if (photos == null && selectedPhotos.size() == 0) {
                    ToastUtil.showToast("请选择上传图片");
                    break;
                } else if (photos != null && count == photos.size()) {
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        Log.i("msg", "图片地址 " + selectedPhotos.get(i));
                        stringBuffer.append(selectedPhotos.get(i));
                        stringBuffer.append(",");
                    }
                    String res = stringBuffer.toString();

                    // Drops the trailing comma, so "a,b," becomes "a,b".
                    String result = res.length() > 0 ? res.substring(0, res.length() - 1) : res;
                    Log.i("msg", "上传图片参数 " + result);
                    Intent intent = new Intent();
                    intent.putExtra("title", result);

                    // A title not listed here makes no setResult call, so the caller gets the
                    // default cancelled result while the screen still closes.
                    if (title.equals("学历认证")) {
                        setResult(9999, intent);
                    } else if (title.equals("职业认证")) {
                        setResult(99999, intent);
                    } else if (title.equals("企业荣誉")) {
                        setResult(2000, intent);
                    } else if (title.equals("企业历程")) {
                        setResult(3000, intent);
                    } else if (title.equals("企业展示修改") || title.equals("企业认证")) {
                        setResult(4000, intent);
                    } else if (title.equals("个人风采修改")) {
                        setResult(5000, intent);
                    }
                    finish();
                    break;
                } else if (photos == null) {

                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        Log.i("msg", "图片地址 " + selectedPhotos.get(i));
                        stringBuffer.append(selectedPhotos.get(i));
                        stringBuffer.append(",");
                    }
                    String res = stringBuffer.toString();

                    String result = res.substring(0, res.length() - 1);
                    Log.i("msg", "上传图片参数 " + result);
                    Intent intent = new Intent();
                    intent.putExtra("title", result);

                    if (title.equals("学历认证")) {
                        setResult(9999, intent);
                    } else if (title.equals("职业认证")) {
                        setResult(99999, intent);
                    } else if (title.equals("企业荣誉")) {
                        setResult(2000, intent);
                    } else if (title.equals("企业历程")) {
                        setResult(3000, intent);
                    } else if (title.equals("企业展示修改") || title.equals("企业认证")) {
                        setResult(4000, intent);
                    } else if (title.equals("个人风采修改")) {
                        setResult(5000, intent);
                    }
                    finish();
                    break;

                } else {
                    // Uploads are still outstanding, so the tap only logs, and the user must tap
                    // again later.
                    LogUtil.i("msg", "正在加载图片请稍后!");
                }


                break;

        }
    }

    private void upLoadImgs(List<String> photos) {
        // Restarts the tally for this batch; the finish button waits for it to reach
        // photos.size().
        count = 0;
        for (String s : photos) {
            String url = UrlUitls.getApiAddress("/api/v1/imgupload", true);
            LogUtil.i("msg", "测试图片地址 " + url);
            List<OkHttpUtil.Param> list = new ArrayList<>();
            LogUtil.i("msg", "图片地址:" + s);
            // Each path is sent in its own request under the form field "image".
            list.add(new OkHttpUtil.Param("image", s));
            OkHttpUtil.uploadImage(url, new OkHttpUtil.ResultCallback() {
                // One per picture, as the pictures upload side by side and each retry reuses it.
                private boolean tokenRetried;
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "上传图片返回" + response.toString());
                    UpLoadPictureRoot upLoadPictureRoot = new Gson().fromJson(response.toString(), UpLoadPictureRoot.class);
                    // Allows one retry per picture. On a first 4001 the flag is set and the
                    // picture is resent; if the resend also answers 4001, retryToken is false and
                    // the picture is just counted.
                    boolean retryToken = upLoadPictureRoot.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (upLoadPictureRoot.getStatus() == 200) {
                        LogUtil.i("msg", upLoadPictureRoot.toString());
                        // The server's address, not the local path, is what gets listed and later
                        // returned.
                        selectedPhotos.add(upLoadPictureRoot.getData().getSrc());
                        photoAdapter.notifyDataSetChanged();
                        count++;
                    } else if (retryToken) {
                        // token expired: refresh it and upload this picture again
                        BaseApplication.newInstance().getLoginToken();
                        // Reuses this callback so the retry flag carries over, and does not bump
                        // count, so the finish button keeps waiting for the resend's answer.
                        OkHttpUtil.uploadImage(url, this, list);
                    } else {
                        // Other statuses are still counted, so the finish button is not blocked,
                        // but no address is added.
                        count++;
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ToastUtil.showToastLong("网络错误，请检查网络");
                    // Failures are counted as well, for the same reason.
                    count++;
                }
            }, list);
        }

    }

    /**
     * Sets the activity window's alpha, from 0.0 to 1.0, to dim or restore the whole screen behind
     * the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //compress
    private void compressWithLs(File file) {
        Luban.get(this)
                .load(file)
                .putGear(3)
                .setFilename("" + System.currentTimeMillis())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtil.i("msg", "开始优化");
                    }

                    @Override
                    public void onSuccess(File file) {

                        Log.i("msg", "优化后路径 " + file.getAbsolutePath());
                        Message msg = Message.obtain();
                        String new_path = file.getAbsolutePath();
                        msg.obj = new_path;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("msg", "错误");
                        Message msg = Message.obtain();
                        // On error the original uncompressed path is posted, so the Handler's
                        // tally still reaches photos.size() and that file is uploaded as it is.
                        msg.obj = file.getAbsolutePath();
                        handler.sendMessage(msg);
                    }
                }).launch();
    }

    //popup window 弹框
    private void showPopUpWindow(int position) {
        // Saved in the field that the delete button reads in onClick.
        this.position = position;
        View view = View.inflate(this, R.layout.ensure_delete_picture, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with focus lets outside touches and the back key close
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.linearLayout_root), Gravity.CENTER, 0, 0);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        // Dims the screen while the popup is open; the dismiss listener below restores full
        // opacity however it closes.
        backgroundAlpha(0.2f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

}
