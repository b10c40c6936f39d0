/*
 * Tests the screen for one event category: it opens with an IndustryData extra and lists that
 * category's events. An empty category hides its list, then shows it again after a refresh once a
 * matching event is in the store.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class CSActivityTest extends HomeTest {

    private static CSActivity category(String title, String id) {
        // started() from HomeTest runs before each screen is built.
        started();
        // The category is passed under the extra name "url" as an IndustryData built from the
        // title and the category id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSActivity.class).putExtra("url", new IndustryData(title, id));
        return Robolectric.buildActivity(CSActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListsItsEventsAndRefreshShowsNewOnes() {
        CSActivity cs = category("真人CS", "1");
        ListView list = cs.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("真人CS", ((TextView) cs.findViewById(R.id.textView_title)).getText().toString());
        // The first 7 characters of the shown name are dropped before it is compared with the
        // stored event name.
        assertEquals("真人CS周末对抗赛", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView_exercise_name))
                .getText().toString().substring(7));

        CSActivity empty = category("读书分享", "12");
        waitForToast("暂无数据");
        ListView emptyList = empty.findViewById(R.id.listView);
        assertEquals(View.GONE, emptyList.getVisibility());
        // The store's monitor is held while the copy is made and inserted, so code that locks the
        // same store does not see it half-built.
        synchronized (backend().store) {
            // deepCopy leaves event 1 as it was; removing "id" lets the insert give the copy its
            // own id.
            JsonObject event = backend().store.find("events", "id", "1").deepCopy();
            event.remove("id");
            event.addProperty("cate", 12);
            event.addProperty("name", "读书会");
            backend().store.insert("events", event);
        }
        // A reload must pick up the new event and make the hidden list visible again.
        pull(empty.findViewById(R.id.pull_refresh_grid), false);
        waitFor(() -> emptyList.getAdapter().getCount() == 1 && emptyList.getVisibility() == View.VISIBLE);
    }
}
