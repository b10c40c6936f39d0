/*
 * Lets the user type one custom tag. The complete button hides the soft keyboard and returns the
 * text under "single_line_alter" with result code 2000, the code SelfCharacteristicActivity
 * checks, and the back button finishes with no result.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

public class SelfDefinitionCharacteristicActivity extends BaseActivity{

    private EditText editText_input;
    private Button button_complete;

    @Override
    public int getContentViewId() {
        return R.layout.self_definition_characteristic_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        editText_input = (EditText) findViewByIdNoCast(R.id.editText_input);
        button_complete = (Button) findViewByIdNoCast(R.id.button_complete);

        setOnClick(new View[]{
                button_complete,
                findViewByIdNoCast(R.id.imageView_back),
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_complete:
                // Only empty text is refused; text made of spaces alone is returned as a tag.
                if (TextUtils.isEmpty(editText_input.getText().toString())) {
                    ToastUtil.showToast("请定义标签");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("single_line_alter", editText_input.getText().toString());
                    setResult(2000, intent);
                    // The keyboard is hidden through the focused view's window token before the
                    // activity finishes.
                    closeInput();
                    finish();
                }
                break;
        }
    }

    private void closeInput() {
        LogUtil.i("msg", "关闭了输入法！");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the input manager is checked before use.
        if (imm != null) {
            // The layout gives the field the focus.
            imm.hideSoftInputFromWindow(SelfDefinitionCharacteristicActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
