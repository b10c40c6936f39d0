/*
 * Robolectric tests of the screen that binds a third-party platform account to a phone number, run
 * against the in-process backend. If the phone belongs to a backend user, that user gets the
 * platform id and is logged in; if not, a password is asked for and the profile screen makes a new
 * account. binding() builds the screen from the platform profile extras, types the phone and waits
 * for the SMS toast, so each test can then read the sent code from the backend's codes map.
 * assertLoggedIn checks the state a finished login leaves behind, and each test uses its own
 * mobile number.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.open_im.LoginSampleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.login_page.LoginActivityTest.saved;
import static com.pridaria.chart.wubapp.ui.login_page.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindingAccountActivityTest extends AppTest {

    /** The binding screen for the platform account, with the phone typed and its code asked for. */
    static BindingAccountActivity binding(String platform, String mobile) {
        started();
        // The unionid is the platform and the phone joined by a dash, e.g. "weibo-13800000401",
        // which is the value the tests later expect in the user's oauth_<platform> field.
        Intent intent = new Intent().putExtra("platform", platform).putExtra("unionid", platform + "-" + mobile)
                .putExtra("name", "网友" + mobile.substring(9)).putExtra("gender", "女");
        BindingAccountActivity binding = Robolectric.buildActivity(BindingAccountActivity.class, intent).setup().get();
        type(binding, R.id.editText_userName, mobile);
        binding.findViewById(R.id.button_getYanZhengMa).performClick();
        // Once this toast shows, the backend holds the code for this mobile, so callers can read
        // it straight from store.codes.
        waitFor(() -> "验证码短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        return binding;
    }

    /** The account is saved as LoginActivity saves it and its IM kit is the one the app uses. */
    static void assertLoggedIn(JsonObject user) {
        // The application's current uid must be the backend user's uid.
        assertEquals(Store.text(user, "uid"), BaseApplication.newInstance().getUid());
        // The "self" preference holds the profile as one string with "&&&&" between fields, and a
        // full login writes 17 of them.
        String[] self = saved("self").split("&&&&");
        assertEquals(17, self.length);
        // Fields 11 and 12 are the IM uid and IM password; joining both sides lets one assertion
        // cover the pair.
        assertEquals(Store.text(user, "im_uid") + " " + Store.text(user, "im_password"), self[11] + " " + self[12]);
        assertNotNull(BaseApplication.newInstance().getmIMKit());
        // The application's kit must be the very object LoginSampleHelper holds, not merely an
        // equal one.
        assertSame(LoginSampleHelper.getInstance().getIMKit(), BaseApplication.newInstance().getmIMKit());
    }

    @Test
    public void bindingAnExistingPhoneLogsThatAccountIn() {
        // Making the user first makes this phone a known one, so binding takes the
        // existing-account path.
        JsonObject user = LoginActivityTest.user("13800000401", "123456");
        BindingAccountActivity binding = binding("weibo", "13800000401");
        type(binding, R.id.editText_yanZhengMa, backend().store.codes.get("13800000401"));
        binding.findViewById(R.id.button_next).performClick();
        // A known phone ends with the screen finishing, not with a profile screen being started.
        waitFor(binding::isFinishing);
        // The assertion reads the user object obtained before binding, so it expects the backend
        // to have written oauth_weibo onto that object.
        assertEquals("weibo-13800000401", Store.text(user, "oauth_weibo"));
        assertLoggedIn(user);
    }

    @Test
    public void bindingANewPhoneMakesTheAccountFromTheProfile() {
        BindingAccountActivity binding = binding("qq", "13800000402");
        // No user has this phone, so the password rows are shown for making a new account.
        assertEquals(View.VISIBLE, binding.findViewById(R.id.linearLayout_password).getVisibility());
        type(binding, R.id.editText_yanZhengMa, backend().store.codes.get("13800000402"));
        type(binding, R.id.editText_password, "abc123");
        type(binding, R.id.editText_ensure_password, "abc123");
        binding.findViewById(R.id.button_next).performClick();
        waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
        // The intent the binding screen started is used to build the profile screen.
        FillCommonDataActivity fill = Robolectric.buildActivity(FillCommonDataActivity.class, shadowOf(binding).getNextStartedActivity()).setup().get();
        fill.findViewById(R.id.imageView_choose_soldier_wife).performClick();
        // runOn() lets queued work run, and the check below makes sure choosing the role alone
        // closes neither screen.
        runOn();
        assertFalse(binding.isFinishing() || fill.isFinishing());
        fill.findViewById(R.id.button_register).performClick();
        waitFor(fill::isFinishing);
        JsonObject user = backend().store.find("users", "oauth_qq", "qq-13800000402");
        // Mobile, password and name ("网友02" from binding's extras) must come from the binding
        // flow, and the role picked gives sex "F".
        assertEquals("13800000402 abc123 网友02 F", Store.text(user, "mobile") + " " + Store.text(user, "password") + " " + Store.text(user, "name") + " " + Store.text(user, "sex"));
        assertLoggedIn(user);
    }

    @Test
    public void aKnownPhoneTypedAfterAnUnknownOneIsBound() {
        JsonObject user = LoginActivityTest.user("13800000405", "123456");
        BindingAccountActivity binding = binding("wechat", "13800000406");
        // The main looper is moved 60 seconds on before a second code is asked for, on another
        // phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(binding, R.id.editText_userName, "13800000405");
        binding.findViewById(R.id.button_getYanZhengMa).performClick();
        waitFor(() -> backend().store.codes.containsKey("13800000405"));
        type(binding, R.id.editText_yanZhengMa, backend().store.codes.get("13800000405"));
        binding.findViewById(R.id.button_next).performClick();
        waitFor(binding::isFinishing);
        // The platform id stays the one from the intent (built from 13800000406), while the
        // account it is bound to is the one for 13800000405.
        assertEquals("wechat-13800000406", Store.text(user, "oauth_wechat"));
        assertLoggedIn(user);
    }

    @Test
    public void bindingChecksItsFieldsAndTheCode() {
        LoginActivityTest.user("13800000403", "123456");
        BindingAccountActivity binding = binding("qq", "13800000403");
        // With the code field empty, the length check fails before any request is made.
        binding.findViewById(R.id.button_next).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        // "000000x" is seven characters, so it gets past the local check and is refused by the
        // backend.
        type(binding, R.id.editText_yanZhengMa, "000000x");
        binding.findViewById(R.id.button_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        BindingAccountActivity newPhone = binding("qq", "13800000404");
        // "000000" has six characters and passes the local check, but for a new phone the password
        // checks come before it.
        type(newPhone, R.id.editText_yanZhengMa, "000000");
        newPhone.findViewById(R.id.button_next).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(newPhone, R.id.editText_password, "abc123");
        type(newPhone, R.id.editText_ensure_password, "abc124");
        newPhone.findViewById(R.id.button_next).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(newPhone, R.id.editText_ensure_password, "abc123");
        newPhone.findViewById(R.id.button_next).performClick();
        // Only once both passwords match is the code sent off and refused.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must not open the profile screen.
        assertNull(shadowOf(newPhone).getNextStartedActivity());
    }
}
