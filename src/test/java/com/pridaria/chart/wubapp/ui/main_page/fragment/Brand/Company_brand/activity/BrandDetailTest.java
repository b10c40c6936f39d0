/*
 * Tests the company brand detail screen for a visitor and for the owner, starting from brands that
 * fullCompany builds in the backend store. The visitor test reads the displayed fields,
 * favourites, opens chat and the share popup, previews a picture, and works the moments and
 * joined-events tabs. The owner tests open the screen through own, which adds the owner extras,
 * and edit each section through editors run by answer. They then check the brand record in the
 * store. Pictures come from addPicture's fake picker; the avatar comes through a content URI whose
 * cursor returns a cached PNG path.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.ExerciseJoinedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.addPicture;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.answer;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.company;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.opened;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.CompanyBrandTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrandDetailTest extends AppTest {

    /** A company brand with every section filled, as the completed steps leave it. */
    static JsonObject fullCompany(String mobile) {
        // fullCompany starts from company and then sets each section field on the returned store
        // object.
        JsonObject brand = company(mobile, "铁军户外", 3);
        // history is a JSON array string holding one entry, with start time, text and image. The
        // owner test grows it to two entries.
        String[][] fields = {{"provide", "户外装备批发"}, {"need", "退役教官"}, {"condition", "三年以上经验"}, {"express", "2030年6月"},
                {"area", "44,4403"}, {"category_ids", "301,302"}, {"employee_id", "3"}, {"mobile", "13820000599"},
                {"images", "/uploads/show1.png,/uploads/show2.png"}, {"introduce", "专业户外装备"}, {"honor", "/uploads/honor1.png"},
                {"auth", "/uploads/auth1.png"}, {"address", "深圳市南山区"}, {"lng_lat", "113.9,22.5"},
                {"history", "[{\"startTime\":\"1500000000\",\"introduce\":\"公司成立\",\"images\":\"/uploads/h1.png\"}]"}};
        for (String[] field : fields) {
            brand.addProperty(field[0], field[1]);
        }
        // Overrides the percent "1" that company sets.
        brand.addProperty("percent", "4");
        return brand;
    }

    /**
     * Reads a TextView's text; it throws if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVisitorSeesTheBrandFavouritesChatsSharesAndOpensItsTabs() throws Exception {
        JsonObject brand = fullCompany("13820000500");
        String owner = Store.text(brand, "uid");
        JsonObject join = new JsonObject();
        join.addProperty("uid", owner);
        // active_id 1 is the id the joined-events row must pass on when tapped.
        join.addProperty("active_id", 1);
        join.addProperty("number", 1);
        JsonObject moment = new JsonObject();
        moment.addProperty("uid", owner);
        moment.addProperty("content", "新款帐篷到货");
        moment.addProperty("create_time", 1700000000);
        // The join and the moment are inserted under the store lock, like company's inserts.
        synchronized (backend().store) {
            backend().store.insert("joins", join);
            backend().store.insert("moments", moment);
        }
        JsonObject viewer = signIn("13820000501");
        // A visitor's intent carries only "uid", without the owner extras own adds.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("uid", owner);
        Activity detail = Robolectric.buildActivity(BrandDetailActivity.class, row).setup().get();
        waitFor(() -> text(detail, R.id.textView_brand).equals("铁军户外"));
        // The stored views start at 0, so "1人浏览" shows that opening the screen counted this visit.
        assertEquals("1人浏览", text(detail, R.id.textView_views));
        // Stored codes must be shown as names: area "44,4403" and categories 3, 301 and 302 become
        // the texts joined here.
        assertEquals("户外装备批发 广东-深圳 户外装备 服装鞋帽 露营器材 深圳市南山区", String.join(" ", text(detail, R.id.textView_provide_content),
                text(detail, R.id.textView_area_content), text(detail, R.id.textView_industry), text(detail, R.id.textView_main_business1),
                text(detail, R.id.textView_main_business2), text(detail, R.id.textView_location)));

        detail.findViewById(R.id.textView_collect).performClick();
        waitFor(() -> text(detail, R.id.textView_collect).equals("已收藏"));
        assertEquals(Store.text(brand, "id"), Store.text(backend().store.find("favorites", "uid", Store.text(viewer, "uid")), "brand_id"));
        // Contact must start the chat library's ChattingActivity.
        Intent chat = opened(() -> detail.findViewById(R.id.textView_contact).performClick());
        assertEquals("com.alibaba.mobileim.ChattingActivity", chat.getComponent().getClassName());
        detail.findViewById(R.id.imageView_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout_copy_address).performClick();
        assertEquals("已复制地址", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The greedy pattern drops everything up to the last '?', so only "uid/" and the owner's
        // uid must remain.
        assertEquals("uid/" + owner, clipboard.getPrimaryClip().getItemAt(0).getText().toString().replaceAll(".*\\?", ""));
        detail.findViewById(R.id.imageView_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout_wx_share).performClick();
        waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // The first honour picture is shown in simpleDraweeView_pic1. Tapping it must open a
        // preview whose first photo path ends with that upload.
        Intent preview = opened(() -> detail.findViewById(R.id.simpleDraweeView_pic1).performClick());
        assertTrue(preview.getStringArrayListExtra("SELECTED_PHOTOS").get(0).endsWith("/uploads/honor1.png"));

        Activity more = Robolectric.buildActivity(MoreInfoActivity.class, opened(() -> detail.findViewById(R.id.relativeLayout_more_info).performClick())).setup().get();
        // employee_id "3" must be shown as the scale text "100-499人".
        assertEquals("100-499人 退役教官 13820000599", text(more, R.id.textView_scale_data) + " " + text(more, R.id.textView_need_data) + " " + text(more, R.id.textView_phone_data));

        detail.findViewById(R.id.textView_recent_dynamic1).performClick();
        // The moments list exists only after the tab switch, so the wait checks for null before
        // reading the count.
        waitFor(() -> detail.findViewById(R.id.listView) != null && ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        ListView moments = detail.findViewById(R.id.listView);
        moments.getAdapter().getView(0, null, moments).findViewById(R.id.imageView_zan).performClick();
        waitFor(() -> backend().store.find("moment_likes", "uid", Store.text(viewer, "uid")) != null);
        // Commenting on the moment opens an editor. Tapping the comment row afterwards opens
        // another editor for the reply, and both texts must reach moment_comments.
        answer(detail, () -> moments.getAdapter().getView(0, null, moments).findViewById(R.id.imageView_comment).performClick(),
                e -> type(e, R.id.editText_input, "帐篷不错", R.id.button_complete));
        waitFor(() -> backend().store.find("moment_comments", "content", "帐篷不错") != null);
        waitFor(() -> ((ListView) moments.getAdapter().getView(0, null, moments).findViewById(R.id.listView_comments)).getAdapter().getCount() == 1);
        answer(detail, () -> ((ListView) moments.getAdapter().getView(0, null, moments).findViewById(R.id.listView_comments)).performItemClick(null, 0, 0),
                e -> type(e, R.id.editText_input, "多谢", R.id.button_complete));
        waitFor(() -> backend().store.find("moment_comments", "content", "多谢") != null);
        detail.findViewById(R.id.textView_exercise_joined1).performClick();
        // ReflectionHelpers reads the private fragment and adapter fields. The adapter is waited
        // for because it is set only after loading.
        ExerciseJoinedFragment joined = ReflectionHelpers.getField(detail, "exerciseJoinedFragment");
        waitFor(() -> ReflectionHelpers.getField(joined, "adapter") != null && ((BaseAdapter) ReflectionHelpers.getField(joined, "adapter")).getCount() == 1);
        ListView events = joined.getView().findViewById(R.id.listView);
        View event = events.getChildAt(0);
        // The row must be laid out with a height and a visible rectangle, not merely present in
        // the adapter.
        assertTrue(event.getHeight() > 0 && event.getGlobalVisibleRect(new Rect()));
        // The tapped event passes the join's active_id as its "id" extra.
        assertEquals("1", opened(() -> events.performItemClick(event, 0, 0)).getStringExtra("id"));
    }

    static Activity own(JsonObject brand) {
        // The owner's intent adds "company_basic_info", "brand_type" and "类别" true on top of
        // "uid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("uid", Store.text(brand, "uid"))
                .putExtra("company_basic_info", Store.text(brand, "uid")).putExtra("brand_type", "company").putExtra("类别", true);
        Activity detail = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        // Waiting until provide shows means the brand has loaded before any edit is tried.
        waitFor(() -> text(detail, R.id.textView_provide_content).equals(Store.text(brand, "provide")));
        return detail;
    }

    /**
     * Runs a two-level picker: it waits for the first list to fill, taps row first, waits for the
     * popup list, taps row second and finishes.
     */
    static void choose(Activity picker, int first, int second) {
        ListView list = picker.findViewById(R.id.listView_industry);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, first, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView choices = popup.findViewById(R.id.listView);
        waitFor(() -> choices.getAdapter().getCount() > 0);
        choices.performItemClick(null, second, 0);
        popup.findViewById(R.id.textView_finish).performClick();
    }

    @Test
    public void theOwnerEditsNameTextsDateRegionIndustryLocationAndPhone() throws Exception {
        JsonObject brand = fullCompany("13820000600");
        JsonObject moment = new JsonObject();
        moment.addProperty("uid", Store.text(brand, "uid"));
        moment.addProperty("content", "招聘启事");
        synchronized (backend().store) {
            backend().store.insert("moments", moment);
        }
        signIn("13820000600");
        Activity detail = own(brand);
        detail.findViewById(R.id.textView_recent_dynamic1).performClick();
        waitFor(() -> detail.findViewById(R.id.listView) != null && ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        ListView moments = detail.findViewById(R.id.listView);
        moments.getAdapter().getView(0, null, moments).findViewById(R.id.textView_delete).performClick();
        // The moment is looked up by the id read from the inserted object; the wait ends when the
        // delete has removed it from the store.
        waitFor(() -> backend().store.find("moments", "id", Store.text(moment, "id")) == null);
        // Switches to the basic-information tab, where the name, text, date, region, industry and
        // location rows sit.
        detail.findViewById(R.id.textView_basic_information1).performClick();
        answer(detail, () -> detail.findViewById(R.id.textView_brand).performClick(), e -> type(e, R.id.editText_alter, "铁军装备", R.id.button_ensure));
        // The wait reads the stored brand object directly, so it ends when the backend has saved
        // the new name.
        waitFor(() -> "铁军装备".equals(Store.text(brand, "name")));
        answer(detail, () -> detail.findViewById(R.id.linearLayout_need).performClick(), e -> type(e, R.id.editText_input, "招聘教官", R.id.button_complete));
        waitFor(() -> text(detail, R.id.textView_need_content).equals("招聘教官"));
        detail.findViewById(R.id.linearLayout_express).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Calendar now = Calendar.getInstance();
        waitFor(() -> (now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月").equals(Store.text(brand, "express")));
        // Region rows 1 and 1 must give "上海-浦东新区" and industry row 4 with choice 0 must give
        // "科技互联网". The final assert checks the codes stored for them: "31,3102", 5 and "501".
        answer(detail, () -> detail.findViewById(R.id.linearLayout_area).performClick(), e -> choose(e, 1, 1));
        waitFor(() -> text(detail, R.id.textView_area_content).equals("上海-浦东新区"));
        answer(detail, () -> detail.findViewById(R.id.linearLayout_industry).performClick(), e -> choose(e, 4, 0));
        waitFor(() -> text(detail, R.id.textView_industry).equals("科技互联网"));
        answer(detail, () -> detail.findViewById(R.id.linearLayout_brand_location).performClick(),
                e -> type(e, R.id.editText_address, "深圳市福田区", R.id.textView_finish));
        waitFor(() -> "深圳市福田区".equals(Store.text(brand, "address")));
        Activity more = Robolectric.buildActivity(MoreInfoActivity.class, opened(() -> detail.findViewById(R.id.relativeLayout_more_info).performClick())).setup().get();
        // The phone is edited from the more-info screen, and the new number must show there as
        // well as in the store.
        answer(more, () -> more.findViewById(R.id.linearLayout_mobile).performClick(), e -> type(e, R.id.editText_alter, "13820000698", R.id.button_ensure));
        waitFor(() -> text(more, R.id.textView_phone_data).equals("13820000698"));
        assertEquals("铁军装备 招聘教官 31,3102 5 501 113.9,22.5 13820000698", String.join(" ", text(detail, R.id.textView_brand),
                Store.text(brand, "need"), Store.text(brand, "area"), Store.text(brand, "category_id"), Store.text(brand, "category_ids"),
                Store.text(brand, "lng_lat"), Store.text(brand, "mobile")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnerEditsHonoursHistoryCertificationShowcaseAndAvatar() throws Exception {
        JsonObject brand = fullCompany("13820000700");
        signIn("13820000700");
        Activity detail = own(brand);
        // Adding a picture appends one upload path after the existing honour image rather than
        // replacing it; auth behaves the same way.
        answer(detail, () -> detail.findViewById(R.id.linearLayout_honor_change).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
        waitFor(() -> Store.text(brand, "honor").startsWith("/uploads/honor1.png,/uploads/"));
        answer(detail, () -> detail.findViewById(R.id.linearLayout_auth_change).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
        waitFor(() -> Store.text(brand, "auth").startsWith("/uploads/auth1.png,/uploads/"));

        // button_add opens an editor for a new history entry, which needs text, a date confirmed
        // in its dialog and one picture.
        answer(detail, () -> detail.findViewById(R.id.button_add).performClick(), e -> {
            ((TextView) e.findViewById(R.id.editText_put)).setText("开设分店");
            e.findViewById(R.id.textView_calendar).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            addPicture(e, R.id.recycler_view, R.id.button_finish);
        });
        waitFor(() -> Store.text(brand, "history").contains("开设分店"));
        RecyclerView history = detail.findViewById(R.id.recyclerView_experience);
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        // Editing entry 0 must replace its text, so the history still holds two entries.
        answer(detail, () -> history.getChildAt(0).findViewById(R.id.linearLayout_history).performClick(), e -> {
            ((TextView) e.findViewById(R.id.editText_put)).setText("公司在深圳成立");
            addPicture(e, R.id.recycler_view, R.id.button_finish);
        });
        waitFor(() -> Store.text(brand, "history").contains("公司在深圳成立"));
        assertEquals(2, JsonParser.parseString(Store.text(brand, "history")).getAsJsonArray().size());

        Activity more = Robolectric.buildActivity(MoreInfoActivity.class, opened(() -> detail.findViewById(R.id.relativeLayout_more_info).performClick())).setup().get();
        answer(more, () -> more.findViewById(R.id.linearLayout_pic_show).performClick(), e -> addPicture(e, R.id.recyclerView, R.id.textView_finish));
        // One more showcase picture takes images from two paths to three.
        waitFor(() -> Store.text(brand, "images").split(",").length == 3);

        File picture = new File(detail.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://picked.avatar/7");
        // Any query on the URI gets this cursor; every column returns the cached PNG's path.
        shadowOf(detail.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picture.getPath(); }
            public void close() { }
        });
        detail.findViewById(R.id.simpleDraweeView_pic).performClick();
        // The avatar tap starts a picker, which is answered with RESULT_OK and the content URI.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        // The avatar is the first "&&&&" field of the "self" preference. It must become an upload
        // path the fake backend has received.
        waitFor(() -> detail.getSharedPreferences("self", 0).getString("self", "").startsWith("/uploads/"));
        assertTrue(backend().store.files.containsKey(detail.getSharedPreferences("self", 0).getString("self", "").split("&&&&")[0]));
    }
}
