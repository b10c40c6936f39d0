/*
 * Checks what happens when the signed-in user's chat account logs in a second time with the same
 * credentials. The other open screen must finish, a "被踢下线" toast must appear, and the main
 * activity must start the login screen tagged "offline". Closing that login screen has to lead
 * back to the main activity. Along the way the test also checks the "&&&&"-joined "self"
 * preference the home tab wrote.
 */
package com.pridaria.chart.wubapp.ui.main_page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySetting.MySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KickedOfflineTest extends AppTest {

    @Test
    public void loginElsewhereClosesTheScreensAndOpensTheOfflineLogin() {
        JsonObject user = signIn("13800000601");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        String imUid = Store.text(user, "im_uid");
        // A second login with the stored chat id and password is what triggers the kick. The
        // callback ignores every outcome because the test watches only for the toast.
        YWAPI.getIMKitInstance(imUid, "key").getLoginService().login(YWLoginParam.createLoginParam(imUid, Store.text(user, "im_password")), new IWxCallback() {
            public void onSuccess(Object... objects) { }
            public void onProgress(int i) { }
            public void onError(int i, String s) { }
        });
        waitFor(() -> "被踢下线".equals(ShadowToast.getTextOfLatestToast()));
        // A screen opened above the main activity must already be finishing once the kick has been
        // handled.
        assertTrue(other.isFinishing());
        // The home tab wrote the located city into "self" and kept the chat account after it.
        String[] self = main.getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "").split("&&&&");
        assertEquals("北京 " + imUid, self[10] + " " + self[11]);
        // The whole record splits into 17 fields, so the two fields read above sit at fixed
        // positions in it.
        assertEquals(17, self.length);
        // This pops the oldest start request of main that has not yet been read, which must be the
        // offline login.
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals("offline", offline.getStringExtra("tag"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, offline).setup().get();
        // Closing the offline login must start the main activity instead of simply finishing.
        login.findViewById(R.id.imageView_close).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
