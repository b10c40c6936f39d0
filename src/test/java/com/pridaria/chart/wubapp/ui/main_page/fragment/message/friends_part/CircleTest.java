/*
 * Robolectric tests for the circle screens, run against an in-process backend whose store the
 * tests read and write directly. The circle helper seeds a tribe row the way a create request
 * keeps it, detail opens a circle's screen and waits until it has loaded, and memberUids reads
 * membership back as ordered "uid:role" strings so one list comparison checks both who is in and
 * in what role. Each test signs in before opening screens, because screens load data for the
 * signed-in account. Child screens are built separately, and their results are handed back to the
 * parent with receiveResult. waitFor covers every asynchronous load.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.YWAPI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.CircleAllData;
import com.pridaria.chart.wubapp.view.SelfListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppTest {

    /**
     * Walks the tribe's members array in stored order and joins each uid to its role, so a host
     * plus one member gives ["<host uid>:host", "<member uid>:normal"]. If the tribe row has been
     * deleted, find yields null and the array read fails, so call this only while the tribe
     * exists.
     */
    private static List<String> memberUids(String tribeId) {
        List<String> uids = new ArrayList<>();
        JsonObject tribe = backend().store.find("tribes", "tribe_id", tribeId);
        for (JsonElement member : tribe.getAsJsonArray("members")) {
            uids.add(Store.text(member.getAsJsonObject(), "uid") + ":" + Store.text(member.getAsJsonObject(), "role"));
        }
        return uids;
    }

    /**
     * Every member row and assertion compares uids as text, so this is the single way the tests
     * read a user's uid.
     */
    private static String uid(JsonObject user) {
        return Store.text(user, "uid");
    }

    /** A circle made by the host with these members, as /im/create keeps it; gives its tribe id. */
    private static String circle(String name, JsonObject host, JsonObject... members) {
        // Holding the store's monitor across the insert and the property writes means other code
        // that locks the same store only ever sees the row complete.
        synchronized (backend().store) {
            JsonObject tribe = backend().store.insert("tribes", new JsonObject());
            // The tribe id is derived from the generated row id offset by 20000, so row id 3 gives
            // 20003. The chat test later parses this value as a long.
            tribe.addProperty("tribe_id", 20000 + tribe.get("id").getAsInt());
            tribe.addProperty("name", name);
            tribe.addProperty("uid", uid(host));
            JsonArray rows = new JsonArray();
            for (JsonObject member : members) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid(member));
                // The host is recognised by identity, so the host must also be passed among the
                // members to be listed at all. Callers pass it first, as in circle(name, host,
                // host, in), which makes the host's row lead the members array.
                row.addProperty("role", member == host ? "host" : "normal");
                rows.add(row);
            }
            tribe.add("members", rows);
            return Store.text(tribe, "tribe_id");
        }
    }

    /**
     * A non-empty name label is the sign that the tribe info has arrived, so callers can read
     * counts and button labels straight after this returns.
     */
    private static CircleDetailActivity detail(String tribeId) {
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, new Intent().putExtra("tribe_id", tribeId)).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.textView_circle_name)).getText().length() > 0);
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmingBeforeTheFriendsHaveLoadedAsksForMembers() {
        signIn("13840000291");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the friend list does not load, so the confirm press below meets
        // an empty selection.
        shadowOf(manager).setActiveNetworkInfo(null);
        CreateCircleActivity choose = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        choose.findViewById(R.id.button_ensure).performClick();
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCircleIsMadeFromChosenFriendsOnlyAndItsChatReachesTheMembers() {
        JsonObject host = user("13840000201", "周群主");
        JsonObject one = user("13840000202", "吴一");
        befriend(host, one);
        befriend(host, user("13840000203", "郑二"));
        signIn("13840000201");
        CircleActivity circles = Robolectric.buildActivity(CircleActivity.class).setup().get();
        ListView list = circles.findViewById(R.id.listView);
        // The two rows seen here are the baseline; the later wait for three proves exactly one
        // circle was added.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        circles.findViewById(R.id.linearLayout_create_group).performClick();
        ShadowActivity.IntentForResult create = shadowOf(circles).getNextStartedActivityForResult();
        // Request code 100 is the code the circle list starts the creator with; the result is
        // handed back under the same intent at the receiveResult call.
        assertEquals(100, create.requestCode);
        CreateCircleActivity choose = Robolectric.buildActivity(CreateCircleActivity.class, create.intent).setup().get();
        SelfListView friends = choose.findViewById(R.id.listView);
        waitFor(() -> friends.getAdapter() != null);
        choose.findViewById(R.id.button_ensure).performClick();
        // Confirming with nothing ticked is refused before any friend is chosen.
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());
        // Only row 0 is ticked, so the host's second friend must stay out of the stored members
        // asserted below.
        friends.performItemClick(null, 0, 0);
        choose.findViewById(R.id.button_ensure).performClick();
        waitFor(() -> "创建群成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, shadowOf(choose).getResultCode());
        // The new tribe is found by the name the app generates from the host's nick, not by an id
        // the screen exposes.
        JsonObject tribe = backend().store.find("tribes", "name", "周群主创建的群");
        String tribeId = Store.text(tribe, "tribe_id");
        assertEquals(Arrays.asList(uid(host) + ":host", uid(one) + ":normal"), memberUids(tribeId));

        // Delivering result code 2000 back to the list is what makes it reload and show the third
        // row.
        shadowOf(circles).receiveResult(create.intent, 2000, null);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("周群主创建的群", ((CircleAllData) list.getAdapter().getItem(1)).getName());
        list.performItemClick(null, 1, 1);
        ChattingActivity chat = chat(circles);
        send(chat, "大家好");
        // The member's chat is opened through the IM kit for the member's im_uid and the tribe id
        // as a long. Seeing the host's line there proves the message went to the tribe, not only
        // to the sender's screen.
        ChattingActivity member = Robolectric.buildActivity(ChattingActivity.class, YWAPI.getIMKitInstance(Store.text(one, "im_uid"), "")
                .getTribeChattingActivityIntent(Long.parseLong(tribeId))).setup().get();
        assertEquals(Arrays.asList(Store.text(host, "im_uid") + ": 大家好"), messages(member));
    }

    @Test
    public void theHostRenamesSetsTheNoticeAndInvitesFriendsNotYetIn() {
        JsonObject host = user("13840000211", "冯主");
        JsonObject in = user("13840000212", "陈在");
        JsonObject out = user("13840000213", "褚外");
        befriend(host, in);
        befriend(host, out);
        String tribeId = circle("旧名", host, host, in);
        signIn("13840000211");
        CircleDetailActivity detail = detail(tribeId);
        // The host sees the delete label, and the header counts the two seeded members.
        assertEquals("删除该群", text(detail, R.id.button_exit));
        assertEquals("圈子信息(2)", text(detail, R.id.textView_circle_message_count));

        detail.findViewById(R.id.relativeLayout_tribes_name).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(detail).getNextStartedActivityForResult();
        SingleLineAlterActivity single = Robolectric.buildActivity(SingleLineAlterActivity.class, rename.intent).setup().get();
        ((EditText) single.findViewById(R.id.editText_alter)).setText("新名");
        single.findViewById(R.id.button_ensure).performClick();
        waitFor(single::isFinishing);
        // The rename editor finishes with code 300. Passing that back to the detail screen is what
        // refreshes its name label.
        assertEquals(300, shadowOf(single).getResultCode());
        shadowOf(detail).receiveResult(rename.intent, 300, null);
        waitFor(() -> text(detail, R.id.textView_circle_name).equals("新名"));

        detail.findViewById(R.id.relativeLayout_tribes_info).performClick();
        ShadowActivity.IntentForResult notice = shadowOf(detail).getNextStartedActivityForResult();
        MultiplyAlterActivity multiply = Robolectric.buildActivity(MultiplyAlterActivity.class, notice.intent).setup().get();
        ((EditText) multiply.findViewById(R.id.editText_input)).setText("周六集合");
        multiply.findViewById(R.id.button_complete).performClick();
        waitFor(multiply::isFinishing);
        assertEquals(300, shadowOf(multiply).getResultCode());
        // The notice editor writes the notice to the backend itself, so the store holds it even
        // though no result is handed back to the detail screen.
        assertEquals("周六集合", Store.text(backend().store.find("tribes", "tribe_id", tribeId), "notice"));

        android.widget.GridView grid = detail.findViewById(R.id.gridView_self_brand);
        grid.performItemClick(null, 2, 2); // the "+" cell after the two members
        CreateCircleActivity invite = Robolectric.buildActivity(CreateCircleActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        SelfListView friends = invite.findViewById(R.id.listView);
        waitFor(() -> friends.getAdapter() != null);
        // The invite list leaves out friends already in the circle, so of the host's two friends
        // only the outsider remains.
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals("褚外", ((SortModel) friends.getAdapter().getItem(0)).getNick());
        assertEquals("军嫂", ((TextView) friends.getChildAt(0).findViewById(R.id.textView_tag)).getText().toString());
        friends.performItemClick(null, 0, 0);
        invite.findViewById(R.id.button_ensure).performClick();
        waitFor(() -> "邀请入群成功".equals(ShadowToast.getTextOfLatestToast()));
        // The invited friend is appended after the existing members with role normal.
        assertEquals(Arrays.asList(uid(host) + ":host", uid(in) + ":normal", uid(out) + ":normal"), memberUids(tribeId));
    }

    @Test
    public void othersJoinAndQuitOnlyTheHostEditsOrDismisses() {
        JsonObject host = user("13840000221", "卫主");
        // The circle holds only its host, and the guest is not the host's friend, so joining does
        // not depend on friendship.
        String tribeId = circle("卫的圈", host, host);
        user("13840000222", "蒋客");
        signIn("13840000222");
        CircleDetailActivity detail = detail(tribeId);
        Button button = detail.findViewById(R.id.button_exit);
        assertEquals("加入该群", button.getText().toString());
        button.performClick();
        // The same button changes role. It joins first, then its label flips and a second press
        // quits.
        waitFor(() -> button.getText().toString().equals("删除并退出"));
        assertEquals("加入群成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.relativeLayout_tribes_name).performClick();
        // Non-members of the host role get a toast instead of the name and notice editors.
        assertEquals("只有群主才能修改圈子名字哦`", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.relativeLayout_tribes_info).performClick();
        assertEquals("只有群主才能修改圈子公告哦`", ShadowToast.getTextOfLatestToast());
        button.performClick();
        waitFor(detail::isFinishing);
        assertEquals("退群成功", ShadowToast.getTextOfLatestToast());
        // Quitting removes only the guest's row and leaves the host's.
        assertEquals(Arrays.asList(uid(host) + ":host"), memberUids(tribeId));

        signIn("13840000221");
        CircleDetailActivity own = detail(tribeId);
        // For the host the same button dismisses the circle, and the tribe row is deleted from the
        // store.
        own.findViewById(R.id.button_exit).performClick();
        waitFor(own::isFinishing);
        assertEquals("解散群成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend().store.find("tribes", "tribe_id", tribeId));
    }

    @Test
    public void allMembersTheQrCodeAndAReport() throws Exception {
        JsonObject host = user("13840000231", "沈主");
        String tribeId = circle("沈的圈", host, host, user("13840000232", "韩友"), user("13840000233", "杨友"));
        signIn("13840000231");
        CircleDetailActivity detail = detail(tribeId);

        detail.findViewById(R.id.textView_see_all).performClick();
        AllGroupMembersActivity all = Robolectric.buildActivity(AllGroupMembersActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView members = ((PullToRefreshListView) all.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> members.getAdapter() != null);
        // The pull-to-refresh list adds header and footer views. Subtracting them leaves the three
        // seeded members.
        assertEquals(3, members.getAdapter().getCount() - members.getHeaderViewsCount() - members.getFooterViewsCount());

        detail.findViewById(R.id.imageView_two_dimension).performClick();
        CircleTwoDemensionActivity qr = Robolectric.buildActivity(CircleTwoDemensionActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView_two_dimensionCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The shown bitmap's pixels are fed to ZXing to read the QR code back. Only the content's
        // tail is checked: the tribe id, the type and the app parameter.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String content = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(content, content.endsWith("?tribeId=" + tribeId + "&type=groupInfo&app=Pridaria"));

        detail.findViewById(R.id.linearLayout_tribes_complain).performClick();
        CircleComplainActivity report = Robolectric.buildActivity(CircleComplainActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.button_commit).performClick();
        // Submitting without a chosen reason is refused with a prompt.
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
        ListView reasons = report.findViewById(R.id.listView);
        // Position 1 picks a reason whose text is stored as the report's words, with the signed-in
        // host recorded as reporter.
        reasons.performItemClick(null, 1, 1);
        report.findViewById(R.id.button_commit).performClick();
        waitFor(report::isFinishing);
        assertEquals("发送投诉成功!", ShadowToast.getTextOfLatestToast());
        JsonObject saved = backend().store.find("tribe_reports", "tribe_id", tribeId);
        assertEquals("存在欺诈骗钱行为", Store.text(saved, "words"));
        assertEquals(uid(host), Store.text(saved, "uid"));
    }
}
