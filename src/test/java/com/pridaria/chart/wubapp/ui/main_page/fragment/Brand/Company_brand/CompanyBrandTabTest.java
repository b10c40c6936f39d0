/*
 * Shared helpers for the brand tests, plus tests of the company brand tab and its paged lists.
 * company inserts a user with a minimal company brand directly into the backend store. opened
 * captures the activity an action starts. answer, and edit built on it, also build that editor
 * inside the test, let a consumer act as the user, and post the editor's result back to the
 * caller. addPicture and pick stand in for the photo picker by writing a PNG into the cache and
 * returning its path as the picker's result. The tests cover the category grid, the recommended
 * list, favourites, and pull-to-refresh paging.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.AllBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.CompanyBrandAllDivideActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import backend.Store;
import me.iwf.photopicker.PhotoPicker;
import backend.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyBrandTabTest extends AppTest {

    /** A user of this mobile with a company brand of the category, made as the backend keeps it. */
    public static JsonObject company(String mobile, String name, int category) {
        // Holds the store's lock across both inserts, so that other code locking the same store
        // sees the user and the brand together.
        synchronized (backend().store) {
            // The display name ends with the mobile from index 7 on; for example, "13820000101"
            // gives "老板0101".
            JsonObject user = UserApi.newUser(backend().store, mobile, "123456", "老板" + mobile.substring(7), "M", "军人");
            JsonObject brand = new JsonObject();
            brand.addProperty("uid", Store.text(user, "uid"));
            brand.addProperty("type", "company");
            // A minimal brand starts at percent "1". BrandDetailTest.fullCompany raises it to "4"
            // once every section is filled.
            brand.addProperty("percent", "1");
            brand.addProperty("name", name);
            brand.addProperty("category_id", category);
            brand.addProperty("views", 0);
            // Callers later add fields such as recommend to the returned object and expect the app
            // to see them. They also read its uid and id, so the result serves as the stored
            // record itself.
            return backend().store.insert("brands", brand);
        }
    }

    /** The activity the action starts (earlier ones dropped). */
    public static Intent opened(Runnable action) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains every earlier start request, so the intent returned belongs to
        // this action. Idling lets posted clicks and callbacks run first. The result is null if
        // the action started nothing.
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the list row, runs the editor it starts as the user and hands the editor's answer back. */
    public static Activity edit(Activity form, int list, int row, Consumer<Activity> user) throws Exception {
        // Passing a view built by the adapter gives the click handler a real row view for that
        // position.
        ListView rows = form.findViewById(list);
        return answer(form, () -> rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0), user);
    }

    /** Taps, runs the editor the tap starts as the user and hands the editor's answer back; returns the editor. */
    @SuppressWarnings("unchecked")
    public static Activity answer(Activity form, Runnable tap, Consumer<Activity> user) throws Exception {
        // The tap must call startActivityForResult on form. Otherwise started is null and the next
        // line throws.
        tap.run();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // Loading the class named by the component lets one helper build any editor type.
        Class<Activity> type = (Class<Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(type, started.intent).setup().get();
        user.accept(editor);
        // There is no real back stack, so the editor's result is handed to the form by hand. It is
        // read only after the consumer ran, so the consumer's last click must set the result.
        shadowOf(form).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /** Picks a new picture in the editor's grid, waits for its upload and finishes the editor. */
    public static void addPicture(Activity editor, int grid, int finish) {
        RecyclerView view = editor.findViewById(grid);
        // The count is taken before picking, so the wait below detects exactly one new item.
        int count = view.getAdapter().getItemCount();
        pick(editor, grid);
        waitFor(() -> view.getAdapter().getItemCount() == count + 1);
        editor.findViewById(finish).performClick();
    }

    public static void type(Activity editor, int field, String text, int button) {
        ((EditText) editor.findViewById(field)).setText(text);
        editor.findViewById(button).performClick();
    }

    /** Taps the add cell of a picture grid and picks a new picture (a real PNG) in the picker. */
    private static void pick(Activity editor, int grid) {
        RecyclerView view = editor.findViewById(grid);
        // The add cell is taken to be the last child of the grid.
        View cell = view.getChildAt(view.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down and up pair, 50 ms apart and 1 px inside the cell's top-left corner, is delivered
        // to the RecyclerView as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getX() + 1, cell.getY() + 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getX() + 1, cell.getY() + 1, 0));
        // The file name carries the uptime, so each pick writes a distinct file.
        File picture = new File(editor.getCacheDir(), "picked" + now + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40×30 ARGB bitmap is written as the picked PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The tap must have started the picker for a result. The picker is answered with RESULT_OK
        // and a one-item path list under PhotoPicker.KEY_SELECTED_PHOTOS.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(picture.getPath()));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
    }

    /**
     * Finds the list row whose item has the brand's uid by a linear scan. It returns -1 when the
     * brand is absent. Every adapter item must be a CompanyHotData.
     */
    static int indexOf(ListView list, JsonObject brand) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Store.text(brand, "uid").equals(((CompanyHotData) list.getAdapter().getItem(i)).getUid())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tabShowsCategoriesAndBrandsOpensThemAndFavourites() {
        JsonObject brand = company("13820000101", "老兵餐厅", 1);
        // The brand is marked recommended after insertion but before the tab loads.
        brand.addProperty("recommend", 1);
        JsonObject viewer = signIn("13820000100");
        // A phone is in touch mode once the user has tapped it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = null;
        // The brand tab hosts child fragments, and the loop keeps the last Company_Brand_Fragment2
        // among them. page stays null if there is none.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BrandFragment).findFirst().get();
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            page = fragment instanceof Company_Brand_Fragment2 ? fragment : page;
        }
        View root = page.getView();
        ListView list = root.findViewById(R.id.listView_company);
        // Row 0 is the "精选企业品牌" section item, so a found brand always has an index above 0.
        waitFor(() -> indexOf(list, brand) > 0);
        // Once data has loaded, the network status text is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.textView_network_status).getVisibility());

        GridView grid = root.findViewById(R.id.gridView_company_brand);
        ScrollView scroll = ((PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        Rect shown = new Rect();
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        // The scroll view must start at the top, with the grid's visible rectangle beginning
        // exactly at its on-screen position, that is, not scrolled or clipped at the top.
        assertEquals(0, scroll.getScrollY());
        assertTrue(grid.getGlobalVisibleRect(shown) && shown.top == at[1]);
        // Eight cells: cell 0 opens category "1" with its title, and cell 7 opens the
        // all-categories screen for "company".
        assertEquals(8, grid.getAdapter().getCount());
        Intent category = opened(() -> grid.performItemClick(null, 0, 0));
        assertEquals(BrandActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("类别"));
        assertEquals("餐饮美食", category.getStringExtra("title"));
        Intent all = opened(() -> grid.performItemClick(null, 7, 0));
        assertEquals(CompanyBrandAllDivideActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("company", all.getStringExtra("类别"));
        Activity divide = Robolectric.buildActivity(CompanyBrandAllDivideActivity.class, all).setup().get();
        ListView categories = ((PullToRefreshListView) divide.findViewById(R.id.listView)).getRefreshableView();
        // In the all-categories list, the row at position 9 must open category "9".
        assertEquals("9", opened(() -> categories.performItemClick(null, 9, 0)).getStringExtra("类别"));

        assertEquals("精选企业品牌", ((CompanyHotData) list.getAdapter().getItem(0)).getTitle());
        // Tapping the section item opens the full list, passing the section title as its category.
        Intent more = opened(() -> list.performItemClick(null, 0, 0));
        assertEquals(AllBrandActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("精选企业品牌", more.getStringExtra("类别"));
        int row = indexOf(list, brand);
        // Tapping a brand row passes the brand's uid as "company_basic_info". It also passes "类别"
        // false, whereas own in BrandDetailTest passes true for the owner.
        Intent detail = opened(() -> list.performItemClick(null, row, 0));
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("company", detail.getStringExtra("brand_type"));
        assertEquals(Store.text(brand, "uid"), detail.getStringExtra("company_basic_info"));
        assertFalse(detail.getBooleanExtra("类别", true));

        // The row view is rebuilt from the adapter for each tap, so the click acts on the current
        // item data.
        list.getAdapter().getView(row, null, list).findViewById(R.id.linearLayout_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject favorite = backend().store.find("favorites", "uid", Store.text(viewer, "uid"));
        assertEquals(Store.text(brand, "id"), Store.text(favorite, "brand_id"));
        // Favouriting sets the item's flag to "1" as well as storing the record; the second tap
        // removes the record again.
        assertEquals("1", ((CompanyHotData) list.getAdapter().getItem(row)).getIs_favorite());
        list.getAdapter().getView(row, null, list).findViewById(R.id.linearLayout_collect).performClick();
        waitFor(() -> "已取消收藏!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend().store.find("favorites", "uid", Store.text(viewer, "uid")));

        // A brand added after the tab loaded shows up only after the pull-to-refresh below.
        JsonObject later = company("13820000102", "新开餐厅", 1);
        later.addProperty("recommend", 1);
        // This refresh passes false, while the paging pulls in the next test pass true.
        pull(root.findViewById(R.id.pull_refresh_grid), false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> indexOf(list, later) > 0);
    }

    @Test
    public void categoryAndMoreListsPageOnPullUpAndAnEmptyCategorySaysSo() {
        // Eleven category-9 brands, with mobiles 13820000210 to 13820000220, are one more than the
        // first page of 10.
        for (int i = 0; i < 11; i++) {
            company("138200002" + (10 + i), "安保公司" + i, 9);
        }
        signIn("13820000200");
        // The expected size is counted from the store, covering every category-9 company brand
        // there.
        long total = backend().store.where("brands", "category_id", "9").stream().filter(brand -> "company".equals(Store.text(brand, "type"))).count();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("类别", "9").putExtra("title", "安保服务");
        Activity category = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
        ListView list = category.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The first pull loads the remaining rows. A second pull finds nothing more and shows the
        // toast checked below.
        pull(category.getWindow().getDecorView().findViewById(R.id.pull_refresh_grid), true);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list.getAdapter().getCount() == total);
        pull(category.getWindow().getDecorView().findViewById(R.id.pull_refresh_grid), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多内容啦", ShadowToast.getTextOfLatestToast());

        // The hot list pages the same way, first 10 rows, then more after a pull, and its rows
        // open with the item's uid under "uid".
        Activity hot = Robolectric.buildActivity(AllBrandActivity.class, new Intent().putExtra("类别", "热门企业品牌")).setup().get();
        ListView hotList = hot.findViewById(R.id.listView);
        waitFor(() -> hotList.getAdapter().getCount() == 10);
        Intent first = opened(() -> hotList.performItemClick(null, 0, 0));
        assertEquals(((CompanyHotData) hotList.getAdapter().getItem(0)).getUid(), first.getStringExtra("uid"));
        pull(hot.getWindow().getDecorView().findViewById(R.id.pull_refresh_grid), true);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> hotList.getAdapter().getCount() > 10);

        // No brand in this test is made with category 8, so the list shows the empty toast and a
        // visible status text.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("类别", "8").putExtra("title", "医疗健康");
        Activity empty = Robolectric.buildActivity(BrandActivity.class, none).setup().get();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView_network_status).getVisibility());
    }
}
