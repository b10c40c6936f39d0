/*
 * Robolectric tests of the find-detail screen, run against the in-process backend that AppTest
 * exposes. The open helper builds the screen from a stored post. The signed-in test then checks
 * the loaded page URL and posts a comment through the MultiplyAlterActivity editor. It also likes
 * and unlikes the post, shares it to QQ and copies its link, polling the backend store and the
 * toasts with waitFor after each asynchronous step. The guest test checks that commenting without
 * signing in starts LoginActivity.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragmentTest.post;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindDetailActivityTest extends AppTest {

    /**
     * The extras carry the post's stored id and describe text, plus a fixed title and image path.
     * setup() runs the whole lifecycle, so the web view's load has already been issued when the
     * test reads its last URL.
     */
    private static FindDetailActivity open(JsonObject post) {
        Intent intent = new Intent().putExtra("id", Store.text(post, "id")).putExtra("title", "找战友")
                .putExtra("introduce", Store.text(post, "describe")).putExtra("img", "/uploads/cover.jpg");
        return Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
    }

    private static JsonObject like(String id, String uid) {
        // Scans under the store's monitor, the same lock that MessageTests.user takes. Returns the
        // first like row for this post whose uid matches, or null when there is none, which is the
        // state the unlike step waits for.
        synchronized (backend().store) {
            for (JsonObject like : backend().store.where("post_likes", "discover_id", id)) {
                if (Store.text(like, "uid").equals(uid)) {
                    return like;
                }
            }
            return null;
        }
    }

    /**
     * The click on the share icon opens a popup, and the item is looked up in the latest popup's
     * content view. Each call therefore clicks the icon again instead of reusing an earlier popup.
     */
    private static void sharePopup(FindDetailActivity detail, int item) {
        detail.findViewById(R.id.imageView_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void thePageCommentsLikesSharesAndCopiesItsLink() {
        JsonObject post = post(user("13850000011", "孙战友"), "一起去爬山");
        String id = Store.text(post, "id");
        // signIn has to come before open, because the URL the web view loads carries the signed-in
        // uid next to the post id.
        String uid = Store.text(signIn("13850000012"), "uid");
        FindDetailActivity detail = open(post);
        assertEquals("http://api.sample-host.example/web/find/find.html?id/" + id + "/uid/" + uid,
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        detail.startFunction();
        // startFunction starts the comment editor for a result. The test builds that editor from
        // the started intent and later hands its result code and intent back to the detail screen
        // itself.
        ShadowActivity.IntentForResult editor = shadowOf(detail).getNextStartedActivityForResult();
        MultiplyAlterActivity alter = Robolectric.buildActivity(MultiplyAlterActivity.class, editor.intent).setup().get();
        // With nothing typed, the editor refuses with a toast and sends nothing, so only the
        // second click produces a comment.
        alter.findViewById(R.id.button_complete).performClick();
        assertEquals("请填写相关信息!", ShadowToast.getTextOfLatestToast());
        ((EditText) alter.findViewById(R.id.editText_input)).setText("算我一个");
        alter.findViewById(R.id.button_complete).performClick();
        shadowOf(detail).receiveResult(editor.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        // The comment reaches the backend asynchronously, so the test polls the store for the body
        // before reading the saved row's post id and uid.
        waitFor(() -> backend().store.find("post_comments", "body", "算我一个") != null);
        JsonObject comment = backend().store.find("post_comments", "body", "算我一个");
        assertEquals(id, Store.text(comment, "discover_id"));
        assertEquals(uid, Store.text(comment, "uid"));

        // "add" and then "cancel" toggle the same like. Each step waits until like() finds the
        // row, and then until it finds none.
        detail.praiseClick("add");
        waitFor(() -> like(id, uid) != null);
        detail.praiseClick("cancel");
        waitFor(() -> like(id, uid) == null);

        sharePopup(detail, R.id.linearLayout_qq_share);
        // The QQ share reports success through a toast that arrives later, so it is polled for.
        // The copy toast is already there when the click returns.
        waitFor(() -> "QQ 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        sharePopup(detail, R.id.linearLayout_copy_address);
        assertEquals("复制地址成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link points at the share page rather than the page the web view loaded, and
        // carries the same id and uid segments.
        assertEquals("http://api.sample-host.example/web/find/findshare.html??id/" + id + "/uid/" + uid,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGuestWhoCommentsIsSentToLogIn() {
        // No signIn call is made here, so startFunction sends the user to the login screen instead
        // of opening the comment editor.
        started();
        FindDetailActivity guest = open(post(user("13850000013", "周战友"), "找个饭搭子"));
        guest.startFunction();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
