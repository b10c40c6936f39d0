/*
 * Drives the brand detail screen in Robolectric against the in-process backend store. A brand is
 * seeded with brandOf and a user signs in. Then open builds the screen and waits until the view
 * count has loaded before any check runs. One test views someone else's brand and follows it into
 * more info, chat, sharing and a friend request. One taps collect while holding the store's
 * monitor. One signs in as the owner, edits the avatar and text fields through their editors, then
 * reopens by uid alone to edit contact and pictures from the more-info screen. Saved edits are
 * confirmed by polling the store.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity.SelfCharacteristicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfBrandBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.AddFriendsEnsureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.brandOf;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.SelfBrandPageTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalBrandDetailTest extends AppTest {

    /** The detail as a list row opens it (brand_type "personal"), or as a bare "uid" opens it (type null). */
    private static BrandDetailActivity open(JsonObject brand, Boolean own) {
        // uid is always sent, while the extras below are added only when own is non-null. Passing
        // null reproduces the bare-uid entry; true or false fills 类别, which the tests pass as
        // whether the signed-in user owns the brand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("uid", Store.text(brand, "uid"));
        if (own != null) {
            // company_basic_info repeats the uid and industry carries the brand name, alongside
            // brand_type and 类别. SelfBrandPageTest checks brand_type, company_basic_info and 类别 on
            // the list screen's intent.
            intent.putExtra("brand_type", "personal").putExtra("company_basic_info", Store.text(brand, "uid"))
                    .putExtra("industry", Store.text(brand, "name")).putExtra("类别", own);
        }
        BrandDetailActivity detail = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        // textView_views stays empty until the brand has come back from the backend, so waiting on
        // it keeps every later assertion from reading unfilled views.
        waitFor(() -> ((TextView) detail.findViewById(R.id.textView_views)).getText().length() > 0);
        return detail;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view, checks the editor it opens, answers it and waits until the brand holds field = value. */
    private static void edit(BrandDetailActivity detail, int id, Class<?> editor, int code, JsonObject brand, String field, String value) {
        // opened drains earlier starts, so the intent checked here is the one this tap launched.
        Intent opened = opened(() -> detail.findViewById(id).performClick());
        assertEquals(editor.getName(), opened.getComponent().getClassName());
        // The editor is never built; its answer is injected straight back as a result with the
        // caller's code and the new text under single_line_alter, the extra each text editor here
        // replies with.
        shadowOf(detail).receiveResult(opened, code, new Intent().putExtra("single_line_alter", value));
        // Polls the store rather than the screen, so the edit counts only once it has been saved
        // on the backend.
        waitFor(() -> value.equals(Store.text(brand, field)));
    }

    @Test
    public void someoneElsesBrandShowsItsInfoAddsAFriendChatsAndShares() {
        // The viewer signs in under a different mobile than the brand's user, so this is someone
        // else's brand.
        JsonObject brand = brandOf("13830000601", "周老师", 5, "2");
        brand.addProperty("signature", "学无止境");
        brand.addProperty("age", "45");
        brand.addProperty("area", "51,5107");
        brand.addProperty("need", "学生");
        signIn("13830000600");
        BrandDetailActivity detail = open(brand, false);
        assertEquals("1人浏览", text(detail.getWindow().getDecorView(), R.id.textView_views));
        assertEquals("周老师", text(detail.getWindow().getDecorView(), R.id.textView_brand));
        assertEquals("学无止境", text(detail.getWindow().getDecorView(), R.id.textView_sign));
        // On a personal brand the age value is expected in the textView_industry view, and area
        // 51,5107 must render as the region text on the next line.
        assertEquals("45", text(detail.getWindow().getDecorView(), R.id.textView_industry));
        assertEquals("四川-绵阳", text(detail.getWindow().getDecorView(), R.id.textView_area_content));
        // The more-info intent is replayed into a real MoreInfoActivity to confirm the need field
        // travelled with it.
        Intent more = opened(() -> detail.findViewById(R.id.relativeLayout_more_info).performClick());
        assertEquals("学生", text(Robolectric.buildActivity(MoreInfoActivity.class, more).setup().get().getWindow().getDecorView(), R.id.textView_need_data));

        Intent chat = opened(() -> detail.findViewById(R.id.textView_contact).performClick());
        // Only the target of the contact intent is checked, not its extras.
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        detail.findViewById(R.id.imageView_share).performClick();
        // Share opens a popup window; tapping its share entry must end in a success toast, matched
        // by suffix only.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout_qq_share).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享成功啦"));

        // The collect tap and the wait for its label to read 已申请 both run inside opened, so the
        // friend-request screen started during that wait is the intent captured.
        Intent friend = opened(() -> {
            detail.findViewById(R.id.textView_collect).performClick();
            waitFor(() -> "已申请".equals(text(detail.getWindow().getDecorView(), R.id.textView_collect)));
        });
        assertEquals(AddFriendsEnsureActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(Store.text(brand, "uid"), friend.getStringExtra("to_uid"));
        // Besides the request, collecting must record a brand_follows row for this brand's uid.
        assertNotNull(backend().store.find("brand_follows", "brand_uid", Store.text(brand, "uid")));
        // A second, fresh detail screen must show 已添加, so the follow state is read back from the
        // store rather than kept by the first screen.
        assertEquals("已添加", text(open(brand, false).getWindow().getDecorView(), R.id.textView_collect));
    }

    @Test
    public void collectTappedBeforeTheBrandArrivesWaitsForIt() {
        JsonObject brand = brandOf("13830000603", "郑老师", 5, "2");
        signIn("13830000604");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("uid", Store.text(brand, "uid"));
        BrandDetailActivity detail;
        // The screen is built and collect is tapped while holding the store's monitor, the same
        // lock brandOf and hottest take. The tap therefore lands before any store work guarded by
        // that lock. Once the lock is released, the label must still settle on 添加好友.
        synchronized (backend().store) {
            detail = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
            detail.findViewById(R.id.textView_collect).performClick();
        }
        waitFor(() -> "添加好友".equals(text(detail.getWindow().getDecorView(), R.id.textView_collect)));
    }

    @Test
    public void ownerEditsAvatarNameTraitsExperienceNeedsPicturesAndContact() throws Exception {
        JsonObject brand = brandOf("13830000602", "吴老师", 5, "2");
        signIn("13830000602");
        BrandDetailActivity detail = open(brand, true);
        // An 8x8 RGB PNG in a temp file gives the avatar upload a real image file to read.
        File picture = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        Uri uri = Uri.parse("content://picked.pictures/7");
        // The resolver is faked for this one content URI. Its cursor always has a first row, maps
        // any column name to index 0 and returns the temp file's path, so whichever column the
        // screen asks for yields the file.
        shadowOf(detail.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picture.getPath(); }
            public void close() { }
        });
        // Tapping the avatar starts a picker; the result hands back only the URI, which the screen
        // resolves through the faked cursor.
        Intent pick = opened(() -> detail.findViewById(R.id.simpleDraweeView_pic).performClick());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload is done when the self preference starts with /uploads/. Its text before the
        // first &&&& must name a file the backend store now holds.
        waitFor(() -> detail.getSharedPreferences("self", 0).getString("self", "").startsWith("/uploads/"));
        assertNotNull(backend().store.files.get(detail.getSharedPreferences("self", 0).getString("self", "").split("&&&&")[0]));
        // Each edit pairs a view with the editor class and result code it must use: the name and
        // the three text blocks answer with 300, the traits with 1002.
        edit(detail, R.id.textView_brand, SingleLineAlterActivity.class, 300, brand, "name", "吴大师");
        edit(detail, R.id.linearLayout_special, SelfCharacteristicActivity.class, 1002, brand, "introduce", "文静,二次元");
        edit(detail, R.id.linearLayout_self_experience, MultiplyAlterActivity.class, 300, brand, "history", "二十年");
        edit(detail, R.id.linearLayout_need, MultiplyAlterActivity.class, 300, brand, "need", "学生");
        edit(detail, R.id.linearLayout_provide, MultiplyAlterActivity.class, 300, brand, "provide", "课程");
        // Provide is the last edit, so seeing its text shown and its container visible confirms
        // the screen refreshed after saving.
        waitFor(() -> "课程".equals(text(detail.getWindow().getDecorView(), R.id.textView_provide_content)));
        waitFor(() -> detail.findViewById(R.id.linearLayout_provide_content).getVisibility() == View.VISIBLE);

        // favorite is written straight into the store object, since no editor here sets it, so the
        // more-info screen has a value to show.
        brand.addProperty("favorite", "书法");
        // null opens the screen with only a uid, the second entry path.
        BrandDetailActivity byUid = open(brand, null);
        Intent more = opened(() -> byUid.findViewById(R.id.relativeLayout_more_info).performClick());
        // The more-info intent carries the brand as a serializable SelfBrandBasicInfoData under
        // center, and its history must already hold the earlier edit.
        assertEquals("二十年", ((SelfBrandBasicInfoData) more.getSerializableExtra("center")).getHistory());
        MoreInfoActivity info = Robolectric.buildActivity(MoreInfoActivity.class, more).setup().get();
        assertEquals("书法", text(info.getWindow().getDecorView(), R.id.textView_scale_data));
        Intent phone = opened(() -> info.findViewById(R.id.linearLayout_mobile).performClick());
        // The mobile is answered like the other text edits, but from the more-info screen, and is
        // polled in the store under mobile.
        shadowOf(info).receiveResult(phone, 300, new Intent().putExtra("single_line_alter", "13922223333"));
        waitFor(() -> "13922223333".equals(Store.text(brand, "mobile")));
        Intent pictures = opened(() -> info.findViewById(R.id.linearLayout_pic_show).performClick());
        // Pictures reply with result code 5000 and comma-joined paths under title instead of
        // single_line_alter, and the store must keep that string as sent.
        shadowOf(info).receiveResult(pictures, 5000, new Intent().putExtra("title", "/uploads/p1.jpg,/uploads/p2.jpg"));
        waitFor(() -> "/uploads/p1.jpg,/uploads/p2.jpg".equals(Store.text(brand, "images")));
    }
}
