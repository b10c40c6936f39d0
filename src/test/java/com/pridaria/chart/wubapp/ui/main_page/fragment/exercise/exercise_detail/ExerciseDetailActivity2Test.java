/*
 * Tests the event detail page and the sign-up flow it starts: the page's WebView, comments, likes,
 * sharing, free and paid sign-up, and the backend's refusals. detail() opens the page as the
 * events list would, form() goes on to the sign-up screen, and joins() totals the places the store
 * records for a user. Payment is taken through PayActivity and finished by posting a result to its
 * handler.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseWantJoinData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExerciseDetailActivity2Test extends HomeTest {

    /** The detail page as the events list opens it. */
    private static ExerciseDetailActivity2 detail(String id, int expires) {
        // The uid comes from the application instance, so the user must already be signed in when
        // this is called.
        String uid = com.pridaria.chart.wubapp.BaseApplication.newInstance().getUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseDetailActivity2.class)
                .putExtra("self", "?id/" + id + "/uid/" + uid).putExtra("id", id).putExtra("title", "活动" + id)
                .putExtra("img", "/uploads/active" + id + ".jpg").putExtra("exp_time", expires);
        return Robolectric.buildActivity(ExerciseDetailActivity2.class, intent).setup().get();
    }

    /** The sign-up form as the detail page opens it for the event. */
    private static ExerciseWantJoinActivity form(String id) {
        // An exp_time of 0 keeps the join button open; the expiry case below uses a nonzero value.
        ExerciseDetailActivity2 detail = detail(id, 0);
        detail.findViewById(R.id.button_join).performClick();
        // The join click starts the form only after the detail page has checked the event, so the
        // test waits for a started activity before reading it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ExerciseWantJoinActivity.class, opened(ExerciseWantJoinActivity.class)).setup().get();
    }

    private static int joins(String uid, String activeId) {
        int joins = 0;
        for (JsonObject join : backend().store.where("joins", "uid", uid)) {
            // Only joins for this event count, each adding its "number"; one row with number 2
            // gives 2.
            joins += Store.text(join, "active_id").equals(activeId) ? join.get("number").getAsInt() : 0;
        }
        return joins;
    }

    @Test
    public void pageCommentLikeShareAndCopyLink() {
        String uid = Store.text(signIn("13810000011"), "uid");
        ExerciseDetailActivity2 detail = detail("5", 0);
        WebView page = detail.findViewById(R.id.webView);
        // The WebView URL is built from the "self" extra, so it carries both the event id and the
        // uid.
        assertEquals("http://api.app.example/web/h5/active.html??id/5/uid/" + uid, shadowOf(page).getLastLoadedUrl());
        // The page-load callbacks are run by hand so the page's finished-loading handling takes
        // place.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        pull(detail.findViewById(R.id.pull_refresh_grid), false);
        waitFor(() -> page.getVisibility() == View.VISIBLE);

        detail.startFunction();
        // startFunction opens the comment editor; the result is returned by hand with
        // receiveResult after the editor closes.
        Intent comment = opened(MultiplyAlterActivity.class);
        MultiplyAlterActivity alter = Robolectric.buildActivity(MultiplyAlterActivity.class, comment).setup().get();
        alter.findViewById(R.id.button_complete).performClick();
        // Submitting the editor empty shows a toast and sends nothing back.
        assertEquals("请填写相关信息!", ShadowToast.getTextOfLatestToast());
        ((EditText) alter.findViewById(R.id.editText_input)).setText("期待参加");
        alter.findViewById(R.id.button_complete).performClick();
        shadowOf(detail).receiveResult(comment, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        waitForToast("评论成功");
        assertEquals("期待参加", Store.text(backend().store.where("active_comments", "from_uid", uid).get(0), "body"));

        // praiseClick("add") is called directly; the like row must name event 5.
        detail.praiseClick("add");
        waitFor(() -> !backend().store.where("active_likes", "uid", uid).isEmpty());
        assertEquals("5", Store.text(backend().store.where("active_likes", "uid", uid).get(0), "active_id"));

        detail.findViewById(R.id.imageView_share).performClick();
        // Each share opens the popup again, because choosing an entry is expected to dismiss it.
        popup().getContentView().findViewById(R.id.linearLayout_qq_share).performClick();
        waitForToast("QQ 分享成功啦");
        detail.findViewById(R.id.imageView_share).performClick();
        popup().getContentView().findViewById(R.id.linearLayout_copy_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.app.example/web/h5/shareactive.html??id/5/uid/" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With this exp_time the join button turns into the expired label and no longer takes
        // clicks.
        ExerciseDetailActivity2 expired = detail("9", 1501600000);
        assertEquals("活动过期", ((TextView) expired.findViewById(R.id.button_join)).getText().toString());
        assertFalse(expired.findViewById(R.id.button_join).isClickable());
    }

    @Test
    public void freeSignUpOfOneWithARemark() {
        String uid = Store.text(signIn("13810000012"), "uid");
        ExerciseWantJoinActivity form = form("1");
        assertEquals("免费", ((TextView) form.findViewById(R.id.textView_exercise_price)).getText().toString());
        form.findViewById(R.id.textView_add).performClick();
        // A free event allows only one place, so pressing add shows a toast instead of raising the
        // count.
        assertEquals("免费只能参加一份", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.linearLayout_extra).performClick();
        Intent remark = opened(SingleLineAlterActivity.class);
        // The remark screen's result is faked with result code 300 and the "single_line_alter"
        // extra, which the form shows and then stores as the join's notes.
        shadowOf(form).receiveResult(remark, 300, new Intent().putExtra("single_line_alter", "带两瓶水"));
        assertEquals("带两瓶水", ((TextView) form.findViewById(R.id.textView_exercise_extra)).getText().toString());
        form.findViewById(R.id.button_ensure).performClick();
        waitForToast("参与活动成功");
        assertTrue(form.isFinishing());
        assertEquals(1, joins(uid, "1"));
        assertEquals("带两瓶水", Store.text(backend().store.where("joins", "uid", uid).get(0), "notes"));
    }

    @Test
    public void signUpAnswersJoinedFullExpiredAndTooFewPoints() {
        signIn("13810000013");
        ExerciseWantJoinActivity first = form("7");
        first.findViewById(R.id.button_ensure).performClick();
        waitForToast("参与活动成功");
        // Each pair is an event id and the toast the backend must answer with; event 7 was joined
        // just above, which sets up the first case.
        String[][] cases = {{"7", "您已经参与了该活动"}, {"4", "很遗憾,活动已满员"}, {"9", "很遗憾,活动已过期"}, {"3", "积分不足"}};
        for (String[] c : cases) {
            JsonObject data = new JsonObject();
            data.addProperty("id", Integer.parseInt(c[0]));
            // status 1 and rest_number 1 let the form's own checks pass, so each toast must come
            // from the backend's reply.
            data.addProperty("status", 1);
            data.addProperty("rest_number", 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseWantJoinActivity.class)
                    .putExtra("title", new Gson().fromJson(data, ExerciseWantJoinData.class));
            Robolectric.buildActivity(ExerciseWantJoinActivity.class, intent).setup().get().findViewById(R.id.button_ensure).performClick();
            waitForToast(c[1]);
        }
        // For a full event the detail page itself refuses at the join button, before any form
        // opens.
        ExerciseDetailActivity2 full = detail("4", 0);
        full.findViewById(R.id.button_join).performClick();
        waitForToast("很遗憾,活动人数已满");
    }

    @Test
    public void paidSignUpGoesThroughPaymentThenTheCheck() {
        String uid = Store.text(signIn("13810000014"), "uid");
        ExerciseWantJoinActivity form = form("2");
        assertEquals("¥30", ((TextView) form.findViewById(R.id.textView_exercise_price)).getText().toString());
        // One press of add takes the quantity to 2, so the total becomes 2 × ¥30 = ¥60.
        form.findViewById(R.id.textView_add).performClick();
        form.findViewById(R.id.button_ensure).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, opened(PayActivity.class)).setup().get();
        assertEquals("¥60", ((TextView) pay.findViewById(R.id.textView_exercise_total_price)).getText().toString());
        pay.findViewById(R.id.button_ensure).performClick();
        // Before the order is marked paid the check fails, and no join is recorded.
        waitForToast("支付失败");
        assertEquals(0, joins(uid, "2"));

        JsonObject order = backend().store.find("orders", "uid", uid);
        assertEquals(60, order.get("total_amount").getAsInt());
        // Marking the stored order paid lets the backend's payment check pass on the next attempt.
        order.addProperty("paid", true);
        Handler handler = ReflectionHelpers.getField(pay, "mHandler");
        // The private mHandler is read by reflection and given message 1 with a resultStatus map,
        // which the toasts that follow show it takes as success.
        handler.sendMessage(handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")));
        waitForToast("参与活动成功");
        assertTrue(ShadowToast.showedToast("支付成功"));
        // Quantity 2 is recorded as 2 places, and both the pay screen and the form close.
        assertEquals(2, joins(uid, "2"));
        assertTrue(pay.isFinishing() && form.isFinishing());
    }
}
