/*
 * Tests of two home-tab screens: the list of past events, whose rows open the detail screen with
 * the event's id and expiry time, and the ranking page, whose day and all-time tabs must list a
 * user who has just earned points by signing in. names() collects every shown name of one tab,
 * podium first and list after, as one comma-separated string.
 */
package com.pridaria.chart.wubapp.ui.main_page.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;
import com.pridaria.chart.wubapp.ui.main_page.SignIn.SignInActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ExerciseBeforeAndSortTest extends HomeTest {

    @Test
    public void pastEventsOpenTheirExpiredDetail() {
        started();
        ExerciseBeforeActivity before = Robolectric.buildActivity(ExerciseBeforeActivity.class).setup().get();
        ListView list = before.findViewById(R.id.listView);
        // The backend's past-events list holds two events, and the adapter count reaches 2 only
        // once they have loaded.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The state label on the first row is shown.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.textView_state).getVisibility());
        // Clicking position 0 with no view is enough, since the screen uses the position.
        list.performItemClick(null, 0, 0);
        // opened() skips any other screens started before the detail screen.
        Intent detail = opened(ExerciseDetailActivity2.class);
        // The first row is the event with id "10", and its expiry time is passed as an int extra.
        assertEquals("10", detail.getStringExtra("id"));
        assertEquals(1510600000, detail.getIntExtra("exp_time", 0));
    }

    /** Names on the podium and in the list of the ranking page's tab. */
    private static String names(View page) {
        // Each name is followed by a comma, e.g. "a,b,c,d,", so a caller can match one whole name.
        StringBuilder names = new StringBuilder();
        for (int id : new int[]{R.id.textView_name1, R.id.textView_name2, R.id.textView_name3}) {
            names.append(((TextView) page.findViewById(id)).getText()).append(",");
        }
        ListView list = page.findViewById(R.id.listView);
        // A list with no adapter yet adds no rows instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView_name)).getText()).append(",");
        }
        return names.toString();
    }

    @Test
    public void rankingsShowWhoEarnedPointsTodayAndInAll() {
        // Signing in on the sign-in screen gives this user points, so they have something to be
        // ranked by.
        signIn("13810000032");
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitFor(() -> sign.findViewById(R.id.linearLayout_sign).getVisibility() == View.VISIBLE);
        sign.findViewById(R.id.button_sign).performClick();
        // Waits until the backend has recorded points, so the ranking screen is opened after the
        // sign-in is counted.
        waitFor(() -> backend().store.find("users", "mobile", "13810000032").get("points").getAsInt() > 0);

        SortActivity sort = Robolectric.buildActivity(SortActivity.class).setup().get();
        // The first fragment is read as the day tab and the second as the all-time tab.
        View day = sort.getSupportFragmentManager().getFragments().get(0).getView();
        View all = sort.getSupportFragmentManager().getFragments().get(1).getView();
        // The trailing comma makes "用户0032," match only that whole name, not a longer one such as
        // "用户00321".
        waitFor(() -> names(day).contains("用户0032,") && names(all).contains("用户0032,"));
    }
}
