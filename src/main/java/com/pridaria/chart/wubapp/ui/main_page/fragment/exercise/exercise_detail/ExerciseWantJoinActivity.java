/*
 * Shows the sign-up form for one activity, built from an ExerciseWantJoinData passed in the intent
 * and from a stored profile string, and sends the confirm click one of two ways. When the price is
 * above zero, the quantity and optional note go to PayActivity, which handles the order from
 * there. Otherwise the join request is posted here directly. A successful join is followed by a
 * group request, and the screen closes when that request finishes, whether it succeeds or fails.
 * The quantity exists only as the text of textView_exercise_num, which each click parses and which
 * the request and the intent read back.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseWantJoinData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.JoinBackRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名填写默认信息
 */
public class ExerciseWantJoinActivity extends BaseActivity {

    private TextView textView_join_people_name, textView_join_people_phoneNumber,
            textView_exercise_name, textView_exercise_extra, textView_exercise_price,
            textView_reduce, textView_exercise_num, textView_add;
    private Button button_ensure;
    /**
     * Profile fields from the stored "self" entry split on "&&&&". initData puts index 3 into the
     * name view and index 4 into the phone view, so the stored string needs at least five parts.
     */
    private String[] arr;
    private ExerciseWantJoinData exerciseWantJoinData;
    /**
     * Set only for paid activities and passed to PayActivity as text. It stays null whenever
     * isfree is true, and that is the only case that skips the payment screen.
     */
    private String price;
    /**
     * True when the price is zero or below, whether points are charged or nothing is. It freezes
     * the quantity at its starting value and sends the confirm click to JoinExercise.
     */
    private boolean isfree = false;
    /**
     * Set after one token refresh and resend of the join request, so an expired login is retried
     * only once per confirm click.
     */
    private boolean tokenRetried = false;

    @Override
    public int getContentViewId() {
        return R.layout.exercise_want_join_activity;
    }

    @Override
    public void beforeInitView() {
        SharedPreferences sp = getSharedPreferences("self", MODE_PRIVATE);
        String self = sp.getString("self", "");
        // The activity data arrives under the "title" extra, and initData reads it directly, so
        // the starting intent needs to carry it.
        exerciseWantJoinData = (ExerciseWantJoinData) getIntent().getSerializableExtra("title");
        arr = self.split("&&&&");
    }

    @Override
    public void initView() {
        textView_join_people_name = findViewByIdNoCast(R.id.textView_join_people_name);
        textView_join_people_phoneNumber = findViewByIdNoCast(R.id.textView_join_people_phoneNumber);
        textView_exercise_name = findViewByIdNoCast(R.id.textView_exercise_name);
        textView_exercise_extra = findViewByIdNoCast(R.id.textView_exercise_extra);
        button_ensure = findViewByIdNoCast(R.id.button_ensure);
        textView_exercise_price = findViewByIdNoCast(R.id.textView_exercise_price);
        textView_reduce = findViewByIdNoCast(R.id.textView_reduce);
        textView_exercise_num = findViewByIdNoCast(R.id.textView_exercise_num);
        textView_add = findViewByIdNoCast(R.id.textView_add);

        setOnClick(findViewByIdNoCast(R.id.imageView_back), textView_reduce, textView_add, button_ensure, findViewByIdNoCast(R.id.linearLayout_extra));
    }

