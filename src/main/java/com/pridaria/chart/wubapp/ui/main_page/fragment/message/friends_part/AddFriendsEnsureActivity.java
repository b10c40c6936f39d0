/*
 * Sends a friend request: the screen reads the target uid from the launching Intent, lets the user
 * type a note, and posts sender uid, target uid and note to the request endpoint. Back closes the
 * screen, cancel empties the note, and the complete button starts the upload. The reply's status
 * decides whether the screen closes, resends once after fetching a login token, or locks the
 * button, and tokenRetried carries the resend state between callbacks.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送加好友申请
 */
public class AddFriendsEnsureActivity extends BaseActivity {

    private String to_uid;//接收人uid
    private String notes;//申请理由
    private Button button_complete;
    private EditText editText_notes;
    /**
     * Limits resends to one per chain, for example: a 4001 reply sets it true and resends, and a
     * second 4001 sets it false with no resend and no message.
     */
    private boolean tokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.add_friends_ensure_activity;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        // A missing extra leaves to_uid null, and upLoadFriendsAddInfo uses whatever value is
        // here.
        to_uid = intent.getStringExtra("to_uid");
        LogUtil.i("msg", "to_uid " + to_uid);
    }

    @Override
    public void initView() {

        button_complete = findViewByIdNoCast(R.id.button_complete);
        editText_notes = findViewByIdNoCast(R.id.editText_notes);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                button_complete,
                findViewByIdNoCast(R.id.imageView_cancel)
        );
    }

    @Override
    public void initData() {

        // postDelayed runs showKeyboard on the UI thread 200 ms after initData returns, not during
        // screen setup.
        editText_notes.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText_notes);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageView_back: {
                // The keyboard opened in initData is hidden before finish so it closes together
                // with the screen.
                hideSoftInput(this);
                finish();
                break;
            }
            case R.id.imageView_cancel: {
                // The note is cleared only when it has text, so tapping cancel on an empty field
                // does nothing.
                if (!TextUtils.isEmpty(editText_notes.getText().toString())) {
                    editText_notes.setText("");
                }
                break;
            }
            case R.id.button_complete: {
                //请求发送加好友接口
                notes = editText_notes.getText().toString();
                // notes is captured just before this call, and an empty field is sent as an empty
                // string; no check stops a blank note.
                upLoadFriendsAddInfo();
                break;
            }

        }
    }


    //上传信息
    public void upLoadFriendsAddInfo() {
        String url = UrlUitls.getApiAddress("/api/v1/im/request", true);
        // The sender uid is read from the application object on every call, so a resend uses
        // whatever uid is current at that moment.
        String uid = BaseApplication.newInstance().getUid();

        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("from_uid", uid));
        list.add(new OkHttpUtil.Param("to_uid", to_uid));
        list.add(new OkHttpUtil.Param("notes", notes));

        LogUtil.i("msg", "from_uid " + uid);
        LogUtil.i("msg", "to_uid " + to_uid);
        LogUtil.i("msg", "notes " + notes);

        LogUtil.i("msg", "url " + url);


        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加好友:" + response.toString());
                Gson gson = new Gson();
                // The raw response is parsed as ResetRoot, and only its status is used below.
                ResetRoot root = gson.fromJson(response.toString(), ResetRoot.class);
                // retryToken is true only for the first 4001 in a chain. Writing it back into
                // tokenRetried arms the guard after a resend and clears it after any other status.
                boolean retryToken = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;
                // A status of 200 closes the screen. 4001 calls getLoginToken and then sends the
                // same request again once. 4010 means already applied and disables the button. Any
                // other status shows nothing and leaves the screen as it is.
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("发送加好友成功");
                    hideSoftInput(AddFriendsEnsureActivity.this);
                    finish();
                } else if (retryToken) {
                    //重新获取token
                    BaseApplication.newInstance().getLoginToken();
                    // The resend rebuilds its params from the same to_uid and notes fields, so the
                    // second request carries the same content as the first.
                    upLoadFriendsAddInfo();

                } else if (root.getStatus() == 4010) {
                    ToastUtil.showToast("已申请，不能重复添加");
                    // The button is greyed, relabelled and made unclickable so the request cannot
                    // be sent again from this screen while it stays open.
                    button_complete.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
                    button_complete.setClickable(false);
                    button_complete.setText("已申请");

                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure resets the guard, so the next tap starts with a fresh resend
                // allowance.
                tokenRetried = false;
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);

    }
}
