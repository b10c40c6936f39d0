/*
 * Walks a signed-in user through creating a personal brand. The brand tab's 認证 label opens a
 * popup, its personal button starts the form, and fill answers each form row by capturing the
 * editor it starts and feeding a reply back. The form is first posted with the agreement unchecked
 * and rows missing, to check the refusal toasts. It is then posted complete, and the test reads
 * the saved brand from the backend store and the brand_percent preference. Two smaller tests cover
 * the region picker refusing to finish without a city and the age editor refusing an over-long
 * number.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfCharacteristicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.BrandAlterAndAddActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PersonalBrandCreateTest extends AppTest {

    /** Taps the form's row, checks the editor it opens and hands the editor's answer back. */
    private static void fill(AddCompanyBrandActivity form, int row, Class<?> editor, int code, String answer) {
        // performItemClick with a null view uses only the position, so row is the adapter index
        // counted from 0.
        Intent opened = opened(() -> ((ListView) form.findViewById(R.id.listView_info)).performItemClick(null, row, 0));
        assertEquals(editor.getName(), opened.getComponent().getClassName());
        // The editor never runs; its answer goes back under single_line_alter with the caller's
        // result code.
        shadowOf(form).receiveResult(opened, code, new Intent().putExtra("single_line_alter", answer));
    }

    @Test
    public void certificationOpensTheFormWhoseRowsArePublishedAsAPersonalBrand() {
        JsonObject user = signIn("13830000400");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv3).performClick();
        // Idling the main looper lets the tab switch attach its fragments before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = null;
        // The label is taken from the BrandFragment among the attached fragments, which the tab
        // tap above brings in.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            label = fragment instanceof BrandFragment ? fragment.getView().findViewById(R.id.textView_identification) : label;
        }
        assertEquals("认证", label.getText().toString());
        label.performClick();
        Intent intent = opened(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.button_self).performClick());
        // The personal button starts the form with 个人认证 under single_line_alter, and the form is
        // built from that intent.
        assertEquals("个人认证", intent.getStringExtra("single_line_alter"));
        AddCompanyBrandActivity form = Robolectric.buildActivity(AddCompanyBrandActivity.class, intent).setup().get();
        // Refusals come in order: the agreement checkbox first, then the first content row.
        form.findViewById(R.id.button_ensure_post).performClick();
        assertEquals("未同意星桥服务协议!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.button_ensure_post).performClick();
        assertEquals("请完善我提供的资源", ShadowToast.getTextOfLatestToast());

        fill(form, 0, MultiplyAlterActivity.class, 300, "讲课");
        fill(form, 1, MultiplyAlterActivity.class, 300, "场地");
        fill(form, 2, MultiplyAlterActivity.class, 300, "守时");
        ((ListView) form.findViewById(R.id.listView_info)).performItemClick(null, 3, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 3 answers with a confirmation dialog rather than an editor, and idling lets the
        // positive button's effect land before the next row. The saved express value later shows
        // what it stored.
        shadowOf(Looper.getMainLooper()).idle();
        // The region reply holds display text, a colon, then the ids; only the 1,2 after the colon
        // is expected in the store's area.
        fill(form, 4, IndustryActivity.class, 480, "北京-朝阳:1,2");
        // The trailing comma in the image list must be gone once saved, as the images assertion
        // below shows.
        fill(form, 6, BrandAlterAndAddActivity.class, 3000, "/uploads/a.jpg,/uploads/b.jpg,");
        // The industry row is driven through a real IndustryActivity. Once its 9 entries load,
        // tapping position 1 sets its result, which is forwarded unchanged to the form. The saved
        // category_id of 2 follows from that choice.
        Intent industry = opened(() -> ((ListView) form.findViewById(R.id.listView_info)).performItemClick(null, 7, 0));
        IndustryActivity industries = Robolectric.buildActivity(IndustryActivity.class, industry).setup().get();
        ListView list = industries.findViewById(R.id.listView_industry);
        waitFor(() -> list.getAdapter().getCount() == 9);
        list.performItemClick(null, 1, 0);
        shadowOf(form).receiveResult(industry, shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
        fill(form, 8, SingleLineAlterActivity.class, 300, "30");
        fill(form, 9, SelfCharacteristicActivity.class, 1002, "文静,二次元");
        fill(form, 10, MultiplyAlterActivity.class, 300, "天天向上");
        fill(form, 11, MultiplyAlterActivity.class, 300, "读书");

        form.findViewById(R.id.button_ensure_post).performClick();
        // With every required row answered the post goes through, and the form finishing marks
        // completion.
        waitFor(form::isFinishing);
        // The tab label switches from 认证 to 品牌 once the user has a brand.
        assertEquals("品牌", label.getText().toString());
        JsonObject brand = backend().store.find("brands", "uid", Store.text(user, "uid"));
        assertEquals("personal", Store.text(brand, "type"));
        assertEquals("2", Store.text(brand, "category_id"));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: a month index of 0 must be saved as 1月 after
        // the year and 年.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", Store.text(brand, "express"));
        assertEquals("1,2", Store.text(brand, "area"));
        assertEquals("/uploads/a.jpg,/uploads/b.jpg", Store.text(brand, "images"));
        assertEquals("文静,二次元", Store.text(brand, "introduce"));
        assertEquals("读书", Store.text(brand, "favorite"));
        // The preference is colon-separated, holding the new brand's store id and its type between
        // a leading and a trailing 1.
        assertEquals("1:" + Store.text(brand, "id") + ":personal:1",
                form.getSharedPreferences("brand_percent", 0).getString("brand_percent", ""));
        // After finishing, the form opens the new brand's detail as a personal brand.
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("personal", detail.getStringExtra("brand_type"));
    }

    @Test
    public void finishingACityPopupWithoutAChoiceKeepsTheRegionScreenOpen() {
        // started is used instead of signIn, and the region screen gets 合作地区 as its
        // single_line_alter extra.
        started();
        IndustryActivity regions = Robolectric.buildActivity(IndustryActivity.class, new Intent().putExtra("single_line_alter", "合作地区")).setup().get();
        ListView provinces = regions.findViewById(R.id.listView_industry);
        // Provinces load asynchronously, so the list is awaited before tapping.
        waitFor(() -> provinces.getAdapter().getCount() > 1);
        provinces.performItemClick(null, 0, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // A city chosen under the first province and then backed out of must not count for the
        // second province.
        popup.findViewById(R.id.imageViewBack2).performClick();
        provinces.performItemClick(null, 1, 0);
        // Finishing the second province's popup with no city chosen is refused with a toast and
        // leaves the screen open.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_finish).performClick();
        assertEquals("请选择合作市", ShadowToast.getTextOfLatestToast());
        assertFalse(regions.isFinishing());
    }

    @Test
    public void anAgeTooLongForANumberIsRefusedAsOutOfRange() {
        // The editor is opened with 年龄 as its single_line_alter extra.
        SingleLineAlterActivity age = Robolectric.buildActivity(SingleLineAlterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SingleLineAlterActivity.class).putExtra("single_line_alter", "年龄")).setup().get();
        ((TextView) age.findViewById(R.id.editText_alter)).setText("99999999999");
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), so the value cannot fit an int; the
        // expected outcome is the same 0-200 range toast rather than a crash.
        age.findViewById(R.id.button_ensure).performClick();
        assertEquals("请输入正确年龄(0-200)", ShadowToast.getTextOfLatestToast());
    }
}
