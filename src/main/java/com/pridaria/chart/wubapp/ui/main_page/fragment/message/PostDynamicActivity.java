/*
 * Composes and publishes a post of text plus picked photos. The photos list is shared by the grid,
 * the picker result and the upload chain. Tapping post starts upLoadPicture(0); each successful
 * upload stores its returned address in srcs and recurses to the next index, and after the last
 * one postDynamic sends everything. A 4001 status refreshes the login token and retries once,
 * guarded by tokenRetried.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.PostGridViewAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 发布动态: 文字加最多 9 张图片; 图片逐张上传后发布, 成功返回结果 600
 */
public class PostDynamicActivity extends BaseActivity {

    /**
     * Cap on chosen photos; the picker is opened for just the remaining count.
     */
    private static final int MAX_PICTURES = 9;
    private EditText editText_content;
    private GridView gridView;
    private PostGridViewAdapter adapter;
    private List<String> photos = new ArrayList<>();//本地图片路径
    private List<String> srcs = new ArrayList<>();//上传后的图片地址
    /**
     * Captured when Post is tapped, so edits made while uploading don't change what postDynamic
     * sends.
     */
    private String content;
    /**
     * Guards against endless retry: it is true after one 4001 led to a token refresh, and any
     * other status or a network failure clears it. Uploads and the final post share this one flag.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.post_dynamic_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        editText_content = findViewByIdNoCast(R.id.editText_content);
        gridView = findViewByIdNoCast(R.id.gridView);
        adapter = new PostGridViewAdapter(this, photos);
        adapter.setOnUpdateData(new PostGridViewAdapter.OnUpdateData() {
            @Override
            public void delete(int position) {
                // Removing from photos also drops the picture from the next upload chain, which
                // reads this list.
                photos.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格为添加图片
                if (position == photos.size() && photos.size() < MAX_PICTURES) {
                    // Only the cell at index photos.size() reacts, and only while fewer than
                    // MAX_PICTURES are chosen; tapping a photo does nothing. E.g. with 3 photos,
                    // tapping index 3 opens the picker for up to 6 more.
                    PhotoPicker.builder()
                            .setPhotoCount(MAX_PICTURES - photos.size())
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start(PostDynamicActivity.this);
                }
            }
        });
        setOnClick(findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.textView_post));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                hideSoftInput(this);
                finish();
                break;
            case R.id.textView_post:
                content = editText_content.getText().toString().trim();
                // Text or at least one photo is required; because the text is trimmed,
                // whitespace-only input counts as empty.
                if (TextUtils.isEmpty(content) && photos.isEmpty()) {
                    ToastUtil.showToast("请填写动态内容");
                    return;
                }
                // Cleared so addresses left from an earlier, failed attempt aren't sent again;
                // every photo is re-uploaded from index 0.
                srcs.clear();
                upLoadPicture(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended after the existing ones, and uploads follow this list order.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> picked = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (picked != null) {
                photos.addAll(picked);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 上传第 index 张图片, 全部上传完后发布
     */
    private void upLoadPicture(final int index) {
        // Base case after the last photo; with no photos it posts at once and imgs is sent as an
        // empty string.
        if (index == photos.size()) {
            postDynamic();
            return;
        }
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("image", photos.get(index)));
        OkHttpUtil.uploadImage(UrlUitls.getApiAddress("/api/v1/user/avatar", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "上传动态图片返回 " + response.toString());
                UpLoadPictureRoot root = new Gson().fromJson(response.toString(), UpLoadPictureRoot.class);
                // Trace: a first 4001 gives retryToken true, so the token is refreshed and the
                // same index is resent; a second 4001 gives false, clears the guard and shows the
                // failure toast.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Uploads finish one after another, so the order of srcs matches the order of
                    // photos.
                    srcs.add(root.getData().getSrc());
                    upLoadPicture(index + 1);
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    upLoadPicture(index);
                } else {
                    // Any other status stops the chain; srcs keeps what was uploaded until the
                    // next tap clears it.
                    ToastUtil.showToast("图片上传失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }

    /**
     * Sends uid, the captured text and srcs joined by commas, e.g. [a.jpg, b.jpg] becomes
     * "a.jpg,b.jpg". After a 4001 only this request is repeated, reusing the addresses already
     * uploaded.
     */
    private void postDynamic() {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("content", content));
        list.add(new OkHttpUtil.Param("imgs", TextUtils.join(",", srcs)));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/moment/create", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "发布动态返回 " + response.toString());
                ResetRoot root = new Gson().fromJson(response.toString(), ResetRoot.class);
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    hideSoftInput(PostDynamicActivity.this);
                    setResult(600);
                    finish();
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    postDynamic();
                } else {
                    ToastUtil.showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // As with an upload failure, a network error resets the retry guard and leaves the
                // screen open for another try.
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }
}
