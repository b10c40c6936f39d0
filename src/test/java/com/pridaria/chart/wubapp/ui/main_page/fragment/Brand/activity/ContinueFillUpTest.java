package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.addPicture;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.answer;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.company;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContinueFillUpTest extends AppTest {

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void honoursHistoryAndCertificationEachRaiseTheLevel() throws Exception {
        JsonObject brand = company("13820000400", "老兵书店", 4);
        signIn("13820000400");
        Intent own = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class)
                .putExtra("company_basic_info", Store.text(brand, "uid")).putExtra("uid", Store.text(brand, "uid"))
                .putExtra("brand_type", "company").putExtra("类别", true);
        Activity detail = Robolectric.buildActivity(BrandDetailActivity.class, own).setup().get();
        ContinueFillUpActivity honour = start(opened(() -> detail.findViewById(R.id.button_update).performClick()), ContinueFillUpActivity.class);

        honour.findViewById(R.id.button_fill_again).performClick();
        assertEquals("请完善企业荣誉！", ShadowToast.getTextOfLatestToast());
        answer(honour, () -> honour.findViewById(R.id.relativeLayout_tag).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
        assertEquals("已编辑(1)张", ((TextView) honour.findViewById(R.id.textView_state)).getText().toString());
        Intent step2 = opened(() -> {
            honour.findViewById(R.id.button_fill_again).performClick();
            waitFor(honour::isFinishing);
        });
        assertTrue(backend().store.files.containsKey(Store.text(brand, "honor")));
        assertEquals("2", Store.text(brand, "percent"));

        ContinueFillUpHistoryActivity history = start(step2, ContinueFillUpHistoryActivity.class);
        history.findViewById(R.id.button_fill_again).performClick();
        assertEquals("请完善企业历程！", ShadowToast.getTextOfLatestToast());
        answer(history, () -> history.findViewById(R.id.relativeLayout_tag).performClick(), e -> {
            ((TextView) e.findViewById(R.id.editText_put)).setText("书店开业");
            e.findViewById(R.id.textView_calendar).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            addPicture(e, R.id.recycler_view, R.id.button_finish);
        });
        assertTrue(((TextView) history.findViewById(R.id.textView_state)).getText().toString().startsWith("已编辑("));
        Intent step3 = opened(() -> {
            history.findViewById(R.id.button_fill_again).performClick();
            waitFor(history::isFinishing);
        });
        assertTrue(Store.text(brand, "history").contains("\"introduce\":\"书店开业\""));
        assertEquals("3", Store.text(brand, "percent"));

        ContinueFillUpAuthActivity auth = start(step3, ContinueFillUpAuthActivity.class);
        auth.findViewById(R.id.button_post2).performClick();
        assertEquals("请完善企业认证！", ShadowToast.getTextOfLatestToast());
        answer(auth, () -> auth.findViewById(R.id.relativeLayout_tag).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
        assertEquals("已编辑(1)张", ((TextView) auth.findViewById(R.id.textView_state)).getText().toString());
        Intent page = opened(() -> {
            auth.findViewById(R.id.button_post2).performClick();
            waitFor(auth::isFinishing);
        });
        assertEquals("company", start(page, BrandDetailActivity.class).getIntent().getStringExtra("brand_type"));
        assertTrue(backend().store.files.containsKey(Store.text(brand, "auth")));
        assertEquals("4", Store.text(brand, "percent"));
        assertTrue(auth.getSharedPreferences("brand_percent", 0).getString("brand_percent", "").startsWith("4:" + Store.text(brand, "id") + ":company"));
    }
}
