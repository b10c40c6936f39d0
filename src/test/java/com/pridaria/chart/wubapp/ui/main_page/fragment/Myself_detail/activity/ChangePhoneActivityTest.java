/*
 * Tests for changing the bound phone number in two steps: ChangePhoneActivity checks a code sent
 * to the current number, then ChangePhoneEnsureActivity takes the new number and a code sent to
 * it. The codes the backend issues are read from backend().store.codes, keyed by phone number. The
 * tests cover the full path from MyBindActivity, then the input checks and error toasts, then a
 * failed code request.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind.MyBindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.UserApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChangePhoneActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clearing the toast shadow first means the wait only matches a toast raised by this click,
     * not one with the same text from an earlier step.
     */
    private static void toast(Activity activity, int button, String toast) {
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void phoneIsChangedWithCodesForTheOldAndTheNewNumber() {
        JsonObject user = signIn("13860000701");
        MyBindActivity bind = Robolectric.buildActivity(MyBindActivity.class).setup().get();
        bind.findViewById(R.id.relativeLayout_bind_phone).performClick();
        // The change screen is built from the intent the bind screen started, so the extras it
        // gets are the ones the real flow sends.
        ChangePhoneActivity old = Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        assertEquals("13860000701", text(old, R.id.textView_phone));
        toast(old, R.id.button_getYanZhengMa, "验证码已发送");
        type(old, R.id.editText_yanZhengMa, backend().store.codes.get("13860000701"));
        old.findViewById(R.id.button_next).performClick();
        // The next step is only read from the old screen after it finishes, which shows that it
        // starts the confirm screen and closes itself once the code is accepted.
        waitFor(old::isFinishing);

        ChangePhoneEnsureActivity ensure = Robolectric.buildActivity(ChangePhoneEnsureActivity.class, shadowOf(old).getNextStartedActivity()).setup().get();
        type(ensure, R.id.editText_userName, "13860000799");
        toast(ensure, R.id.button_getYanZhengMa, "验证码已发送");
        type(ensure, R.id.editText_yanZhengMa, backend().store.codes.get("13860000799"));
        toast(ensure, R.id.button_next, "修改绑定手机成功");
        // The user object that signIn returned reads the new number afterwards, and the bind
        // screen that is still open shows it without being rebuilt.
        assertEquals("13860000799", user.get("mobile").getAsString());
        assertEquals("13860000799", text(bind, R.id.textView_phone_bind_state));
        // The saved "self" preference holds fields joined by "&&&&"; index 4 must hold the new
        // mobile.
        assertEquals("13860000799", ensure.getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "").split("&&&&")[4]);
        assertEquals("13860000799", text(Robolectric.buildActivity(ChangePhoneActivity.class).setup().get(), R.id.textView_phone));
    }

    @Test
    public void numbersAndCodesAreChecked() {
        signIn("13860000702");
        UserApi.newUser(backend().store, "13860000703", "123456", "乙", "M", "军迷");
        ChangePhoneActivity old = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        toast(old, R.id.button_getYanZhengMa, "验证码已发送");
        // Whatever code was issued, the typed one is always different: "111111" if the real code
        // is "000000", otherwise "000000".
        type(old, R.id.editText_yanZhengMa, "000000".equals(backend().store.codes.get("13860000702")) ? "111111" : "000000");
        toast(old, R.id.button_next, "验证码错误");

        ChangePhoneEnsureActivity ensure = Robolectric.buildActivity(ChangePhoneEnsureActivity.class).setup().get();
        EditText number = ensure.findViewById(R.id.editText_userName);
        ensure.findViewById(R.id.button_getYanZhengMa).performClick();
        // Empty and malformed numbers are flagged on the field itself as errors, not with toasts,
        // and are checked before any request.
        assertEquals("手机号码不能为空", number.getError().toString());
        number.setText("1386000");
        ensure.findViewById(R.id.button_getYanZhengMa).performClick();
        assertEquals("请输入正确的手机号码", number.getError().toString());
        number.setText("13860000703");
        // This number was registered at the start of the test, so asking for a code for it must be
        // refused.
        toast(ensure, R.id.button_getYanZhengMa, "该手机已经被注册");
        // Pressing next without a code and then with three digits shows that the code must be
        // present and six digits long.
        toast(ensure, R.id.button_next, "请输入验证码");
        type(ensure, R.id.editText_yanZhengMa, "123");
        toast(ensure, R.id.button_next, "请输入正确6位验证码");
        number.setText("13860000798");
        // No code was ever requested for this number, so even a well-formed code is reported as
        // wrong.
        type(ensure, R.id.editText_yanZhengMa, "000000");
        toast(ensure, R.id.button_next, "验证码错误");
    }

    @Test
    public void aFailedCodeRequestBringsTheButtonBack() {
        signIn("13860000704");
        ChangePhoneActivity old = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // With the code endpoint removed, the request fails; the button must show again afterwards
        // so the user can retry.
        withoutRoute("/api/v1/user/getcode", () -> toast(old, R.id.button_getYanZhengMa, "网络错误，请重试"));
        assertEquals(View.VISIBLE, old.findViewById(R.id.button_getYanZhengMa).getVisibility());
    }
}
