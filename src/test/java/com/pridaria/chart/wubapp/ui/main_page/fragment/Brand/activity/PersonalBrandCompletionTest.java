/*
 * Walks a personal brand through fill-up steps two to four: info, education and occupation. Each
 * row's editor is answered by hand rather than run. The test checks the validation toast, the
 * values the backend saves, the level in the percent field, the next screen each step starts, and
 * the level cached in preferences at the end.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.BrandPictureAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.AddCompanyAddressActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.brandOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PersonalBrandCompletionTest extends AppTest {

    /** Taps the row, checks the editor it opens and hands the editor's answer back under key. */
    private static void answer(Activity screen, int row, Class<?> editor, int code, String key, String value) {
        screen.findViewById(row).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(editor.getName(), opened.getComponent().getClassName());
        // Result codes and extra keys differ by editor (300 or 500 for text, 9999 and 99999 for
        // pictures), so the caller passes both.
        shadowOf(screen).receiveResult(opened, code, new Intent().putExtra(key, value));
    }

    /**
     * A step starts the next screen only after its save reply, so this waits for a started intent.
     * Peeking leaves the intent queued until it is taken.
     */
    private static Intent next(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void stepsSaveInfoEducationAndOccupationRaisingTheLevel() {
        JsonObject brand = brandOf("13830000500", "孙老师", 3, "1");
        signIn("13830000500");
        ContinueFillUpActivity2 info = Robolectric.buildActivity(ContinueFillUpActivity2.class).setup().get();
        // With nothing filled in, the step only shows the personal-experience toast.
        info.findViewById(R.id.button_fill_again).performClick();
        assertEquals("请完善个人经历", ShadowToast.getTextOfLatestToast());
        answer(info, R.id.relativeLayout_self_experience, MultiplyAlterActivity.class, 300, "single_line_alter", "十年教龄");
        // The address answer has the form "place:lng,lat". Only the part after the colon is saved
        // as lng_lat, so "北京市朝阳区:116.4,39.9" gives "116.4,39.9".
        answer(info, R.id.relativeLayout_address, AddCompanyAddressActivity.class, 500, "single_line_alter", "北京市朝阳区:116.4,39.9");
        answer(info, R.id.relativeLayout_phone, SingleLineAlterActivity.class, 300, "single_line_alter", "13900000000");
        info.findViewById(R.id.button_fill_again).performClick();
        // Straight after the tap the step is not finishing. The next screen appears only after the
        // reply, which next waits for.
        assertFalse(info.isFinishing());
        Intent step = next(info);
        assertEquals(ContinueFillUpActivity3.class.getName(), step.getComponent().getClassName());
        assertEquals("2", Store.text(brand, "percent"));
        assertEquals("十年教龄", Store.text(brand, "history"));
        assertEquals("116.4,39.9", Store.text(brand, "lng_lat"));
        assertEquals("13900000000", Store.text(brand, "mobile"));

        ContinueFillUpActivity3 education = Robolectric.buildActivity(ContinueFillUpActivity3.class, step).setup().get();
        // The picture editor returns comma-joined paths under "title". Two paths make the state
        // read "已编辑(2)张".
        answer(education, R.id.relativeLayout_self_experience, BrandPictureAlterActivity.class, 9999, "title", "/uploads/e1.jpg,/uploads/e2.jpg");
        assertEquals("已编辑(2)张", ((TextView) education.findViewById(R.id.textView_experience)).getText().toString());
        education.findViewById(R.id.button_fill_again).performClick();
        step = next(education);
        assertEquals(ContinueFillUpActivity4.class.getName(), step.getComponent().getClassName());
        assertEquals("3", Store.text(brand, "percent"));
        assertEquals("/uploads/e1.jpg,/uploads/e2.jpg", Store.text(brand, "education"));

        ContinueFillUpActivity4 occupation = Robolectric.buildActivity(ContinueFillUpActivity4.class, step).setup().get();
        answer(occupation, R.id.relativeLayout_self_experience, BrandPictureAlterActivity.class, 99999, "title", "/uploads/o1.jpg");
        // The last step posts, and its reply opens the personal detail page.
        occupation.findViewById(R.id.button_post2).performClick();
        Intent detail = next(occupation);
        assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("personal", detail.getStringExtra("brand_type"));
        assertEquals("4", Store.text(brand, "percent"));
        assertEquals("/uploads/o1.jpg", Store.text(brand, "occupation"));
        // For a personal brand the cached value is exactly "4:", the brand id, then ":personal:1".
        assertEquals("4:" + Store.text(brand, "id") + ":personal:1",
                occupation.getSharedPreferences("brand_percent", 0).getString("brand_percent", ""));
    }
}
