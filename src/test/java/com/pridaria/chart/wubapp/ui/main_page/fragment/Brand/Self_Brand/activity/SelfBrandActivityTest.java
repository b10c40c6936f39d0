/*
 * Tests the single-category brand list. open builds SelfBrandActivity for a category id, and the
 * tests call its pull-to-refresh listener directly to page forward and reload. One test seeds
 * twelve brands in category 9 and checks paging and the detail link. The other opens category 8
 * with nothing seeded and expects the empty state.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.brandOf;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.opened;
import static org.junit.Assert.assertEquals;

public class SelfBrandActivityTest extends AppTest {

    /**
     * industry carries the title text and multiply_alter the category id, the same extras the
     * brand page's grid sends.
     */
    private static SelfBrandActivity open(String category) {
        return Robolectric.buildActivity(SelfBrandActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelfBrandActivity.class)
                .putExtra("industry", "分类").putExtra("multiply_alter", category)).setup().get();
    }

    @Test
    public void categoryPagesOnPullUpAndOpensTheTappedBrand() {
        // Twelve brands, with mobile suffixes 10 to 21, give a first page of 10 and a second page
        // holding the other 2; a further page is empty.
        for (int i = 10; i < 22; i++) {
            brandOf("138300002" + i, "设计师" + i, 9, "1");
        }
        signIn("13830000200");
        SelfBrandActivity screen = open("9");
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        PullToRefreshBase<ScrollView> pull = screen.findViewById(R.id.pull_refresh_grid);
        // The listener is a private field of the pull-to-refresh view, so it is read by
        // reflection.
        PullToRefreshBase.OnRefreshListener2<ScrollView> listener = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        listener.onPullUpToRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() == 12);
        listener.onPullUpToRefresh(pull);
        // A pull-up past the last page adds nothing and reports this with a toast.
        waitFor(() -> "没有更多内容啦".equals(ShadowToast.getTextOfLatestToast()));
        listener.onPullDownToRefresh(pull);
        // Pull-down starts over from the first page, so the count drops back to 10.
        waitFor(() -> list.getAdapter().getCount() == 10);

        Intent detail = opened(() -> list.performItemClick(null, 0, 0));
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped row's uid under company_basic_info.
        assertEquals(((SelfHotData) list.getAdapter().getItem(0)).getUid(), detail.getStringExtra("company_basic_info"));
    }

    @Test
    public void emptyCategorySaysSo() {
        signIn("13830000201");
        SelfBrandActivity screen = open("8");
        // An empty category gives an empty-data toast, hides the list and shows the status text in
        // its place.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_network_status).getVisibility());
    }
}
