/*
 * Exercises the hot personal-brand list screen against the backend. Brands are seeded through
 * helpers shared with SelfBrandPageTest, a user signs in, and the screen is opened with a title
 * extra. One test opens and follows a brand from its row and checks both the row's label and the
 * stored follow. The other seeds more brands than one page holds and pulls up for the next page.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.brandOf;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.hottest;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.indexOf;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AllSelfBrandActivityTest extends AppTest {

    @Test
    public void hotListFollowsAndOpensTheTappedBrand() {
        JsonObject coach = brandOf("13830000301", "赵教练", 7, "1");
        // The seeded coach has to come first in the list, which the index check below confirms.
        hottest(coach);
        JsonObject user = signIn("13830000300");
        AllSelfBrandActivity screen = Robolectric.buildActivity(AllSelfBrandActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AllSelfBrandActivity.class).putExtra("title", "热门个人品牌")).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Rows arrive from an asynchronous request, so the test waits for the adapter to fill
        // before it reads positions.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(0, indexOf(list, coach));

        // opened captures the intent the row tap starts. The detail screen receives the brand's
        // uid under company_basic_info.
        Intent detail = opened(() -> list.performItemClick(null, 0, 0));
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.text(coach, "uid"), detail.getStringExtra("company_basic_info"));

        // A fresh row view is built from the adapter, so the label shows the item's current data.
        // It is built again after the follow for the same reason.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+关注", ((TextView) row.findViewById(R.id.textView_add_friend)).getText().toString());
        row.findViewById(R.id.linearLayout_add_friends).performClick();
        // The follow reply is asynchronous. Once the item's is_friend turns "1", the toast, the
        // new label and a brand_follows row for the signed-in uid are checked.
        waitFor(() -> "1".equals(((SelfHotData) list.getAdapter().getItem(0)).getIs_friend()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView_add_friend)).getText().toString());
        assertNotNull(backend().store.find("brand_follows", "uid", Store.text(user, "uid")));
    }

    @Test
    public void hotListPagesOnPullUp() {
        // Seeds eleven brands (i from 10 to 20), each with 50000 views. The first page shows ten
        // of them, so pulling up has to add at least one more row.
        for (int i = 10; i < 21; i++) {
            brandOf("138300003" + i, "讲师" + i, 6, "1").addProperty("views", 50000);
        }
        signIn("13830000302");
        AllSelfBrandActivity screen = Robolectric.buildActivity(AllSelfBrandActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AllSelfBrandActivity.class).putExtra("title", "热门个人品牌")).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // true pulls up to ask for the next page.
        pull(screen.findViewById(R.id.pull_refresh_grid), true);
        waitFor(() -> list.getAdapter().getCount() > 10);
    }
}
