/*
 * Logging out from settings sets the uid to "0" and empties the cached "self" profile. The
 * MainActivity started afterwards then sends the me tab (ctv5) to LoginActivity instead of opening
 * it.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySetting;

import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MySettingActivityTest extends AppTest {

    @Test
    public void logOutForgetsTheUserAndLocksTheTabs() {
        signIn("13800000501");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.button_exit).performClick();
        // The toast appears only after the logout completes, so the state checks wait for it.
        waitFor(() -> "退出当前账号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", BaseApplication.newInstance().getUid());
        assertEquals("", settings.getSharedPreferences("self", 0).getString("self", ""));
        // MainActivity is built from the intent the settings screen started, so it is the screen
        // shown after logout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ctv5).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
