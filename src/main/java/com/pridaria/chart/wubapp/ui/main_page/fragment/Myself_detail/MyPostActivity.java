/*
 * Shows the current user's own posts in a grid and opens a post's detail screen on tap. initData
 * fetches the list through getMyPost, which rebuilds the adapter on status 200, asks for a new
 * login token and sends again on a first 4001, and shows a toast on 5000 or on a network failure.
 * The tokenRetried flag is shared across those attempts, so each 4001 leads to at most one
 * immediate resend.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.FindDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.GridViewAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity.FindMainPageData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity.FindMainPageRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

/**
 * 我发布的: 自己发表的发现
 */
public class MyPostActivity extends BaseActivity {
    private GridView gridView;
    private GridViewAdapter adapter;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.my_post_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        gridView = findViewByIdNoCast(R.id.gridView);
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
        adapter = new GridViewAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the id as a string, the type as title, the
                // description as introduce and the picture as img.
                FindMainPageData findMainPageData = adapter.getItem(position);
                Intent intent = new Intent(MyPostActivity.this, FindDetailActivity.class);
                intent.putExtra("id", findMainPageData.getId() + "");
                intent.putExtra("title", findMainPageData.getType());
                intent.putExtra("introduce", findMainPageData.getDescribe());
                intent.putExtra("img", findMainPageData.getPicture());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getMyPost();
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
     * 获取我发布的发现
     */
    private void getMyPost() {
        String url = UrlUitls.getApiAddress(UrlUitls.MY_POST_FIND, true) + "/uid/" + BaseApplication.newInstance().getUid();
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "我发布的:" + response.toString());
                // The reply text is parsed whole. A status other than 200, 4001 or 5000 is dropped
                // with no message, and so is a second 4001 in a row.
                FindMainPageRoot root = new Gson().fromJson(response.toString(), FindMainPageRoot.class);
                // Worked trace: a first reply of 4001 with the flag false gives retryToken true,
                // sets the flag and resends. If that reply is 4001 again, retryToken is false and
                // the flag resets to false, so nothing more is sent and a later call may retry
                // once more. A 200 reply also leaves the flag false.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // Clears before adding, so a reload replaces the rows instead of appending to
                    // them.
                    adapter.getData().clear();
                    adapter.addData(root.getData().getData());
                    adapter.notifyDataSetChanged();
                } else if (retryToken) {
                    // Asks for a new token, then sends the same request again through this method,
                    // which takes the flag set just above.
                    BaseApplication.newInstance().getLoginToken();
                    getMyPost();
                } else if (root.getStatus() == 5000) {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network or callback failure only shows a toast. The grid keeps whatever it
                // already showed.
                ToastUtil.showToast("获取数据失败");
            }
        });
    }
}
