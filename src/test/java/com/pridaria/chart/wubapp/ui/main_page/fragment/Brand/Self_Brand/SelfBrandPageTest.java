/*
 * Holds the helpers the brand tests import: capturing the intent an action starts, seeding a user
 * with a personal brand, making a brand the most viewed, and finding a user's row in a list. It
 * also holds one test of the personal-brand page inside the main screen's brand tab. The seeding
 * helpers hold the backend store's monitor while they write to it. Brand lists are read as
 * SelfHotData rows, with a title header at position 0. The test checks the category grid, the
 * header and brand rows, a row's add-friend button, and that a pull-down reload brings in a brand
 * added afterwards.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.AllSelfBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.CompanyBrandAllDivideActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity.CompanyMainRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.AddFriendsEnsureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.PersonalBrandApi;
import backend.Store;
import backend.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SelfBrandPageTest extends AppTest {

    /** The intent the action starts (earlier ones dropped). */
    public static Intent opened(Runnable action) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        action.run();
        // Idling the main looper runs whatever the action posted, so starts made from posted work
        // are captured too.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates a user with a fixed password and profile values, then a personal brand of the given
     * category for that user, and sets its percent. All of this runs under the store's monitor, so
     * no other holder of that lock sees the brand before percent is set.
     */
    public static JsonObject brandOf(String mobile, String name, int category, String percent) {
        synchronized (backend().store) {
            JsonObject brand = PersonalBrandApi.newBrand(backend().store, UserApi.newUser(backend().store, mobile, "123456", name, "F", "军嫂"), category);
            brand.addProperty("percent", percent);
            return brand;
        }
    }

    /** Gives the brand more views than any other, so that it heads the hot list whatever earlier tests left. */
    public static void hottest(JsonObject brand) {
        synchronized (backend().store) {
            int views = 0;
            for (JsonObject other : backend().store.where("brands", "type", "personal")) {
                // Every personal brand must carry a views value here. For example, if the others
                // hold 3 and 7, the brand gets 8; with no personal brands found it gets 1. The
                // brand's own count is included in the max, which can only raise the result.
                views = Math.max(views, other.get("views").getAsInt());
            }
            brand.addProperty("views", views + 1);
        }
    }

    /**
     * Scans the adapter linearly by uid and returns -1 if the user has no row. Every item is cast
     * to SelfHotData, including the header, whose uid does not match.
     */
    public static int indexOf(ListView list, JsonObject user) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Store.text(user, "uid").equals(((SelfHotData) list.getAdapter().getItem(i)).getUid())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pageShowsCategoriesAndBrandsOpensThemAndReloadsOnPullDown() {
        JsonObject teacher = brandOf("13830000101", "王老师", 1, "2");
        signIn("13830000100");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = null;
        // get() throws if the tab holds no BrandFragment. The page is the Self_Brand_Fragment2
        // among that tab's child fragments.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BrandFragment).findFirst().get();
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            page = fragment instanceof Self_Brand_Fragment2 ? fragment : page;
        }
        View root = page.getView();
        ListView list = root.findViewById(R.id.listView_self_brand);
        // The status text is hidden once data has loaded, so the checks below see filled adapters.
        waitFor(() -> root.findViewById(R.id.textView_network_status).getVisibility() == View.GONE);

        GridView grid = root.findViewById(R.id.gridView_self_brand);
        // There are eight grid cells: 0 opens one category and 7 opens all categories, whose list
        // must carry 9 entries.
        assertEquals(8, grid.getAdapter().getCount());
        Intent category = opened(() -> grid.performItemClick(null, 0, 0));
        assertEquals(SelfBrandActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("multiply_alter"));
        assertEquals("教育培训", category.getStringExtra("industry"));
        Intent all = opened(() -> grid.performItemClick(null, 7, 0));
        assertEquals(CompanyBrandAllDivideActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(9, ((CompanyMainRoot) all.getSerializableExtra("single_line_alter")).getData().size());

        // Row 0 is the header rather than a brand; it opens the full list titled 精选个人品牌.
        assertEquals("精选个人品牌", ((SelfHotData) list.getAdapter().getItem(0)).getTitle());
        Intent more = opened(() -> list.performItemClick(null, 0, 0));
        assertEquals(AllSelfBrandActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("精选个人品牌", more.getStringExtra("title"));
        int row = indexOf(list, teacher);
        Intent detail = opened(() -> list.performItemClick(null, row, 0));
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("personal", detail.getStringExtra("brand_type"));
        assertEquals(Store.text(teacher, "uid"), detail.getStringExtra("company_basic_info"));
        // With a default of true, this passes only if 类别 is explicitly false.
        assertFalse(detail.getBooleanExtra("类别", true));
        // A fresh row view is built from the adapter so its add-friend button can be clicked
        // directly.
        View item = list.getAdapter().getView(row, null, list);
        Intent friend = opened(() -> item.findViewById(R.id.linearLayout_add_friends).performClick());
        assertEquals(AddFriendsEnsureActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(Store.text(teacher, "uid"), friend.getStringExtra("to_uid"));

        // This brand is added after the first load and made hottest, so it must appear in the
        // reloaded list whatever earlier tests seeded.
        JsonObject doctor = brandOf("13830000102", "李医生", 4, "1");
        hottest(doctor);
        // The refresh listener is a private field of the pull-to-refresh view, read by reflection
        // to trigger the pull-down directly.
        PullToRefreshBase<ScrollView> pull = root.findViewById(R.id.pull_refresh_grid);
        ((PullToRefreshBase.OnRefreshListener2<ScrollView>) ReflectionHelpers.getField(pull, "mOnRefreshListener2")).onPullDownToRefresh(pull);
        // The check uses >0 rather than >=0 because row 0 is the header.
        waitFor(() -> indexOf(list, doctor) > 0);
    }
}
