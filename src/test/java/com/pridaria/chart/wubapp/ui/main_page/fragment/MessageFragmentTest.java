package com.pridaria.chart.wubapp.ui.main_page.fragment;

import android.widget.ListView;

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

import java.util.Collections;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends AppTest {

    private MainActivity messageTab(String mobile) {
        signIn(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv2).performClick();
        waitFor(() -> fragment(main, ConversationListFragment.class) != null);
        return main;
    }

    @Test
    public void aMessageToAFriendShowsInTheConversationsOfBothSides() {
        JsonObject friend = user("13840000002", "王小五");
        JsonObject me = user("13840000001", "李小四");
        befriend(me, friend);
        MainActivity main = messageTab("13840000001");
        MessageFragment message = fragment(main, MessageFragment.class);
        find(message, R.id.relativeLayout_friends).performClick();
        waitFor(() -> fragment(main, Friend_fragment.class) != null);
        ListView friends = (ListView) find(fragment(main, Friend_fragment.class), R.id.listView_message);
        waitFor(() -> friends.getAdapter() != null);
        friends.performItemClick(null, 0, 0);
        ChattingActivity chat = chat(main);
        send(chat, "你好");
        assertEquals(Collections.singletonList(Store.text(me, "im_uid") + ": 你好"), messages(chat));

        find(message, R.id.relativeLayout_message).performClick();
        waitFor(() -> true);
        ListView conversations = (ListView) fragment(main, ConversationListFragment.class).getView();
        assertEquals(Collections.singletonList(Store.text(friend, "im_uid") + "\n你好"), rows(conversations));
        // the friend's side
        ChattingActivity other = Robolectric.buildActivity(ChattingActivity.class, YWAPI.getIMKitInstance(Store.text(friend, "im_uid"), "")
                .getChattingActivityIntent(Store.text(me, "im_uid"), "")).setup().get();
        assertEquals(messages(chat), messages(other));
    }

    @Test
    public void postAndFilterShortcutsOpenTheirScreens() {
        MainActivity main = messageTab("13840000003");
        MessageFragment message = fragment(main, MessageFragment.class);
        find(message, R.id.iv_post).performClick();
        assertEquals(PostDynamicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find(message, R.id.tv_filter).performClick();
        assertEquals(MessageChoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
