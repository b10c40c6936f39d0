package com.pridaria.chart.wubapp.ui.main_page.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.mobileim.ChattingActivity;
import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.UserApi;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the message-tab tests: users and friendships in the backend, fragments, chat screens. */
public final class MessageTests {

    /** The user with this mobile, made with this name when new. */
    public static JsonObject user(String mobile, String name) {
        Store store = AppTest.backend().store;
        synchronized (store) {
            JsonObject user = store.find("users", "mobile", mobile);
            return user != null ? user : UserApi.newUser(store, mobile, "123456", name, "F", "军嫂");
        }
    }

    /** Makes the two users friends in the backend, as an accepted request does. */
    public static void befriend(JsonObject a, JsonObject b) {
        Store store = AppTest.backend().store;
        synchronized (store) {
            for (JsonObject[] pair : new JsonObject[][]{{a, b}, {b, a}}) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", Store.text(pair[0], "uid"));
                row.addProperty("friend_uid", Store.text(pair[1], "uid"));
                store.insert("friends", row);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** Opens the chat screen the activity started last. */
    public static ChattingActivity chat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /** Types the text into the chat screen and sends it. */
    public static void send(ChattingActivity chat, String text) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        bar = (ViewGroup) bar.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        ((Button) bar.getChildAt(1)).performClick();
    }

    /** The rows of the chat screen's message list. */
    public static List<String> messages(ChattingActivity chat) {
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        return rows((AdapterView<?>) root.getChildAt(0));
    }

    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    public static View find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }
}
