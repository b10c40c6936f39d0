/*
 * Registration tests for two steps: RegisterActivity checks the phone, SMS code and passwords,
 * then FillCommonDataActivity takes role, nickname, avatar and the agreement before the backend
 * makes the user. stepOne drives the first step up to pressing next, and the caller waits for
 * whatever should follow. A picked avatar is faked by giving the content resolver a cursor for a
 * content URI that yields a file path. type and error are shared with the other login-page tests.
 */
package com.pridaria.chart.wubapp.ui.login_page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest extends AppTest {

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the string "null", so assertions compare plain
        // text.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    /** Step 1 with a code asked for and typed (the code the backend sent unless one is given). */
    static RegisterActivity stepOne(String mobile, String password, String ensure, String code) {
        started();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.editText_userName, mobile);
        register.findViewById(R.id.button_getYanZhengMa).performClick();
        // Waiting for a stored code rather than a toast means the typed code is the one the
        // backend sent.
        waitFor(() -> backend().store.codes.containsKey(mobile));
        // A null code means use the backend's code; any other value, such as "000000x", is typed
        // as given to force a refusal.
        type(register, R.id.editText_yanZhengMa, code != null ? code : backend().store.codes.get(mobile));
        type(register, R.id.editText_password, password);
        type(register, R.id.editText_ensure_password, ensure);
        // Next is pressed without waiting, so callers check a toast or wait for the next screen.
        register.findViewById(R.id.button_next).performClick();
        return register;
    }

    @Test
    public void registerWithCodeAndProfileMakesAnAccountThatLogsIn() throws Exception {
        RegisterActivity register = stepOne("13800000201", "abc123", "abc123", null);
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        FillCommonDataActivity fill = Robolectric.buildActivity(FillCommonDataActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        fill.findViewById(R.id.imageView_choose_soldier_wife).performClick();
        fill.findViewById(R.id.relativeLayout_name).performClick();
        // Result code 300 with "single_line_alter" stands for the nickname editor's answer, here
        // "小芳".
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), 300, new Intent().putExtra("single_line_alter", "小芳"));
        File picture = File.createTempFile("avatar", ".png");
        // A real PNG from the app's resources is copied to a temp file so the upload carries known
        // bytes to compare later.
        Files.copy(new File("src/main/res/mipmap-xhdpi/man.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Uri uri = Uri.parse("content://picked.pictures/1");
        // The cursor answers every column with the temp file's path, so whatever column the screen
        // asks for it gets that path.
        shadowOf(fill.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picture.getPath(); }
            public void close() { }
        });
        fill.findViewById(R.id.simpleDraweeView_picture).performClick();
        // The picker returns RESULT_OK with the URI the cursor above answers for.
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> "获取图片成功".equals(ShadowToast.getTextOfLatestToast()));
        runOn();
        // Picking a picture alone must not close the profile screen.
        assertFalse(fill.isFinishing());
        // Ticking the agreement box is needed before register is accepted.
        fill.findViewById(R.id.checkBox).performClick();
        fill.findViewById(R.id.button_register).performClick();
        waitFor(fill::isFinishing);
        JsonObject user = backend().store.find("users", "mobile", "13800000201");
        assertEquals("小芳 F 军嫂", Store.text(user, "name") + " " + Store.text(user, "sex") + " " + Store.text(user, "type"));
        // The backend's stored file under the user's avatar key must hold exactly the bytes of the
        // picked picture.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), backend().store.files.get(Store.text(user, "avatar")));
        // The login screen is built from the intent the profile screen started and nothing is
        // typed, so that intent must carry what login needs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> BaseApplication.newInstance().getUid().equals(Store.text(user, "uid")));
    }

    @Test
    public void registerRefusesBadInput() {
        started();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty phone shows an error on the field itself, not a toast.
        register.findViewById(R.id.button_getYanZhengMa).performClick();
        assertEquals("手机号码不能为空", error(register, R.id.editText_userName));
        type(register, R.id.editText_userName, "1380000");
        register.findViewById(R.id.button_getYanZhengMa).performClick();
        assertEquals("请输入正确的手机号码", error(register, R.id.editText_userName));
        // "abc12" has five characters, one short of the 6 to 12 that are allowed.
        stepOne("13800000202", "abc12", "abc12", null);
        assertEquals("密码6到12位数字字母!", ShadowToast.getTextOfLatestToast());
        stepOne("13800000202", "abc123", "abc124", null);
        assertEquals("2次密码不一致！", ShadowToast.getTextOfLatestToast());
        // The codes match each other but the code is wrong, so refusal comes from the backend.
        RegisterActivity wrongCode = stepOne("13800000202", "abc123", "abc123", "000000x");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A user made first makes 13800000203 an already registered phone.
        LoginActivityTest.user("13800000203", "123456");
        stepOne("13800000203", "abc123", "abc123", null);
        waitFor(() -> "该手机被注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must not start the profile screen.
        assertNull(shadowOf(wrongCode).getNextStartedActivity());

        // An empty intent builds the profile screen directly to test its own checks.
        FillCommonDataActivity fill = Robolectric.buildActivity(FillCommonDataActivity.class, new Intent()).setup().get();
        fill.findViewById(R.id.button_register).performClick();
        // With nothing filled in, the nickname check comes first.
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.relativeLayout_name).performClick();
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), 300, new Intent().putExtra("single_line_alter", "小王"));
        fill.findViewById(R.id.button_register).performClick();
        // With a nickname set, the unticked agreement is what is refused next.
        assertEquals("未同意伍兵服务协议!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPictureTheBackendRefusesEndsTheSpinner() {
        started();
        FillCommonDataActivity fill = Robolectric.buildActivity(FillCommonDataActivity.class, new Intent()).setup().get();
        Uri uri = Uri.parse("content://picked.pictures/2");
        shadowOf(fill.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return "/sdcard/DCIM/deleted.png"; }
            public void close() { }
        });
        fill.findViewById(R.id.simpleDraweeView_picture).performClick();
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        // The progress bar is shown at once when the result comes in, before the upload completes.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> fill.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }
}
