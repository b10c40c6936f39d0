/*
 * Tests the "me" tab (ctv5) of MainActivity: the profile header, the menu rows, and the QR-code
 * scan that opens brand or circle pages. openMe builds a fresh MainActivity for whoever is signed
 * in and returns the tab's fragment. Scan results reach the fragment through the hosting
 * activity's activity result, either from a real CaptureActivity decoding a saved card image or
 * from an intent built by scanned.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.events.MySelfEvent;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyTwo_dimensionCode.MyTwo_dimensionCodeActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.CircleDetailActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;
import backend.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyselfFragmentTest extends AppTest {

    /** The "me" tab of a fresh MainActivity, as its bottom tab opens it. */
    private static MyselfFragment openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv5).performClick();
        // Idling the main looper lets the tab switch commit its fragment transaction before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyselfFragment) {
                return (MyselfFragment) fragment;
            }
        }
        // Fails the test if no MyselfFragment was attached after the tab click.
        throw new AssertionError("no me tab");
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheProfileFollowsTheCityAndOpensOwnBrand() {
        JsonObject user = UserApi.newUser(backend().store, "13860000101", "123456", "甲", "F", "军嫂");
        // The city is set on the stored user before sign-in so the profile loaded by the tab
        // carries it.
        user.addProperty("city_name", "北京");
        signIn("13860000101");
        MyselfFragment me = openMe();
        assertEquals("LV1", text(me, R.id.textView_level));
        assertEquals("军嫂", text(me, R.id.textView_tag));
        assertEquals("北京", text(me, R.id.textView_location));
        // The event carries a "&&&&"-joined profile of 11 fields. The location is updated from the
        // last field, here "上海", with no reload from the store.
        EventBus.getDefault().post(new MySelfEvent("a.png&&&&1&&&&F&&&&甲&&&&m&&&&0&&&&0&&&&0&&&&0&&&&军嫂&&&&上海"));
        assertEquals("上海", text(me, R.id.textView_location));
        me.getView().findViewById(R.id.relativeLayout_picture).performClick();
        Intent brand = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(Store.text(user, "uid"), brand.getStringExtra("uid"));
        // The "类别" extra is true when users open their own brand page, and false when the page is
        // reached by scanning another user's card.
        assertTrue(brand.getBooleanExtra("类别", false));
        BrandDetailActivity page = Robolectric.buildActivity(BrandDetailActivity.class, brand).setup().get();
        // On one's own brand page the button reads "认证品牌".
        waitFor(() -> ((TextView) page.findViewById(R.id.button_update)).getText().toString().equals("认证品牌"));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        signIn("13860000102");
        MyselfFragment me = openMe();
        ListView list = me.getView().findViewById(R.id.listView);
        // The names follow the menu order. Row i of this array is list position i + 1, because
        // position 0 is not one of these rows.
        String[] screens = {"MyCooperationActivity", "PresentExchangeActivity", "MyDynamicActivity", "Exercise_joinedActivity",
                "MyScoreActivity", "MyCollectedActivity2", "MyPostActivity", "MyTwo_dimensionCodeActivity", "MyBindActivity",
                "MySuggestionActivity", "MySettingActivity"};
        for (int row = 0; row < screens.length; row++) {
            list.performItemClick(null, row + 1, 0);
            // Only the class name's ending is compared, so a screen in any package matches.
            assertTrue(shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[row]));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAUsersCardOpensThatUsersBrandPage() throws Exception {
        // The owner signs in first so the card shows the owner's code; a second user then scans
        // it.
        JsonObject owner = signIn("13860000103");
        MyTwo_dimensionCodeActivity card = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imageView_two_dimensionCode)).getDrawable()).getBitmap();
        File picture = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The saved card's path goes in this system property before the scan, so the capture
        // screen built below has the image to read.
        System.setProperty("capture.image", picture.getPath());
        signIn("13860000104");
        MyselfFragment me = openMe();
        Activity main = me.getActivity();
        me.getView().findViewById(R.id.imageView_red_two_dimension_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The capture screen's result is fed back to MainActivity as its activity result, which
        // then opens the brand page.
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(Store.text(owner, "uid"), brand.getStringExtra("uid"));
        assertFalse(brand.getBooleanExtra("类别", true));
    }

    @Test
    public void scannedTextsThatAreNoCardAreRefusedAndCircleCodesOpenTheCircle() {
        signIn("13860000105");
        MyselfFragment me = openMe();
        // The cases are: empty text, no app parameter, an empty uid, a non-http scheme, and a
        // groupInfo code. The first four are refused with the failure toast; the groupInfo one
        // opens circle 9.
        for (String text : new String[]{"", "http://a.example/d?uid=5&type=userInfo", "http://a.example/d?uid=&type=userInfo&app=Pridaria",
                "ftp://a.example/d?uid=5&type=userInfo&app=Pridaria", "http://a.example/d?uid=9&type=groupInfo&app=Pridaria"}) {
            // Toasts are reset for each case, so a null latest toast shows the groupInfo case
            // raised none.
            ShadowToast.reset();
            scanned(me, text);
            // The scanned text is the assertion message, naming the case that failed.
            assertEquals(text, text.contains("groupInfo") ? null : "二维码扫描失败!", ShadowToast.getTextOfLatestToast());
        }
        Intent circle = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), circle.getComponent().getClassName());
        // The uid parameter of the groupInfo code, 9, becomes the "tribe_id" extra.
        assertEquals("9", circle.getStringExtra("tribe_id"));
    }

    /** Taps the scan icon and hands the text back as the scanner would. */
    private static void scanned(MyselfFragment me, String text) {
        me.getView().findViewById(R.id.imageView_red_two_dimension_code).performClick();
        Intent scan = shadowOf(me.getActivity()).getNextStartedActivityForResult().intent;
        // RESULT_OK with a "result_string" extra is the shape of the scanner's reply.
        shadowOf(me.getActivity()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_string", text));
    }
}
