/*
 * Robolectric tests for the friends screens: the sorted friend list with its letter side bar,
 * reloading after the backend drops every session token, and a friend request from search through
 * acceptance and deletion. friendsTab walks from the main screen to the message tab and then to
 * the friends fragment, waiting at each step because the fragments attach asynchronously. nicks
 * reads adapter items in order, so list order is asserted as a whole. sendRequest drives the
 * request confirm screen and returns it once any toast has appeared.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.MessageFragment;
import com.pridaria.chart.wubapp.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends AppTest {

    /**
     * Clicks the ctv2 tab, then the friends entry, waiting for each fragment to attach. It returns
     * only after the friend list has an adapter, so callers can read rows at once.
     */
    private static Friend_fragment friendsTab(MainActivity main) {
        main.findViewById(R.id.ctv2).performClick();
        waitFor(() -> fragment(main, MessageFragment.class) != null);
        find(fragment(main, MessageFragment.class), R.id.relativeLayout_friends).performClick();
        waitFor(() -> fragment(main, Friend_fragment.class) != null);
        Friend_fragment friends = fragment(main, Friend_fragment.class);
        waitFor(() -> ((ListView) find(friends, R.id.listView_message)).getAdapter() != null);
        return friends;
    }

    /**
     * Treats every adapter item as a SortModel, so it only suits lists built from that type.
     */
    private static List<String> nicks(ListView list) {
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            nicks.add(((SortModel) list.getAdapter().getItem(i)).getNick());
        }
        return nicks;
    }

    @Test
    public void friendsAreSortedByLetterTheSideBarJumpsAndAnAvatarOpensTheBrandPage() {
        JsonObject me = user("13840000101", "赵老师");
        String[] names = {"周舟", "123", "Amy", "白杨", "陈晨", "丁丁", "方芳", "高歌", "黄河", "金鑫", "孔明", "刘流", "马明", "牛牛"};
        for (int i = 0; i < names.length; i++) {
            // Mobiles are built as "138400001" + (20 + i), so i = 0 gives 13840000120. The third
            // name (i = 2) gets 13840000122, the mobile the avatar check below looks up.
            befriend(me, user("138400001" + (20 + i), names[i]));
        }
        signIn("13840000101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Friend_fragment friends = friendsTab(main);
        ListView list = (ListView) find(friends, R.id.listView_message);
        // Nicks come back grouped by letter, and the nick starting with a digit is placed last.
        assertEquals(Arrays.asList("Amy", "白杨", "陈晨", "丁丁", "方芳", "高歌", "黄河", "金鑫", "孔明", "刘流", "马明", "牛牛", "周舟", "123"), nicks(list));

        SideBar sideBar = (SideBar) find(friends, R.id.sideBar);
        ScrollView scroll = ((PullToRefreshScrollView) find(friends, R.id.pull_refresh_grid)).getRefreshableView();
        // This assumes the bar splits its height into 14 equal slots and touches the middle of
        // slot 6: (6 + 0.5) × height / 14, so a 700-pixel bar gives y = 325. That slot must lead
        // to the row titled "H".
        float letterH = (6 + 0.5f) * sideBar.getHeight() / 14;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, letterH, 0));
        // Two seconds of main-looper time let the side bar's posted jump run before the scroll
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scroll.computeScroll(); // what drawing the next frame does
        View rowH = list.getChildAt(6);
        assertEquals("H", ((TextView) rowH.findViewById(R.id.textView_title)).getText().toString());
        // The row's offset within the scroll content is the sum of the list's parent top, the
        // list's top and the row's top. The check allows the scroll to stop anywhere within one
        // row height above that offset.
        int rowTop = ((View) list.getParent()).getTop() + list.getTop() + rowH.getTop();
        assertTrue(scroll.getScrollY() > rowTop - rowH.getHeight() && scroll.getScrollY() <= rowTop);

        // The first row's avatar opens the brand page for that friend, whose uid must be the one
        // stored for mobile 13840000122.
        list.getChildAt(0).findViewById(R.id.simpleDraweeView_picture).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(Store.text(user("13840000122", null), "uid"), brand.getStringExtra("uid"));
        find(friends, R.id.linearLayout_new_friends).performClick();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find(friends, R.id.linearLayout_circle).performClick();
        assertEquals(CircleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheFriendsLoadWithTheNewOne() {
        JsonObject me = user("13840000102", "钱多多");
        befriend(me, user("13840000103", "孙悟空"));
        signIn("13840000102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Friend_fragment friends = friendsTab(main);
        // The second friend is added only after the first load, and every token is then cleared.
        // The list can reach two rows only if the retry tapped below renews the token and reloads
        // with it.
        befriend(me, user("13840000104", "猪八戒"));
        backend().store.tokens.clear();
        find(friends, R.id.textView_network_status).performClick();
        ListView list = (ListView) find(friends, R.id.listView_message);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("孙悟空", "猪八戒"), nicks(list));
    }

    @Test
    public void aFoundUserGetsTheRequestWithItsNoteAndAcceptsOneAndDeletesAnother() {
        JsonObject asked = user("13840000110", "甲方");
        JsonObject asker = user("13840000111", "钱二");
        JsonObject other = user("13840000112", "孙三");
        signIn("13840000112");
        // A request from a third user is sent first, so the asked user later sees two requests,
        // one to accept and one to delete.
        sendRequest(asked, "");
        signIn("13840000111");
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.editText_search)).setText("13840000110");
        add.findViewById(R.id.textView_search).performClick();
        ListView found = add.findViewById(R.id.listView);
        // Searching by mobile should find exactly one user row.
        waitFor(() -> found.getAdapter() != null && found.getChildCount() == 1);
        assertEquals("甲方", ((TextView) found.getChildAt(0).findViewById(R.id.textView_name)).getText().toString());
        found.getChildAt(0).findViewById(R.id.textView_add_friends).performClick();
        Intent ensure = shadowOf(add).getNextStartedActivity();
        // The add button starts the confirm screen with the target's uid. The test then builds its
        // own confirm screen through sendRequest.
        assertEquals(Store.text(asked, "uid"), ensure.getStringExtra("to_uid"));
        AddFriendsEnsureActivity sent = sendRequest(asked, "我是钱二");
        assertTrue(sent.isFinishing());
        assertEquals("发送加好友成功", ShadowToast.getTextOfLatestToast());
        AddFriendsEnsureActivity again = sendRequest(asked, "再加一次");
        // A second request to the same user is refused, and the button label changes to show it.
        assertEquals("已申请，不能重复添加", ShadowToast.getTextOfLatestToast());
        assertEquals("已申请", ((TextView) again.findViewById(R.id.button_complete)).getText().toString());

        signIn("13840000110");
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // Here the later request is listed first, and row 0 shows the note sent with it.
        assertEquals(Arrays.asList("钱二", "孙三"), nicks(list));
        assertEquals("我是钱二", ((TextView) list.getChildAt(0).findViewById(R.id.text_location)).getText().toString());
        list.getChildAt(0).findViewById(R.id.textView_accept).performClick();
        waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已添加", ((TextView) list.getChildAt(0).findViewById(R.id.textView_accept)).getText().toString());
        // Accepting writes friendship rows in both directions, so both checks are needed.
        assertTrue(backend().store.where("friends", "uid", Store.text(asked, "uid")).stream().anyMatch(f -> Store.text(f, "friend_uid").equals(Store.text(asker, "uid"))));
        assertTrue(backend().store.where("friends", "uid", Store.text(asker, "uid")).stream().anyMatch(f -> Store.text(f, "friend_uid").equals(Store.text(asked, "uid"))));

        // The long click is fired through the listener directly. The delete popup is then taken as
        // the application's latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.textView_left).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("钱二"), nicks(list));
        // Deleting removes the third user's request row from the store and closes the popup.
        assertNull(backend().store.find("friend_requests", "from_uid", Store.text(other, "uid")));
        assertTrue(!popup.isShowing());
    }

    /** Sends a friend request to the user from AddFriendsEnsureActivity, as the signed-in user. */
    private static AddFriendsEnsureActivity sendRequest(JsonObject to, String note) {
        Intent intent = new Intent().putExtra("to_uid", Store.text(to, "uid"));
        AddFriendsEnsureActivity ensure = Robolectric.buildActivity(AddFriendsEnsureActivity.class, intent).setup().get();
        ((EditText) ensure.findViewById(R.id.editText_notes)).setText(note);
        // Clearing earlier toasts means the wait below ends only on a toast raised by this press.
        ShadowToast.reset();
        ensure.findViewById(R.id.button_complete).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ensure;
    }
}
