/*
 * Robolectric tests for the personal-area list and form screens: joined events, favourite brands,
 * feedback and the user's own posts, all run against the in-memory backend that AppTest exposes.
 * Each test signs in, seeds rows straight into backend().store, builds the screen with setup() and
 * polls with waitFor, because loading finishes off the test thread. Paging is driven by pull(view,
 * true), which the assertions show appending the next page (10 then 12 rows), and pull(view,
 * false), which reloads the first page. Toasts are read through ShadowToast, and started
 * activities through the screen's shadow.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.FindDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.UserApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyselfDetailTest extends AppTest {

    /** A row as another area's screens would have stored it. */
    public static JsonObject row(String table, String... fields) {
        JsonObject row = new JsonObject();
        // Fields are name/value pairs, so an odd count makes fields[i + 1] run past the array and
        // throw; every value is stored as a string property.
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        // The inserted row is returned and callers read its "id", so the store hands back the row
        // carrying the id it assigned.
        return backend().store.insert(table, row);
    }

    @Test
    public void joinedEventsLoadPageRefreshOpenAndLike() throws Exception {
        String uid = Store.text(signIn("13860000205"), "uid");
        // Twelve joined events is two more than one page, so the test can see a first page of 10,
        // a second page adding 2, and then an empty third request.
        for (int i = 1; i <= 12; i++) {
            JsonObject event = row("events", "cate", "10", "name", "加练" + i, "introduce", "-", "picture", "/e.png", "time", "1735000000",
                    "express_time", "2000000000", "price", "0", "points", "0", "number", "10");
            row("joins", "uid", uid, "active_id", Store.text(event, "id"), "number", "1");
        }
        Exercise_joinedActivity screen = Robolectric.buildActivity(Exercise_joinedActivity.class).setup().get();
        PullToRefreshListView pulled = screen.findViewById(R.id.listView);
        ListView list = pulled.getRefreshableView();
        // PullToRefreshListView wraps the adapter in a HeaderViewListAdapter for its header rows,
        // so the real ExerciseJoinedAdapter has to be unwrapped before counting or reading items.
        ExerciseJoinedAdapter joined = (ExerciseJoinedAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> joined.getCount() == 10);
        pull(pulled, true);
        waitFor(() -> joined.getCount() == 12);
        // Every row is already loaded, so this pull finds nothing more and only shows the
        // end-of-list toast.
        pull(pulled, true);
        assertEquals("没有更多内容啦", ShadowToast.getTextOfLatestToast());
        // Reloading drops the count back to one page, which shows that a refresh replaces the rows
        // instead of adding to them.
        pull(pulled, false);
        waitFor(() -> joined.getCount() == 10);
        // Position 1 is used because the header takes position 0; the assertions below tie it to
        // adapter item 0.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("?id/" + joined.getItem(0).getId() + "/uid/" + uid, detail.getStringExtra("self"));
        // A row view is inflated fresh from the adapter and its like button clicked, so this
        // relies on getView wiring the listener for each row it builds.
        joined.getView(0, null, list).findViewById(R.id.imageView_like).performClick();
        waitFor(() -> joined.getItem(0).getLikes() == 1);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, Store.text(backend().store.find("active_likes", "active_id", joined.getItem(0).getId()), "uid"));
    }

    @Test
    public void joinedEventsEndTheRefreshWhenTheReloadFails() {
        signIn("13860000207");
        Exercise_joinedActivity screen = Robolectric.buildActivity(Exercise_joinedActivity.class).setup().get();
        PullToRefreshListView pulled = screen.findViewById(R.id.listView);
        // With no joins the first load ends with the no-data toast; waiting for it means the
        // initial request is over before the route is removed.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // Inside withoutRoute the join endpoint fails, so the reload takes its error path, and the
        // pull indicator must still stop or this wait never ends.
        withoutRoute("/api/v1/brand/join", () -> {
            pulled.setRefreshing(false);
            pull(pulled, false);
            waitFor(() -> !pulled.isRefreshing());
        });
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionsLoadPageRefreshAndOpenABrand() throws Exception {
        String uid = Store.text(signIn("13860000201"), "uid");
        String owner = null;
        for (int i = 1; i <= 12; i++) {
            // Each brand needs its own owner so the opened brand can be traced by uid; the numbers
            // end in 11 to 22, clear of the signed-in numbers used by these tests.
            owner = Store.text(UserApi.newUser(backend().store, "138600002" + (10 + i), "123456", "老板" + i, "M", "军人"), "uid");
            JsonObject brand = row("brands", "uid", owner, "type", "company", "name", "品牌" + i, "introduce", "简介", "avatar", "/a.png");
            row("favorites", "uid", uid, "brand_id", Store.text(brand, "id"));
        }
        MyCollectedActivity2 screen = Robolectric.buildActivity(MyCollectedActivity2.class).setup().get();
        AdapterView<?> list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        pull(screen.findViewById(R.id.pull_refresh_grid), true);
        waitFor(() -> list.getAdapter().getCount() == 12);
        pull(screen.findViewById(R.id.pull_refresh_grid), true);
        assertEquals("没有更多内容啦", ShadowToast.getTextOfLatestToast());
        pull(screen.findViewById(R.id.pull_refresh_grid), false);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // owner still holds the twelfth owner from the loop, so the first row after a reload must
        // be the last favourite inserted.
        list.performItemClick(null, 0, 0);
        Intent brand = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(owner, brand.getStringExtra("uid"));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndKeptWhenSent() {
        String uid = Store.text(signIn("13860000202"), "uid");
        MySuggestionActivity screen = Robolectric.buildActivity(MySuggestionActivity.class).setup().get();
        // Sending with an empty box must be refused before any request; the row count checked at
        // the end proves nothing was stored for it.
        screen.findViewById(R.id.button_send).performClick();
        assertEquals("请输入您的宝贵建议!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText_suggestion)).setText("希望加夜间模式");
        screen.findViewById(R.id.button_send).performClick();
        waitFor(screen::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望加夜间模式", Store.text(backend().store.find("feedbacks", "uid", uid), "body"));
        assertEquals(1, backend().store.where("feedbacks", "uid", uid).size());
    }

    @Test
    public void myPostsListOnlyMineAndOpenOne() {
        String uid = Store.text(signIn("13860000203"), "uid");
        row("posts", "uid", uid, "type", "寻人", "describe", "找战友", "picture", "/p.png");
        String other = Store.text(UserApi.newUser(backend().store, "13860000206", "123456", "别人", "M", "军人"), "uid");
        row("posts", "uid", other, "type", "寻物", "describe", "别人的", "picture", "/q.png");
        // One post belongs to another user, so a count of exactly 1 shows the list is filtered to
        // the signed-in uid.
        MyPostActivity screen = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        AdapterView<?> grid = screen.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("找战友", post.getStringExtra("introduce"));
    }

    @Test
    public void emptyListsSayThereIsNoData() {
        signIn("13860000204");
        MyCollectedActivity2 collected = Robolectric.buildActivity(MyCollectedActivity2.class).setup().get();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("这个人太懒，什么都没留下``", ((TextView) collected.findViewById(R.id.textView_network_status)).getText().toString());
        // The reset clears the earlier no-data toast; without it the next wait would pass straight
        // away on the old text.
        ShadowToast.reset();
        Robolectric.buildActivity(MyPostActivity.class).setup();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
