/*
 * Drives the discover tab of MainActivity under Robolectric against the in-process backend store.
 * Posts are written straight into the store's "posts" table, a second user signs in, and the tab's
 * grid is then read cell by cell through its adapter. The grid shows ten posts per page, newest
 * first: a pull-up appends the next page, a pull-down reloads the first page, and text in the
 * search box swaps the grid for keyword results that page and refresh the same way.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.FindDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.fragment;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindFragmentTest extends AppTest {

    private MainActivity main;

    /** A post of the poster's, newest of all, as the publish screen makes one (post ids start at 10001). */
    public static JsonObject post(JsonObject poster, String describe) {
        // The id is derived from the table size, so counting and inserting happen under one lock
        // on the store. With 12 posts already stored, the next id is 10001 + 12 = 10013.
        Store store = backend().store;
        synchronized (store) {
            JsonObject post = new JsonObject();
            post.addProperty("id", 10001 + store.table("posts").size());
            post.addProperty("uid", Store.text(poster, "uid"));
            post.addProperty("kind", 1);
            post.addProperty("type", "找战友");
            // The grid's tag cell and the detail screen's "title" extra both show this type
            // string, as the first test asserts.
            post.addProperty("describe", describe);
            // This path comes back unchanged as the "img" extra when the post is opened.
            post.addProperty("picture", "/uploads/cover.jpg");
            return store.insert("posts", post);
        }
    }

    /** The discover tab of MainActivity, as the signed-in user sees it once the grid has loaded. */
    public static FindFragment discoverTab(MainActivity main) {
        // ctv4 is the bottom tab that brings up FindFragment. The wait needs both an attached
        // fragment and at least one cell, so with an empty posts table the condition never holds.
        main.findViewById(R.id.ctv4).performClick();
        waitFor(() -> fragment(main, FindFragment.class) != null && grid(fragment(main, FindFragment.class)).getCount() > 0);
        return fragment(main, FindFragment.class);
    }

    public static GridView grid(FindFragment find) {
        return find.getView().findViewById(R.id.gridView_find);
    }

    public static String cell(FindFragment find, int i, int id) {
        // A fresh cell is built through the adapter with no view to reuse, so any position can be
        // read, even one the grid has not laid out, such as position 11.
        View cell = grid(find).getAdapter().getView(i, null, grid(find));
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void gridPagesOnPullUpReloadsOnPullDownRetriesFromTheStatusTextAndOpensPostsAndPosters() {
        JsonObject poster = user("13850000001", "郑战友");
        // Twelve posts give one full page of ten plus a second page of two.
        for (int i = 1; i <= 12; i++) {
            post(poster, "第" + i + "条");
        }
        signIn("13850000002");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = discoverTab(main);
        assertEquals(10, grid(find).getCount());
        // "第12条" was inserted last, so it has the largest id and sits at position 0.
        assertEquals("第12条", cell(find, 0, R.id.textView_title_introduce));
        assertEquals("郑战友", cell(find, 0, R.id.textView_name));
        assertEquals("找战友", cell(find, 0, R.id.textView_find_tag));

        // Passing true pulls up, which loads more; false pulls down, which refreshes. The counts
        // asserted after each call show the difference.
        pull(find.getView().findViewById(R.id.pull_refresh_grid), true);
        waitFor(() -> grid(find).getCount() > 10);
        // After page two is appended there are 12 cells, and the oldest post is at position 11.
        assertEquals("第1条", cell(find, 11, R.id.textView_title_introduce));

        JsonObject latest = post(poster, "新的一条");
        // A pull-down reloads only the first page, so the count drops from 12 back to 10, with the
        // 13th post first.
        pull(find.getView().findViewById(R.id.pull_refresh_grid), false);
        waitFor(() -> grid(find).getCount() == 10);
        assertEquals("新的一条", cell(find, 0, R.id.textView_title_introduce));

        // The active network is kept so it can be restored; with no active network the refresh
        // fails and the grid is replaced by the status text.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        pull(find.getView().findViewById(R.id.pull_refresh_grid), false);
        TextView status = find.getView().findViewById(R.id.textView_network_status);
        assertEquals("网络出错,点击检查网络", status.getText().toString());
        assertEquals(View.GONE, grid(find).getVisibility());
        shadowOf(manager).setActiveNetworkInfo(network);
        // Once the network is back, tapping the status text retries the load, shows the grid again
        // and hides the status.
        status.performClick();
        waitFor(() -> grid(find).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, status.getVisibility());

        // Position 0 is the latest post, so each extra is checked against that post's stored
        // fields.
        grid(find).performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.text(latest, "id"), detail.getStringExtra("id"));
        assertEquals("找战友", detail.getStringExtra("title"));
        assertEquals("新的一条", detail.getStringExtra("introduce"));
        assertEquals("/uploads/cover.jpg", detail.getStringExtra("img"));
        // The avatar in a cell opens the poster's brand page, keyed by the poster's uid.
        grid(find).getAdapter().getView(0, null, grid(find)).findViewById(R.id.simpleDraweeView_self_pic).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(Store.text(poster, "uid"), brand.getStringExtra("uid"));
    }

    @Test
    public void searchAsYouTypeShowsTheMatchesOrNothingAndClearingTheBoxBringsTheGridBack() {
        JsonObject poster = user("13850000003", "钱班长");
        post(poster, "寻找老班长王大锤");
        post(poster, "周末聚会");
        JsonObject other = user("13880116021", "孙连长");
        for (int i = 1; i <= 11; i++) {
            post(other, "集合" + i);
        }
        signIn("13850000004");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = discoverTab(main);
        // The unfiltered count is kept to compare against once the search box is cleared.
        int shown = grid(find).getCount();
        EditText search = find.getView().findViewById(R.id.editText_search);
        search.setText("没有这样的帖子");
        // A keyword with no match hides the grid rather than showing it empty.
        waitFor(() -> grid(find).getVisibility() == View.GONE);
        pull(find.getView().findViewById(R.id.pull_refresh_grid), true);
        // A pull-up while nothing matches answers only with this toast.
        assertEquals("没有内容新内容", ShadowToast.getTextOfLatestToast());
        search.setText("王大锤");
        // The keyword is matched against the post's describe text.
        waitFor(() -> grid(find).getCount() == 1);
        assertEquals("寻找老班长王大锤", cell(find, 0, R.id.textView_title_introduce));
        search.setText("钱班长");
        // A poster's name matches both of that poster's posts; the later one, "周末聚会", comes first.
        waitFor(() -> grid(find).getCount() == 2);
        assertEquals("周末聚会", cell(find, 0, R.id.textView_title_introduce));

        search.setText("孙连长");
        // The other poster has 11 posts, so search results also stop at 10 and a pull-up adds the
        // 11th, the oldest, "集合1", at position 10.
        waitFor(() -> grid(find).getCount() == 10);
        pull(find.getView().findViewById(R.id.pull_refresh_grid), true);
        waitFor(() -> grid(find).getCount() > 10);
        assertEquals(11, grid(find).getCount());
        assertEquals("集合1", cell(find, 10, R.id.textView_title_introduce));

        search.setText("没有这样的帖子");
        waitFor(() -> grid(find).getVisibility() == View.GONE);
        search.setText("");
        // Clearing the box restores the unfiltered grid straight away, with no wait, and with the
        // original count.
        assertEquals(View.VISIBLE, grid(find).getVisibility());
        assertEquals(View.GONE, find.getView().findViewById(R.id.textView_network_status).getVisibility());
        assertEquals(shown, grid(find).getCount());
        pull(find.getView().findViewById(R.id.pull_refresh_grid), true);
        waitFor(() -> grid(find).getCount() > shown);
        // The 13 posts run newest first: "集合11" to "集合1" fill positions 0 to 10, then "周末聚会" is at
        // 11 and the first post at 12.
        assertEquals("周末聚会", cell(find, 11, R.id.textView_title_introduce));
    }

    @Test
    public void aPullDownUnderAKeywordSearchesAgain() {
        post(user("13850000005", "吴参谋"), "无关的帖子");
        JsonObject poster = user("13850000006", "周排长");
        post(poster, "寻找战友");
        signIn("13850000007");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = discoverTab(main);
        ((EditText) find.getView().findViewById(R.id.editText_search)).setText("周排长");
        waitFor(() -> grid(find).getCount() == 1);
        post(poster, "周末聚会");
        // A pull-down with a keyword in the box re-runs the search, so the new post appears and
        // the unrelated post stays out.
        pull(find.getView().findViewById(R.id.pull_refresh_grid), false);
        // The wait is on any change from 1, so a wrong count fails the exact assertion below
        // instead of waiting.
        waitFor(() -> grid(find).getCount() != 1);
        assertEquals(2, grid(find).getCount());
        assertEquals("周末聚会", cell(find, 0, R.id.textView_title_introduce));
    }
}
