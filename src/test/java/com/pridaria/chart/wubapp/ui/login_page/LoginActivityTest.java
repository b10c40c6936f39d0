/*
 * Robolectric tests of the login screen against the in-process backend: password login, field
 * checks in order, the daily sign-in redirect, and platform login. A platform login takes its
 * account id from the system property "umeng.uid". user(), login() and saved() are static so the
 * other login-page tests reuse them, and the @After hook clears the property so one test's
 * platform id never reaches the next.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.SignIn.SignInActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /** The backend's user with this mobile, made with the password when there is none. */
    static JsonObject user(String mobile, String password) {
        // Holding the store's lock makes the lookup and the creation one step, so two callers
        // cannot make the same mobile twice.
        synchronized (backend().store) {
            JsonObject user = backend().store.find("users", "mobile", mobile);
            // A made user is named "老兵" plus the mobile's last two digits ("13800000101" gives
            // "老兵01", as asserted below), with sex "M" and type "军人".
            return user != null ? user : UserApi.newUser(backend().store, mobile, password, "老兵" + mobile.substring(9), "M", "军人");
        }
    }

    static LoginActivity login(Intent intent, String mobile, String password) {
        started();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.editText_userName)).setText(mobile);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        // The click is not awaited; callers wait on a toast or on the screen finishing.
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    static String saved(String name) {
        // The key inside the preference file is the file's own name, and a missing value reads as
        // "".
        return BaseApplication.newInstance().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }

    @After
    public void platformAccount() {
        System.clearProperty("umeng.uid");
    }

    @Test
    public void passwordLoginSavesTheProfileLogsIntoImAndCloses() {
        JsonObject user = user("13800000101", "secret1");
        LoginActivity login = login(null, "13800000101", "secret1");
        waitFor(login::isFinishing);
        assertEquals(Store.text(user, "uid"), BaseApplication.newInstance().getUid());
        // A successful password login finishes with result code 2000.
        assertEquals(2000, shadowOf(login).getResultCode());
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        String[] self = saved("self").split("&&&&");
        assertEquals(17, self.length);
        assertEquals("老兵01", self[3]);
        assertEquals(Store.text(user, "im_uid"), self[11]);
        assertEquals(Store.text(user, "code"), self[13]);
        // With no brand data, the brand_percent preference is saved as "0:null:null:null".
        assertEquals("0:null:null:null", saved("brand_percent"));
        assertNotNull(BaseApplication.newInstance().getmIMKit());
    }

    @Test
    public void loginChecksTheFieldsInOrderAndRefusesAWrongPassword() {
        // Each row is mobile, password and expected toast, ordered so each case gets past the
        // earlier checks: empty name, a 7-digit number, empty password, then a 5-character
        // password.
        String[][] cases = {{"", "123456", "用户名不能为空!"}, {"1380000", "", "请输入正确的11位手机号码!"},
                {"13800000102", "", "密码不能为空!"}, {"13800000102", "12345", "密码位数至少6位"}};
        for (String[] c : cases) {
            login(null, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        user("13800000102", "123456");
        LoginActivity login = login(null, "13800000102", "654321");
        waitFor(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        // After the backend refuses, the button text is back to "登 录", and the uid "0" below means
        // nobody is logged in.
        assertEquals("登 录", ((Button) login.findViewById(R.id.button_login)).getText().toString());
        assertEquals("0", BaseApplication.newInstance().getUid());
    }

    @Test
    public void loginAskedForTheDailySignInOpensIt() {
        user("13800000103", "123456");
        // The "multiply_alter" extra set to "sign_in" makes a finished login open the daily
        // sign-in screen.
        LoginActivity login = login(new Intent().putExtra("multiply_alter", "sign_in"), "13800000103", "123456");
        waitFor(login::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownQqAccountLogsIn() {
        JsonObject user = user("13800000104", "123456");
        // The user's oauth_qq is set to the same id that the property below gives as the
        // platform's answer, so the QQ login finds this account.
        user.addProperty("oauth_qq", "qq-13800000104");
        System.setProperty("umeng.uid", "qq-13800000104");
        started();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.linearLayout_qq_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(Store.text(user, "uid"), BaseApplication.newInstance().getUid());
        assertEquals(Store.text(user, "im_uid"), saved("self").split("&&&&")[11]);
    }

    @Test
    public void unknownPlatformAccountGoesToBinding() {
        // No user holds this id, so the WeChat login must hand off to binding.
        System.setProperty("umeng.uid", "wx-unknown-13800000105");
        started();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.linearLayout_wx_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent binding = shadowOf(login).getNextStartedActivity();
        assertEquals(BindingAccountActivity.class.getName(), binding.getComponent().getClassName());
        // The wx button is expected to pass the platform as "wechat", the name binding uses for
        // its oauth field.
        assertEquals("wechat", binding.getStringExtra("platform"));
        assertEquals("wx-unknown-13800000105", binding.getStringExtra("unionid"));
    }
}
