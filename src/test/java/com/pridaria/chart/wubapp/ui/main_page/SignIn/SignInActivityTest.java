/*
 * Tests the daily sign-in screen: the first sign-in of a day shows a popup and a toast, adds
 * points, records today's date in the backend's signs, and moves the streak and next-day reward
 * on. A second screen opened afterwards finds the day already signed and the button locked.
 */
package com.pridaria.chart.wubapp.ui.main_page.SignIn;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInActivityTest extends HomeTest {

    /**
     * The view with this id must be a TextView.
     */
    private static String text(SignInActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInOnceADay() {
        JsonObject user = signIn("13810000031");
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The sign layout becomes visible once the screen has loaded the user's status.
        waitFor(() -> sign.findViewById(R.id.linearLayout_sign).getVisibility() == View.VISIBLE);
        // Before signing, today's reward is 5 points and the streak is 0 days.
        assertEquals("今日可获取5积分", text(sign, R.id.textView_today_score));
        assertTrue(text(sign, R.id.textView_defeat).startsWith("已连续签到0天"));
        sign.findViewById(R.id.button_sign).performClick();
        // The popup shows on the click itself, before the backend answers.
        assertTrue(popup().isShowing());
        assertEquals("恭喜你获得5分连续签到可额外获取积分哦", ((TextView) popup().getContentView().findViewById(R.id.textView_get_score)).getText().toString());
        waitForToast("签到成功");
        waitFor(() -> text(sign, R.id.textView_score).equals("5积分"));
        assertEquals("已签到", text(sign, R.id.button_sign));
        // After signing, tomorrow's reward is one higher, 6, and the streak is 1 day.
        assertEquals("明日签到可获取6积分", text(sign, R.id.textView_today_score));
        assertTrue(text(sign, R.id.textView_defeat).startsWith("已连续签到1天"));
        assertEquals(5, backend().store.find("users", "mobile", "13810000031").get("points").getAsInt());
        // The backend's sign record for this uid carries today's date as LocalDate's ISO text.
        assertEquals(LocalDate.now().toString(), Store.text(backend().store.find("signs", "uid", Store.text(user, "uid")), "date"));

        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitFor(() -> text(again, R.id.button_sign).equals("已签到"));
        // A fresh screen reads the day as signed and leaves the button unclickable, so a second
        // sign-in in one day is refused.
        assertFalse(again.findViewById(R.id.button_sign).isClickable());
    }
}
