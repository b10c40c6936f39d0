/*
 * Tests the points screen against feedback sent through MySuggestionActivity, checking both the
 * points total and the history rows. Four feedbacks are sent but only three earn points, which
 * matches the once-a-day limit shown on the rules screen.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySuggestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyScoreActivityTest extends AppTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsAndTheirHistoryFollowTheFeedbackSentAtMostThreeADay() throws Exception {
        signIn("13860000601");
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        // A new user starts with no history, so the first load ends with the no-data toast and the
        // empty-state text.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("这个人太懒，什么都没留下``", text(score, R.id.textView_network_status));
        // Each loop builds and submits a fresh feedback screen and waits until it finishes, so the
        // four sends happen one after another.
        for (int i = 0; i < 4; i++) {
            MySuggestionActivity feedback = Robolectric.buildActivity(MySuggestionActivity.class).setup().get();
            ((EditText) feedback.findViewById(R.id.editText_suggestion)).setText("建议" + i);
            feedback.findViewById(R.id.button_send).performClick();
            waitFor(feedback::isFinishing);
        }
        ListView list = score.findViewById(R.id.listView);
        // The points screen was built before the sends, so it needs a reload to show the new
        // history.
        pull(score.findViewById(R.id.pull_refresh_grid), false);
        // 4 sends at +10 each, capped at 3 counted, gives 3 × 10 = 30 and three history rows.
        waitFor(() -> text(score, R.id.textView_score).equals("30"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("+10", ((ScoreTestData) list.getAdapter().getItem(0)).getScore());
        score.findViewById(R.id.textView_score_rule).performClick();
        ScoreAcquireRuleActivity rules = Robolectric.buildActivity(ScoreAcquireRuleActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        assertTrue(text(rules, R.id.tv_rule).contains("给开发者提意见+10积分(一天最多3条)"));
    }
}
