/*
 * Tests the QR card screen for the signed-in user. It shows the display name, the invite code and
 * a QR image. Its button lets a new user enter an inviter's code through SingleLineAlterActivity,
 * which links the two users and credits the inviter. The button later names the inviter, or
 * refuses once the account is older than seven days. The share popup can share the card or save it
 * to external storage.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyTwo_dimensionCode;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTwo_dimensionCodeActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheProfileAndAnInviteCodeNamesTheInviter() {
        JsonObject inviter = signIn("13860000401");
        // The last sign-in is the current user. Default names are "用户" plus the mobile's last four
        // digits, so 13860000402 gives "用户0402".
        JsonObject user = signIn("13860000402");
        MyTwo_dimensionCodeActivity card = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        assertEquals("用户0402", text(card, R.id.textView_friend_name));
        assertEquals("邀请码：" + Store.text(user, "code"), text(card, R.id.textView_code));
        assertNotNull(((ImageView) card.findViewById(R.id.imageView_two_dimensionCode)).getDrawable());
        card.findViewById(R.id.button_code).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(card).getNextStartedActivityForResult();
        SingleLineAlterActivity alter = Robolectric.buildActivity(SingleLineAlterActivity.class, ask.intent).setup().get();
        EditText field = alter.findViewById(R.id.editText_alter);
        field.setText(Store.text(inviter, "code"));
        alter.findViewById(R.id.button_ensure).performClick();
        // The code entered in the alter screen is handed back as the card's activity result.
        shadowOf(card).receiveResult(ask.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        waitFor(() -> text(card, R.id.button_code).equals("邀请人：用户0401"));
        assertEquals("成功填写邀请", ShadowToast.getTextOfLatestToast());
        // The inviter's uid is stored on the invited user as invite_uid.
        assertEquals(Store.text(inviter, "uid"), Store.text(user, "invite_uid"));
        // Entering the code leaves the inviter with 20 points.
        assertEquals(20, inviter.get("points").getAsInt());
        MyTwo_dimensionCodeActivity again = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        assertEquals("邀请人：用户0401", text(again, R.id.button_code));
        // Once an inviter is set, the button only shows the name and cannot be clicked.
        assertFalse(again.findViewById(R.id.button_code).isClickable());
    }

    @Test
    public void aWeekAfterJoiningNoCodeIsTakenButTheInviterIsStillNamed() {
        JsonObject invited = signIn("13860000404");
        JsonObject late = signIn("13860000405");
        // The stored user objects are changed under the store's lock.
        synchronized (backend().store) {
            // Seven days are 7 × 24 × 3600 = 604800 seconds, so 604801 puts create_time one second
            // past a week, in seconds since the epoch.
            String weekAgo = String.valueOf(System.currentTimeMillis() / 1000 - 604801);
            late.addProperty("create_time", weekAgo);
            invited.addProperty("create_time", weekAgo);
            invited.addProperty("invite_uid", Store.text(late, "uid"));
            invited.addProperty("invite_name", "用户0405");
        }
        // Signing in again loads the changed fields.
        signIn("13860000404");
        MyTwo_dimensionCodeActivity inviterNamed = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        assertEquals("邀请人：用户0405", text(inviterNamed, R.id.button_code));
        signIn("13860000405");
        MyTwo_dimensionCodeActivity card = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        // An account more than seven days old can no longer enter a code.
        assertEquals("注册已超过7天", text(card, R.id.button_code));
        assertFalse(card.findViewById(R.id.button_code).isClickable());
    }

    @Test
    public void cardIsSharedAndSaved() {
        signIn("13860000403");
        // External storage has to be mounted for the save to write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyTwo_dimensionCodeActivity card = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        card.findViewById(R.id.button_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.linearLayout_wx_share).performClick();
        // A successful share ends with this toast and closes the popup.
        waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isShowing());
        card.findViewById(R.id.button_share).performClick();
        // The copy-address item saves the card as test.PNG in external storage.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout_copy_address).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "test.PNG").length() > 0);
    }
}
