/*
 * Walks a newly certified company brand through the three fill-up steps, each opened by the one
 * before it: honours, then history, then certification. It checks the validation toasts, the count
 * of edited pictures, what the backend stores, and the level kept in the brand's percent field.
 * The helpers chain the screens. start builds the activity an intent names, finished taps a step's
 * button and returns the intent started once the step has finished, and the add helpers drive the
 * editor a step's row opens, using answer and addPicture from CompanyBrandTabTest. The last test
 * saves a history entry directly from its editor.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.AddCompanyBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.AddCompanyBrandTest.certify;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.addPicture;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.answer;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.opened;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContinueFillUpTest extends AppTest {

    /**
     * Asserting the target first makes a wrong next screen fail here, before the wrong activity
     * type is built.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in as a new user, who certifies a company brand and opens its page as publishing does. */
    private static Activity newBrandPage(String mobile) throws Exception {
        signIn(mobile);
        return start(certify(new Intent(RuntimeEnvironment.getApplication(), AddCompanyBrandActivity.class)
                .putExtra("single_line_alter", "企业认证")), BrandDetailActivity.class);
    }

    /** Taps the step's button and returns the screen it opens once the reply has finished it. */
    private static Intent finished(Activity step, int button) {
        return opened(() -> {
            step.findViewById(button).performClick();
            // The step finishes only after the backend replies, so the wait sits inside the
            // capture. The intent returned is the one started by the time the step is finishing.
            waitFor(step::isFinishing);
        });
    }

    private static void addHonour(Activity step) throws Exception {
        // Honour pictures go through an editor with recyclerView and textView_finish. The
        // certification step further down uses the same pair.
        answer(step, () -> step.findViewById(R.id.relativeLayout_tag).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
    }

    private static void addHistory(Activity step) throws Exception {
        // The history editor needs typed text, a date confirmed in the picker and a picture, in
        // that order.
        answer(step, () -> step.findViewById(R.id.relativeLayout_tag).performClick(), e -> {
            ((TextView) e.findViewById(R.id.editText_put)).setText("书店开业");
            e.findViewById(R.id.textView_calendar).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the pending main-looper tasks so that whatever confirming the date queued has
            // run before the picture is added.
            shadowOf(Looper.getMainLooper()).idle();
            addPicture(e, R.id.recycler_view, R.id.button_finish);
        });
    }

    @Test
    public void honoursHistoryAndCertificationEachRaiseTheLevel() throws Exception {
        Activity detail = newBrandPage("13880115001");
        // The brand row is read once. The later percent, honor, history, name and auth checks rely
        // on the backend updating this same object.
        JsonObject brand = backend().store.find("brands", "uid", BaseApplication.newInstance().getUid());
        ContinueFillUpActivity honour = start(opened(() -> detail.findViewById(R.id.button_update).performClick()), ContinueFillUpActivity.class);

        // Pressing on with nothing added only shows the honours toast and does not advance.
        honour.findViewById(R.id.button_fill_again).performClick();
        assertEquals("请完善企业荣誉！", ShadowToast.getTextOfLatestToast());
        addHonour(honour);
        assertEquals("已编辑(1)张", ((TextView) honour.findViewById(R.id.textView_state)).getText().toString());
        // Leaving the honours step uploads the picture, stored in the backend's files under the
        // brand's honor value, and raises percent from its starting level to "2".
        Intent step2 = finished(honour, R.id.button_fill_again);
        assertTrue(backend().store.files.containsKey(Store.text(brand, "honor")));
        assertEquals("2", Store.text(brand, "percent"));

        ContinueFillUpHistoryActivity history = start(step2, ContinueFillUpHistoryActivity.class);
        history.findViewById(R.id.button_fill_again).performClick();
        assertEquals("请完善企业历程！", ShadowToast.getTextOfLatestToast());
        addHistory(history);
        assertTrue(((TextView) history.findViewById(R.id.textView_state)).getText().toString().startsWith("已编辑("));
        Intent step3 = finished(history, R.id.button_fill_again);
        // History is saved as JSON text, and the typed introduction appears in it as an
        // "introduce" field.
        assertTrue(Store.text(brand, "history").contains("\"introduce\":\"书店开业\""));
        assertEquals("3", Store.text(brand, "percent"));

        ContinueFillUpAuthActivity auth = start(step3, ContinueFillUpAuthActivity.class);
        auth.findViewById(R.id.button_post2).performClick();
        assertEquals("请完善企业认证！", ShadowToast.getTextOfLatestToast());
        answer(auth, () -> auth.findViewById(R.id.relativeLayout_tag).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
        assertEquals("已编辑(1)张", ((TextView) auth.findViewById(R.id.textView_state)).getText().toString());
        // Finishing certification opens the brand's own detail page typed as company.
        BrandDetailActivity own = start(finished(auth, R.id.button_post2), BrandDetailActivity.class);
        assertEquals("company", own.getIntent().getStringExtra("brand_type"));
        // Renames the brand through the editor the name row opens. The save is asynchronous, hence
        // the wait on the stored name.
        answer(own, () -> own.findViewById(R.id.textView_brand).performClick(), e -> type(e, R.id.editText_alter, "老兵书店", R.id.button_ensure));
        waitFor(() -> "老兵书店".equals(Store.text(brand, "name")));
        assertTrue(backend().store.files.containsKey(Store.text(brand, "auth")));
        assertEquals("4", Store.text(brand, "percent"));
        // The level is also cached in the "brand_percent" preferences, starting with "4:", the
        // brand id and ":company".
        assertTrue(auth.getSharedPreferences("brand_percent", 0).getString("brand_percent", "").startsWith("4:" + Store.text(brand, "id") + ":company"));
    }

    @Test
    public void publishingHonoursOrHistoryOpensTheCompanyPage() throws Exception {
        // Uses a second mobile number so this brand is separate from the first test's brand.
        Activity detail = newBrandPage("13880115002");
        ContinueFillUpActivity honour = start(opened(() -> detail.findViewById(R.id.button_update).performClick()), ContinueFillUpActivity.class);
        addHonour(honour);
        // button_post publishes the step right away and opens the company page, without going on
        // to the next step.
        Activity page = start(finished(honour, R.id.button_post), BrandDetailActivity.class);
        assertEquals("company", page.getIntent().getStringExtra("brand_type"));
        // With honours done, the update button on the company page now leads to the history step.
        ContinueFillUpHistoryActivity history = start(opened(() -> page.findViewById(R.id.button_update).performClick()), ContinueFillUpHistoryActivity.class);
        addHistory(history);
        assertEquals("company", finished(history, R.id.button_post).getStringExtra("brand_type"));
    }

    @Test
    public void aHistoryEntryClearedAfterItsPictureWasAddedIsStillSaved() {
        // No sign-in here: the entry editor is opened directly with the history label extra.
        started();
        Activity entry = Robolectric.buildActivity(BrandAlterAndAddActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrandAlterAndAddActivity.class).putExtra("single_line_alter", "企业历程")).setup().get();
        entry.findViewById(R.id.textView_calendar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picture is added while the text field is still empty, and the text is typed
        // afterwards. Saving must still return result code 900.
        addPicture(entry, R.id.recycler_view, R.id.textView_delete);
        ((TextView) entry.findViewById(R.id.editText_put)).setText("书店开业");
        entry.findViewById(R.id.button_finish).performClick();
        assertEquals(900, shadowOf(entry).getResultCode());
    }
}
