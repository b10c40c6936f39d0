/*
 * Offers a quantity-only sign-up screen on the same layout as the full form, reading no intent
 * extras and loading no data. The count is kept as the text of textView_exercise_num and parsed on
 * each click. Reduce stops at 1, and add has no limit. Confirm sends only the price and count to
 * PayActivity, with no activity id or note.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

/**
 * 报名
 * 只有一个输入数量
 */
public class ExerciseWantJoinActivity2 extends BaseActivity {

    private TextView textView_exercise_price,
            textView_reduce, textView_exercise_num, textView_add;
    private Button button_ensure;

    @Override
    public int getContentViewId() {
        return R.layout.exercise_want_join_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        button_ensure = findViewByIdNoCast(R.id.button_ensure);
        textView_exercise_price = findViewByIdNoCast(R.id.textView_exercise_price);
        textView_reduce = findViewByIdNoCast(R.id.textView_reduce);
        textView_exercise_num = findViewByIdNoCast(R.id.textView_exercise_num);
        textView_add = findViewByIdNoCast(R.id.textView_add);

        setOnClick(findViewByIdNoCast(R.id.imageView_back), textView_reduce, textView_add, button_ensure);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Parsed before the switch, so the count view must always hold an integer.
        int num = Integer.valueOf(textView_exercise_num.getText().toString());
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_reduce:
                if (num != 1) {
                    num--;
                    textView_exercise_num.setText("" + num);
                }
                break;
            case R.id.textView_add:
                num++;
                textView_exercise_num.setText("" + num);
                break;
            case R.id.button_ensure:
                // Drops the first character of the price text, so "¥25" becomes "25". PayActivity
                // multiplies this by the count as integers, so the text that remains has to be a
                // whole number.
                String price = textView_exercise_price.getText().toString().substring(1, textView_exercise_price.getText().toString().length());
                ToastUtil.showToast("请完成支付");
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("price", price);
                intent.putExtra("count", textView_exercise_num.getText().toString());
                startActivity(intent);
                break;
        }
    }
}
