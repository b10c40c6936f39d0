/*
 * Robolectric tests for the search screen: the hot-keyword grid, results shown in a popup, and the
 * keyword history kept in the "history" preference. search calls started() and then builds a fresh
 * screen, so a second call shows what survives into a new screen. Waits compare popup identity to
 * tell a newly opened results popup from an earlier one.
 */
package com.pridaria.chart.wubapp.ui.search_page;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends HomeTest {

    private static SearchActivity search() {
        started();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void keywordsFindEventsThatOpenWithTheirDetailsAndAreKeptInHistory() {
        SearchActivity search = search();
        GridView hot = search.findViewById(R.id.gridView);
        waitFor(() -> hot.getAdapter() != null);
        assertEquals(5, hot.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.editText_search)).setText("对抗赛");
        // Typing alone starts the search; no button press is needed before results appear in the
        // popup list.
        waitFor(() -> popup() != null && ((ListView) popup().getContentView().findViewById(R.id.listView)).getAdapter() != null);
        ListView results = popup().getContentView().findViewById(R.id.listView);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity2.class.getName(), detail.getComponent().getClassName());
        // The result row passes the event's id, title and exp_time to the detail screen as extras.
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("真人CS周末对抗赛", detail.getStringExtra("title"));
        assertEquals(2000000000, detail.getIntExtra("exp_time", 0));

        SearchActivity again = search();
        GridView history = again.findViewById(R.id.gridView_history);
        // The typed keyword is kept and shown first in the history grid of the next search screen.
        assertEquals("对抗赛", history.getAdapter().getItem(0));
        GridView hotAgain = again.findViewById(R.id.gridView);
        waitFor(() -> hotAgain.getAdapter() != null);
        PopupWindow first = popup();
        hotAgain.performItemClick(null, 4, 4);
        // Tapping a hot keyword must open a different popup with its results list visible.
        waitFor(() -> popup() != first && popup().getContentView().findViewById(R.id.listView).getVisibility() == View.VISIBLE);
        ((EditText) again.findViewById(R.id.editText_search)).setText("没有这样的活动");
        // An unmatched keyword shows the popup's no-data view.
        waitFor(() -> popup().getContentView().findViewById(R.id.textView_no_data).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.textView_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing empties both the history grid and the stored preference.
        assertEquals("", again.getSharedPreferences("history", 0).getString("history", ""));
    }

    @Test
    public void aTappedKeywordIsTheOneKeptAndALeftScreenOpensNoResults() {
        SearchActivity search = search();
        GridView hot = search.findViewById(R.id.gridView);
        waitFor(() -> hot.getAdapter() != null);
        hot.performItemClick(null, 4, 4);
        waitFor(() -> popup() != null && ((ListView) popup().getContentView().findViewById(R.id.listView)).getAdapter() != null);
        ((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // The history preference holds exactly the tapped hot keyword once a result is opened.
        assertEquals(hot.getAdapter().getItem(4), search.getSharedPreferences("history", 0).getString("history", ""));

        SearchActivity left = search();
        PopupWindow before = popup();
        ((EditText) left.findViewById(R.id.editText_search)).setText("对抗赛");
        left.findViewById(R.id.imageView_back).performClick();
        settle();
        // Leaving right after typing must not open a new results popup, so the latest popup is
        // still the earlier one.
        assertSame(before, popup());
    }
}
