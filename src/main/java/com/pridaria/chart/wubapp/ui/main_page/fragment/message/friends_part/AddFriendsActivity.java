/*
 * Lets the user look up other users by keyword and lists the matches. Tapping search checks the
 * input, hides the keyboard and posts the keyword together with the current uid. The parsed
 * response then does one of three things: it binds a new list adapter on status 200, refreshes the
 * token and searches again on status 4001, or clears the list and shows a notice. The tokenRetried
 * flag carries over between calls, which limits the 4001 retry to one per chain of searches.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.FriendSearchRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter.FriendSearchAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友: 按关键字搜索用户, 点"添加"进入 AddFriendsEnsureActivity 发送申请
 */
public class AddFriendsActivity extends BaseActivity {

    private EditText editText_search;
    private ListView listView;
    /**
     * Set while a 4001 retry is in progress. Any other outcome clears it: a second 4001, any other
     * status, or a network failure.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.add_friends_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        editText_search = findViewByIdNoCast(R.id.editText_search);
        listView = findViewByIdNoCast(R.id.listView);
        setOnClick(findViewByIdNoCast(R.id.imageView_back), findViewByIdNoCast(R.id.textView_search));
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
            case R.id.textView_search:
                String keywords = editText_search.getText().toString().trim();
                // Input that is empty or only whitespace (it has been trimmed) shows a prompt and
                // sends no request.
                if (TextUtils.isEmpty(keywords)) {
                    ToastUtil.showToast("请输入搜索内容");
                    return;
                }
                hideSoftInput(this);
                search(keywords);
                break;
        }
    }

    private void search(final String keywords) {
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("keywords", keywords));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/im/search", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "搜索好友返回 " + response.toString());
                FriendSearchRoot root = new Gson().fromJson(response.toString(), FriendSearchRoot.class);
                // Trace: the first 4001 gives retryToken true and sets the flag. A second 4001 in
                // a row gives false, resets the flag and reaches the else branch. A later, fresh
                // search may therefore retry once again.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                if (root.getStatus() == 200) {
                    // A new adapter for each result replaces whatever list was shown before.
                    listView.setAdapter(new FriendSearchAdapter(AddFriendsActivity.this, root.getData()));
                } else if (retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    // Searches again with the same keywords. The flag is now set, so another 4001
                    // will not start a further retry.
                    search(keywords);
                } else {
                    // Removing the adapter clears the matches of an earlier search, so no stale
                    // results stay under the notice.
                    listView.setAdapter(null);
                    ToastUtil.showToast("没有找到该用户");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // After a failure the flag is reset, so the next search again has its one retry.
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }
}
