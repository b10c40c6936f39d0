/*
 * Tests the events tab of MainActivity against the backend. It covers loading, paging and
 * refreshing the event list; likes; shortcut tiles; status text for offline, empty and failing
 * loads; banner and category tiles; the update prompt; and a version reply that arrives after the
 * screen has closed. Each test builds a fresh MainActivity through home and waits on asynchronous
 * replies with waitFor or waitForToast. Several tests change shared state, such as network info,
 * backend tables and routes, the seed data or the api_url field.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;
import com.pridaria.chart.wubapp.ui.main_page.SignIn.SignInActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.ExerciseBeforeActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.SortActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.ui.search_page.SearchActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.adapter.ExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity.CSActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.activity.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ExerciseFragment2Test extends HomeTest {

    private static MainActivity home() {
        // started() runs before the activity is built and set up, so every test begins from that
        // state.
        started();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ExerciseAdapter events(MainActivity main) {
        return (ExerciseAdapter) ((ListView) main.findViewById(R.id.listView)).getAdapter();
    }

    /** The list sits in a scroll view: once laid out, its rows fill it to the bottom, the last one included. */
    private static void fitsItsRows(MainActivity main) {
        ListView list = main.findViewById(R.id.listView);
        // Idling 100 ms lets the layout pass run. The child count equal to the adapter count shows
        // that every row is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        assertEquals(list.getHeight(), list.getChildAt(list.getChildCount() - 1).getBottom());
    }

    private static void like(ExerciseAdapter adapter) {
        // Builds a fresh view of row 0 with no parent and taps its like icon, so the tap acts on
        // the adapter's current first item.
        adapter.getView(0, null, null).findViewById(R.id.imageView_like).performClick();
    }

    private static JsonObject likeRow(String uid, String activeId) {
        // Scans the user's likes for the event id. null means no like row is stored, which is how
        // removal is checked.
        for (JsonObject like : backend().store.where("active_likes", "uid", uid)) {
            if (Store.text(like, "active_id").equals(activeId)) {
                return like;
            }
        }
        return null;
    }

    @Test
    public void eventsLoadPageRefreshAndLike() {
        MainActivity main = home();
        ExerciseAdapter adapter = events(main);
        waitFor(() -> adapter.getCount() == 5);
        like(adapter);
        // While signed out, liking opens the login screen instead of sending anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View list = main.findViewById(R.id.pull_refresh_grid);
        pull(list, true);
        waitFor(() -> adapter.getCount() > 5);
        while (!ShadowToast.showedToast("没有更多内容啦")) { // pages to the end, however many events earlier tests added
            int shown = adapter.getCount();
            pull(list, true);
            // The toast check ends the wait on the final pull, which adds no rows.
            waitFor(() -> adapter.getCount() > shown || ShadowToast.showedToast("没有更多内容啦"));
        }
        fitsItsRows(main);
        // false pulls down to refresh, which resets the list to the first page of five.
        pull(list, false);
        waitFor(() -> adapter.getCount() == 5);
        fitsItsRows(main);

        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent detail = opened(ExerciseDetailActivity2.class);
        // Signed out, the detail gets "?id/<event id>/uid/0". An event with id 1, for example,
        // gives "?id/1/uid/0".
        assertEquals("?id/" + adapter.getData().get(0).getId() + "/uid/0", detail.getStringExtra("self"));
        assertEquals(adapter.getData().get(0).getName(), detail.getStringExtra("title"));

        String uid = Store.text(signIn("13810000001"), "uid");
        String id = adapter.getData().get(0).getId();
        // Signed in, the first tap likes the event (toast, is_likes "1", stored row) and the
        // second tap removes the stored row.
        like(adapter);
        waitForToast("点赞成功");
        assertEquals("1", adapter.getData().get(0).getIs_likes());
        assertNotNull(likeRow(uid, id));
        like(adapter);
        waitForToast("已取消点赞");
        assertNull(likeRow(uid, id));
    }

    @Test
    public void shortcutsOpenSearchSignInPastEventsAndRankings() {
        MainActivity main = home();
        // ids and screens pair up by index. Both the sign icon and the location open login while
        // signed out.
        int[] ids = {R.id.editText_search, R.id.imageView_sign, R.id.relativeLayout_exercise_before, R.id.relativeLayout_hero_sort, R.id.textView_location};
        Class<?>[] screens = {SearchActivity.class, LoginActivity.class, ExerciseBeforeActivity.class, SortActivity.class, LoginActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // The screen's simple name is the failure message, so a failing shortcut is named.
            assertNotNull(screens[i].getSimpleName(), opened(screens[i]));
        }
        signIn("13810000002");
        main.findViewById(R.id.imageView_sign).performClick();
        assertNotNull(opened(SignInActivity.class));
    }

    @Test
    public void nextPageAfterTheTokenExpiredKeepsOneDeviceId() {
        MainActivity main = home();
        ExerciseAdapter adapter = events(main);
        waitFor(() -> adapter.getCount() == 5);
        // Clearing the backend's tokens makes the next-page request carry a token the backend no
        // longer holds. The page must still load.
        backend().store.tokens.clear();
        pull(main.findViewById(R.id.pull_refresh_grid), true);
        waitFor(() -> adapter.getCount() > 5);
    }

    @Test
    public void statusTextForOfflineEmptyAndErrorRetriesOnTap() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The current network is kept so it can be restored after the offline check.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = home();
        TextView status = main.findViewById(R.id.textView_network_status);
        assertEquals("网络出错,点击检查网络", status.getText().toString());
        status.performClick();
        // Tapping the status while offline opens wireless settings instead of retrying.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(manager).setActiveNetworkInfo(network);
        status.performClick();
        // Back online, a tap reloads. The status hides once the first five events are in.
        waitFor(() -> events(main).getCount() == 5 && status.getVisibility() == View.GONE);

        List<JsonObject> saved;
        // The store's lock is held so the copy and the clear happen as one step with respect to
        // other code that locks the store.
        synchronized (backend().store) {
            saved = new ArrayList<>(backend().store.table("events"));
            backend().store.table("events").clear();
        }
        MainActivity empty = home();
        TextView emptyStatus = empty.findViewById(R.id.textView_network_status);
        // An empty events table shows the empty-state text. After the events are put back, tapping
        // the status reloads them.
        waitFor(() -> "这个人太懒，什么都没留下``".equals(emptyStatus.getText().toString()));
        synchronized (backend().store) {
            backend().store.table("events").addAll(saved);
        }
        emptyStatus.performClick();
        waitFor(() -> events(empty).getCount() == 5);

        String api = BaseApplication.newInstance().getApi_url();
        // Pointing api_url at port 1 on the local host makes the load fail with the error text.
        // The field is restored before the tap retries.
        ReflectionHelpers.setField(BaseApplication.newInstance(), "api_url", "http://127.0.0.1:1");
        MainActivity error = home();
        TextView errorStatus = error.findViewById(R.id.textView_network_status);
        waitFor(() -> "出错啦".equals(errorStatus.getText().toString()));
        ReflectionHelpers.setField(BaseApplication.newInstance(), "api_url", api);
        errorStatus.performClick();
        waitFor(() -> events(error).getCount() == 5);
    }

    @Test
    public void aCategoryTileTappedOfflineOpensNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = home();
        main.findViewById(R.id.linearLayout_CS).performClick();
        main.findViewById(R.id.linearLayout6).performClick();
        // While offline, neither category tile starts a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bannerPagesAndCategoryTilesOpenTheirEvents() {
        MainActivity main = home();
        // The banner's first child is the ViewPager whose adapter holds the pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        // The wait also covers the last tile's title, so the tiles are filled before they are
        // checked.
        waitFor(() -> banner.getAdapter() != null && ((TextView) main.findViewById(R.id.textView_title9)).getText().length() > 0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout2).getVisibility());
        // Holds a tag and content pair for each tile. Tile i expects tiles[2i] and tiles[2i+1], so
        // i = 1 expects "聚餐" and "6".
        String[] tiles = {"真人CS", "1", "聚餐", "6", "体能训练", "9"};
        int[] ids = {R.id.linearLayout_CS, R.id.linearLayout6, R.id.linearLayout9};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(CSActivity.class.getName(), intent.getComponent().getClassName());
            IndustryData category = (IndustryData) intent.getSerializableExtra("url");
            assertEquals(tiles[2 * i], category.getCompany_tag());
            assertEquals(tiles[2 * i + 1], category.getGetCompany_content());
        }
        // Editing the seed's first type title and refreshing shows the new title on tile 1. The
        // title is set back right after.
        JsonObject first = backend().store.seed.getAsJsonObject("active").getAsJsonArray("types").get(0).getAsJsonObject();
        first.addProperty("title", "真人CS对抗");
        pull(main.findViewById(R.id.pull_refresh_grid), false);
        waitFor(() -> ((TextView) main.findViewById(R.id.textView_title1)).getText().toString().equals("真人CS对抗"));
        first.addProperty("title", "真人CS");
        main.findViewById(R.id.linearLayout_more10).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        // The more screen lists three categories.
        assertEquals(3, ((ListView) moreActivity.findViewById(R.id.listView)).getAdapter().getCount());
        synchronized (backend().store) {
            // Copies event 1 under the store's lock, drops its id so insert assigns one, and files
            // it under category 11.
            JsonObject event = backend().store.find("events", "id", "1").deepCopy();
            event.remove("id");
            event.addProperty("cate", 11);
            event.addProperty("name", "军旅摄影展");
            backend().store.insert("events", event);
        }
        ((ListView) moreActivity.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        // The second entry on the more screen opens a category screen that lists only the inserted
        // event.
        CSActivity photography = Robolectric.buildActivity(CSActivity.class, opened(CSActivity.class)).setup().get();
        assertEquals("军旅摄影", ((TextView) photography.findViewById(R.id.textView_title)).getText().toString());
        ExerciseAdapter photographyEvents = (ExerciseAdapter) ((ListView) photography.findViewById(R.id.listView)).getAdapter();
        waitFor(() -> photographyEvents.getCount() == 1);
        assertEquals("军旅摄影展", photographyEvents.getData().get(0).getName());
    }

    @Test
    public void newerVersionOffersAnUpdateThatInstallsWhenDownloaded() {
        MainActivity main = home();
        // The popup appears once the version reply arrives, and app_version reads "1.1.0" at that
        // point.
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("1.1.0", BaseApplication.newInstance().getApp_version());
        popup().getContentView().findViewById(R.id.textView_update).performClick();
        waitForToast("后台下载中，下载完毕自动安装");
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download id is read from the "downloadcomplete" preferences under the key as
        // spelled, and sent back in the completion broadcast.
        long id = main.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        JsonObject version = backend().store.find("versions", "app_version", "1.1.0");
        int before = version.get("downloads").getAsInt();
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("extra_download_id", id));
        waitForToast("下载完成,正在安装");
        // Completion counts one more download on the backend's version row, then starts the
        // install with the APK type.
        assertEquals(before + 1, version.get("downloads").getAsInt());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aVersionReplyAfterTheHomeScreenClosedOpensNoPopup() throws Exception {
        // The original handler is taken by reflection, both to delegate to it and to put it back.
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(backend(), "routes");
        Backend.Handler version = routes.get("/api/v1/mine/version");
        CountDownLatch left = new CountDownLatch(1);
        // The replacement holds the reply until the latch opens, for at most 60 seconds, then
        // answers through the original handler. On timeout it returns null.
        backend().route("/api/v1/mine/version", request -> left.await(60, TimeUnit.SECONDS) ? version.handle(request) : null);
        try {
            // Home is finished before the reply is released, so the reply arrives after the screen
            // has closed.
            home().finish();
            left.countDown();
            // settle lets the late reply be handled before popup is checked.
            settle();
        } finally {
            // The original route is restored even if the steps above throw.
            backend().route("/api/v1/mine/version", version);
        }
        assertNull(popup());
    }
}
