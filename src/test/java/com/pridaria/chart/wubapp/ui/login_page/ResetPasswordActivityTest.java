/*
 * Password-reset tests over two screens: ResetPasswordActivity asks for an SMS code and checks it,
 * then ResetPassWordEnsureActivity takes the new password and, once the backend accepts it, starts
 * login. askCode builds the first screen, types the phone and presses the code button without
 * waiting, leaving the caller to wait for the toast. The success test proves the old password
 * stops working and the new one logs in.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.login_page.RegisterActivityTest.error;
import static com.pridaria.chart.wubapp.ui.login_page.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ResetPasswordActivityTest extends AppTest {

    static ResetPasswordActivity askCode(String mobile) {
        started();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.editText_userName, mobile);
        reset.findViewById(R.id.button_get_ensure_code).performClick();
        return reset;
    }

    @Test
    public void resetWithTheSmsCodeReplacesThePassword() {
        JsonObject user = LoginActivityTest.user("13800000301", "old123");
        ResetPasswordActivity reset = askCode("13800000301");
        // Once this toast shows, the code is in the backend's codes map.
        waitFor(() -> "验证码已发送!".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.editText_ensure_code, backend().store.codes.get("13800000301"));
        reset.findViewById(R.id.button_next).performClick();
        // The next screen is read right after the click with no wait, so the code check is
        // expected to start it before the click returns.
        ResetPassWordEnsureActivity ensure = Robolectric.buildActivity(ResetPassWordEnsureActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        type(ensure, R.id.editText_new_password, "new456");
        type(ensure, R.id.editText_ensure_password, "new456");
        ensure.findViewById(R.id.button_ensure).performClick();
        waitFor(ensure::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The backend user's stored password is now the new one.
        assertEquals("new456", Store.text(user, "password"));
        // The old password must now be refused.
        LoginActivityTest.login(null, "13800000301", "old123");
        waitFor(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        // The login screen is built from the intent the ensure screen started and nothing is
        // typed, so that intent must carry the phone and new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(ensure).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> BaseApplication.newInstance().getUid().equals(Store.text(user, "uid")));
    }

    @Test
    public void resetRefusesAnUnknownPhoneAndUnequalPasswords() {
        ResetPasswordActivity reset = askCode("13800000302");
        // No user has this phone, so asking for a code is refused.
        waitFor(() -> "手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        reset.findViewById(R.id.button_next).performClick();
        // Pressing next with no code sets an error on the code field rather than a toast.
        assertEquals("验证码不能为空!", error(reset, R.id.editText_ensure_code));
        ResetPassWordEnsureActivity ensure = Robolectric.buildActivity(ResetPassWordEnsureActivity.class,
                new android.content.Intent().putExtra("single_line_alter", new IndustryData("13800000302", "123456"))).setup().get();
        ensure.findViewById(R.id.button_ensure).performClick();
        // With both fields empty, the new-password field reports the error.
        assertEquals("密码不能为空!", error(ensure, R.id.editText_new_password));
        type(ensure, R.id.editText_new_password, "new456");
        type(ensure, R.id.editText_ensure_password, "new457");
        ensure.findViewById(R.id.button_ensure).performClick();
        // Unequal passwords are refused with a toast, not a field error.
        assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
    }
}
