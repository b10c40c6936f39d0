/*
 * Drives the company-brand certification flow from the brand tab. The tab's label opens a popup,
 * and the company button in that popup starts the form. certify fills the form's rows one by one,
 * each through the editor activity that row starts. Before the next section is filled, it asserts
 * the refusal toast for the first section still missing. After the final publish, the test reads
 * the brand the backend stored for this user and checks every field, the uploaded image, the
 * "brand_percent" preference and the label's new caption.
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.edit;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.opened;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.addPicture;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give the bitmap that the picture step compresses to PNG real pixel data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddCompanyBrandTest extends AppTest {

    /**
     * Each call expects publishing to be refused with the given toast, so the form stays open for
     * the next row.
     */
    private static void publish(AddCompanyBrandActivity form, String toast) {
        form.findViewById(R.id.button_ensure_post).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certifyingACompanyFillsEveryRowThroughItsEditorAndPublishesTheBrand() throws Exception {
        JsonObject user = signIn("13820000300");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ctv3 switches the main page to the brand tab. Idling the main looper lets the fragment
        // transaction run before the fragments are searched.
        main.findViewById(R.id.ctv3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws when no BrandFragment is attached, which fails the test at this
        // point.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BrandFragment).findFirst().get();
        TextView label = tab.getView().findViewById(R.id.textView_identification);
        assertEquals("认证", label.getText().toString());
        label.performClick();
        // Clicking the label shows a popup window, and the latest popup's content holds
        // button_company.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // opened returns the form's start intent, which certify fills and publishes. The intent
        // certify returns is the activity started after publishing.
        Intent detail = certify(opened(() -> popup.findViewById(R.id.button_company).performClick()));
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The brand is found by the new user's uid, so it is the record the publish created.
        JsonObject brand = backend().store.find("brands", "uid", Store.text(user, "uid"));
        // Calendar.MONTH counts from zero, hence the +1 in the expected express text.
        Calendar now = Calendar.getInstance();
        // The expected area, category, subcategory and employee values are those produced by the
        // picker rows chosen in certify. Those choices are province row 0 with city row 1,
        // industry row 0 with business rows 2 and 3, and scale row 1.
        assertEquals("company 老兵烘焙坊 军品渠道 退役人才 诚信经营 " + now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月 11,1102 1 103,104 "
                        + "北京市海淀区复兴路1号 2 13820000399 手工面包，每日现烤",
                String.join(" ", Store.text(brand, "type"), Store.text(brand, "name"), Store.text(brand, "provide"), Store.text(brand, "need"),
                        Store.text(brand, "condition"), Store.text(brand, "express"), Store.text(brand, "area"), Store.text(brand, "category_id"),
                        Store.text(brand, "category_ids"), Store.text(brand, "address"), Store.text(brand, "employee_id"),
                        Store.text(brand, "mobile"), Store.text(brand, "introduce")));
        // The images field must name a file the fake backend received, which proves the picked
        // picture was uploaded.
        assertTrue(backend().store.files.containsKey(Store.text(brand, "images")));
        // The preference is expected to be "1:" followed by the brand id, then ":company:1".
        assertEquals("1:" + Store.text(brand, "id") + ":company:1", main.getSharedPreferences("brand_percent", 0).getString("brand_percent", ""));
        // Once the brand exists, the label changes from "认证" to "品牌".
        assertEquals("品牌", label.getText().toString());
    }

    /** Fills every row of the company form the intent opens through its editor, each gap refused first, and publishes it. */
    public static Intent certify(Intent start) throws Exception {
        // Building the activity from the given intent lets any caller's intent open the form.
        AddCompanyBrandActivity form = Robolectric.buildActivity(AddCompanyBrandActivity.class, start).setup().get();
        // Confirms the form opened on its basic-info title before any step runs.
        assertEquals("基本资料", ((TextView) form.findViewById(R.id.textView_title)).getText().toString());

        // The order of these calls matters. The agreement checkbox is checked before anything
        // else. Each later refusal names the first section still empty, so each publish call pins
        // down which gap the form checks next.
        publish(form, "未同意星桥服务协议!");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        publish(form, "请完善我提供的资源");
        // Rows are addressed by their position in listView_info.
        int rows = R.id.listView_info;
        // Rows 0 to 2 take free text typed into editText_input and confirmed with button_complete.
        edit(form, rows, 0, e -> type(e, R.id.editText_input, "军品渠道", R.id.button_complete));
        edit(form, rows, 1, e -> type(e, R.id.editText_input, "退役人才", R.id.button_complete));
        edit(form, rows, 2, e -> type(e, R.id.editText_input, "诚信经营", R.id.button_complete));
        // After the three text rows are filled, the next gap the form reports is the expiry date.
        publish(form, "请完善有效期至");
        ListView list = form.findViewById(rows);
        // Row 3 opens a date dialog in the form itself, not an editor activity. It is tapped
        // directly and confirmed with the dialog's preset date. Idling lets the chosen date reach
        // the row before the next step.
        list.performItemClick(null, 3, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 4 is a two-level picker. The province list fills asynchronously, so the test waits
        // for items before tapping row 0, then picks city row 1 in the popup.
        edit(form, rows, 4, e -> {
            ListView provinces = e.findViewById(R.id.listView_industry);
            waitFor(() -> provinces.getAdapter().getCount() > 0);
            provinces.performItemClick(null, 0, 0);
            View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((ListView) cities.findViewById(R.id.listView)).performItemClick(null, 1, 0);
            cities.findViewById(R.id.textView_finish).performClick();
        });
        publish(form, "请完善企业名称");
        // The name row uses the single-line editor, with editText_alter confirmed by
        // button_ensure.
        edit(form, rows, 6, e -> type(e, R.id.editText_alter, "老兵烘焙坊", R.id.button_ensure));
        // The industry row picks industry 0. In its popup, rows 2 and 3 are both selected, giving
        // two subcategories.
        edit(form, rows, 7, e -> {
            ListView industries = e.findViewById(R.id.listView_industry);
            waitFor(() -> industries.getAdapter().getCount() > 0);
            industries.performItemClick(null, 0, 0);
            View businesses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ListView choices = businesses.findViewById(R.id.listView);
            waitFor(() -> choices.getAdapter().getCount() > 0);
            choices.performItemClick(null, 2, 0);
            choices.performItemClick(null, 3, 0);
            businesses.findViewById(R.id.textView_finish).performClick();
        });
        edit(form, rows, 8, e -> {
            // The location editor fills its coordinates asynchronously, and the address is typed
            // only after they appear.
            waitFor(() -> ((TextView) e.findViewById(R.id.textView_lng_lat)).length() > 0);
            type(e, R.id.editText_address, "北京市海淀区复兴路1号", R.id.textView_finish);
        });
        // The scale editor's list also fills asynchronously; row 1 is chosen and confirmed with
        // textView_complete.
        edit(form, rows, 9, e -> {
            ListView scales = e.findViewById(R.id.listView);
            waitFor(() -> scales.getAdapter().getCount() > 0);
            scales.performItemClick(null, 1, 0);
            e.findViewById(R.id.textView_complete).performClick();
        });
        // A five-digit number is refused with the toast checked below. Then a fresh editor is
        // opened for the same row with a valid 11-digit number.
        edit(form, rows, 10, e -> type(e, R.id.editText_alter, "12345", R.id.button_ensure));
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        edit(form, rows, 10, e -> type(e, R.id.editText_alter, "13820000399", R.id.button_ensure));
        publish(form, "请完善企业展示");
        // The showcase row takes text plus one picture. addPicture waits for the upload before
        // tapping button_finish.
        edit(form, rows, 11, e -> {
            ((TextView) e.findViewById(R.id.editText_put)).setText("手工面包，每日现烤");
            addPicture(e, R.id.recycler_view, R.id.button_finish);
        });

        // The last publish must finish the form. opened returns the activity that publish starts.
        return opened(() -> {
            form.findViewById(R.id.button_ensure_post).performClick();
            waitFor(form::isFinishing);
        });
    }
}
