/*
 * Exercises the messages tab (ctv2) of MainActivity together with the IM kit's conversation list
 * and chat screens. Users and friendships are created through the statically imported helpers.
 * Each test enters through messageTab, which keeps the activity controller so the activity can
 * later be paused and resumed. The other side of a chat is checked by building a second
 * ChattingActivity from an IM kit instance opened for the other user's im_uid.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.ConversationListFragment;
import com.alibaba.mobileim.YWAPI;
import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.PostDynamicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.activity.MessageChoiceActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.Friend_fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends AppTest {

    /**
     * Set by messageTab. It is used to pause and resume the activity around reading a
     * conversation.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity messageTab(String mobile) {
        signIn(mobile);
        controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.ctv2).performClick();
        // The conversation list is attached only after the tab switch, so the test waits for it
        // before going on.
        waitFor(() -> fragment(main, ConversationListFragment.class) != null);
        return main;
    }

    @Test
    public void aMessageToAFriendShowsInTheConversationsOfBothSides() {
        JsonObject friend = user("13840000002", "王小五");
        JsonObject me = user("13840000001", "李小四");
        // The friendship puts the friend in the friend list, at row 0.
        befriend(me, friend);
        MainActivity main = messageTab("13840000001");
        MessageFragment message = fragment(main, MessageFragment.class);
        find(message, R.id.relativeLayout_friends).performClick();
        waitFor(() -> fragment(main, Friend_fragment.class) != null);
        ListView friends = (ListView) find(fragment(main, Friend_fragment.class), R.id.listView_message);
        // The adapter is set only once the friend list has loaded, so the click waits for it.
        waitFor(() -> friends.getAdapter() != null);
        friends.performItemClick(null, 0, 0);
        ChattingActivity chat = chat(main);
        send(chat, "你好");
        // Chat lines read "<sender im_uid>: <text>".
        assertEquals(Collections.singletonList(Store.text(me, "im_uid") + ": 你好"), messages(chat));

        find(message, R.id.relativeLayout_message).performClick();
        waitFor(() -> true);
        ListView conversations = (ListView) fragment(main, ConversationListFragment.class).getView();
        // Conversation rows read "<peer im_uid>", a newline, then the last message.
        assertEquals(Collections.singletonList(Store.text(friend, "im_uid") + "\n你好"), rows(conversations));
        // the friend's side
        ChattingActivity other = Robolectric.buildActivity(ChattingActivity.class, YWAPI.getIMKitInstance(Store.text(friend, "im_uid"), "")
                .getChattingActivityIntent(Store.text(me, "im_uid"), "")).setup().get();
        // Both sides of the chat hold the same message list.
        assertEquals(messages(chat), messages(other));
    }

    @Test
    public void aMessageFromAnotherUserShowsTheUnreadBadgeAndReadingItHidesIt() {
        // No friendship is set up, yet messages from this user still raise the badge.
        JsonObject friend = user("13880116002", "赵小六");
        JsonObject me = user("13880116001", "钱小七");
        MainActivity main = messageTab("13880116001");
        TextView badge = main.findViewById(R.id.textView_unread);
        assertEquals(View.GONE, badge.getVisibility());
        ChattingActivity other = Robolectric.buildActivity(ChattingActivity.class, YWAPI.getIMKitInstance(Store.text(friend, "im_uid"), "")
                .getChattingActivityIntent(Store.text(me, "im_uid"), "")).setup().get();
        send(other, "在吗");
        send(other, "回个话");
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the unread count: two sends give "2".
        assertEquals("2", badge.getText().toString());

        // The conversation is opened while the activity is paused, and the badge is checked only
        // after resume, once both messages have been read.
        controller.pause();
        ((ListView) fragment(main, ConversationListFragment.class).getView()).performItemClick(null, 0, 0);
        assertEquals(2, messages(chat(main)).size());
        controller.resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void postAndFilterShortcutsOpenTheirScreens() {
        MainActivity main = messageTab("13840000003");
        MessageFragment message = fragment(main, MessageFragment.class);
        find(message, R.id.iv_post).performClick();
        // iv_post opens PostDynamicActivity and tv_filter opens MessageChoiceActivity.
        assertEquals(PostDynamicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find(message, R.id.tv_filter).performClick();
        assertEquals(MessageChoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