    @Override
    public void initData() {
        // Worked cases: price 3 shows "¥3" and leaves isfree false; price 0 with 50 points shows
        // "50积分"; price 0 with 0 points shows "免费". Points-only activities count as free here, so
        // they join without the payment screen.
        if (exerciseWantJoinData.getPrice() > 0) {
            price = String.valueOf(exerciseWantJoinData.getPrice());
            textView_exercise_price.setText("¥" + String.valueOf(exerciseWantJoinData.getPrice()));
        } else {
            isfree = true;
            if (exerciseWantJoinData.getPoints() > 0) {
                textView_exercise_price.setText(exerciseWantJoinData.getPoints() + "积分");
            } else {
                textView_exercise_price.setText("免费");
            }
        }
        textView_exercise_name.setText(exerciseWantJoinData.getTitle());
        textView_join_people_name.setText("参与人员: " + arr[3]);
        textView_join_people_phoneNumber.setText(arr[4]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when the note editor is opened from linearLayout_extra.
        // Only result code 300 copies the returned text into the note view.
        if (requestCode == 1000 && resultCode == 300) {
            String content = data.getStringExtra("single_line_alter");
            textView_exercise_extra.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // The count is parsed from the view text before the switch, so every click, including
        // back, depends on that text being an integer.
        int num = Integer.valueOf(textView_exercise_num.getText().toString());
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_reduce:
                // Free activities keep the count unchanged. Paid ones stop at 1, so 2 becomes 1
                // and 1 stays 1.
                if (!isfree) {
                    if (num != 1) {
                        num--;
                        textView_exercise_num.setText("" + num);
                    }
                }
                break;
            case R.id.textView_add:
                // Paid activities go up by one on each click with no upper bound in this handler.
                if (isfree) {
                    ToastUtil.showToast("免费只能参加一份");
                } else {
                    num++;
                    textView_exercise_num.setText("" + num);
                }

                break;
            case R.id.button_ensure:
                if (isfree) {
                    // Clearing the flag here gives each confirm click its own single token retry.
                    tokenRetried = false;
                    JoinExercise();
                } else {
                    // Paid path: PayActivity posts the count and optional note together with the
                    // activity id when it requests the order. This screen stays underneath until
                    // PayActivity closes both screens after the group request succeeds.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("id", exerciseWantJoinData.getId());
                    intent.putExtra("price", price);
                    intent.putExtra("count", textView_exercise_num.getText().toString());
                    if (!TextUtils.isEmpty(textView_exercise_extra.getText().toString())) {
                        intent.putExtra("extra", textView_exercise_extra.getText().toString());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.linearLayout_extra:
                // Opens the one-line editor with the note label. Its answer returns through
                // onActivityResult under request code 1000.
                Intent intent = new Intent(this, SingleLineAlterActivity.class);
                intent.putExtra("single_line_alter", "活动备注");
                startActivityForResult(intent, 1000);
                break;

        }
    }

    /**
     * 加入活动
     */
    private void JoinExercise() {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        params.add(new OkHttpUtil.Param("active_id", String.valueOf(exerciseWantJoinData.getId())));
        // number is the displayed count, which on the free path stays at its starting value
        // because isfree blocks both count buttons.
        params.add(new OkHttpUtil.Param("number", textView_exercise_num.getText().toString()));
        // An untouched or cleared note adds no "notes" parameter at all.
        if (!TextUtils.isEmpty(textView_exercise_extra.getText().toString())) {
            params.add(new OkHttpUtil.Param("notes", textView_exercise_extra.getText().toString()));
        }
        // 200 goes on to request group info. 4001 refreshes the login token and sends the same
        // join request again, once per click. Other listed codes show a toast. Unlisted codes show
        // nothing; network failures show a toast.
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/joinin",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加入活动返回:" + response.toString());
                // Only the parsed status decides the branch below; nothing else in the body is
                // read.
                JoinBackRoot root = new Gson().fromJson(response.toString(), JoinBackRoot.class);
                if (root.getStatus() == 200) {
                    getExerciseJoinInfo();
                } else if (root.getStatus() == 4001) {
                    BaseApplication.newInstance().getLoginToken();
                    // On the first 4001 after a click the flag is false, so it is set and the
                    // request is resent. A second 4001 on that resend finds it true and ends with
                    // the expired-login toast.
                    if (!tokenRetried) {
                        tokenRetried = true;
                        JoinExercise();
                    } else {
                        ToastUtil.showToast("登录已过期,请稍后重试");
                    }
                } else if (root.getStatus() == 4012) {
                    ToastUtil.showToast("很遗憾,活动已过期");
                } else if (root.getStatus() == 4010) {
                    ToastUtil.showToast("您已经参与了该活动");
                } else if (root.getStatus() == 4011) {
                    ToastUtil.showToast("很遗憾,活动已满员");
                } else if (root.getStatus() == 4013) {
                    ToastUtil.showToast("积分不足");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("参与活动失败,请检查网络");
            }
        }, params);
    }

    /**
     * 获取活动分组信息
     */
    private void getExerciseJoinInfo() {
        String uid = BaseApplication.newInstance().getUid();
        String active_id = String.valueOf(exerciseWantJoinData.getId());
        LogUtil.i("msg", "uid " + uid);
        LogUtil.i("msg", "active_id  " + active_id);
        // The group endpoint takes its values as path segments. For example, id 12 and uid 7 give
        // the base address followed by /id/12/uid/7.
        String url = UrlUitls.getApiAddress("/api/v1/active/group",true) + "/id/" + active_id + "/uid/" + uid;
        LogUtil.i("msg", "地址 " + url);
        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "加入活动群 " + response.toString());
                ToastUtil.showToast("参与活动成功");
                // The screen closes once the group request finishes.
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                // The join already returned 200 before this call, so a failed group request still
                // reports success and closes the screen.
                ToastUtil.showToast("参与活动成功");
                finish();
            }
        });
    }
}
