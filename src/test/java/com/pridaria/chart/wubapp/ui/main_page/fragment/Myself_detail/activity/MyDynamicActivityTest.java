/*
 * Tests the list of the signed-in user's own moments: liking, commenting through
 * MultiplyAlterActivity, and deleting until the list is empty. moment() writes rows straight into
 * the store, and tap() clicks a child of a freshly built row view.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.DynamicListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyDynamicActivityTest extends AppTest {

    private static void moment(String uid, String content) {
        JsonObject moment = new JsonObject();
        moment.addProperty("uid", uid);
        moment.addProperty("content", content);
        moment.addProperty("imgs", "");
        moment.addProperty("address", "北京");
        // create_time is in seconds, taken from the current clock.
        moment.addProperty("create_time", System.currentTimeMillis() / 1000);
        backend().store.insert("moments", moment);
    }

    /** Taps a view of the row showing the moment at position. */
    private static void tap(ListView list, int position, int id) {
        // A new row view is requested with no convertView, so the click reaches the listener the
        // adapter sets while building the row.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void myMomentsAreListedLikedCommentedAndDeleted() throws Exception {
        String uid = Store.text(signIn("13860000801"), "uid");
        moment(uid, "第一条");
        moment(uid, "第二条");
        // The moment from another uid must not be listed, so the expected count of 2 covers only
        // the signed-in user's moments.
        moment("88888", "别人的");
        MyDynamicActivity screen = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Item 0 is the moment inserted second, so the newer one is expected first.
        DynamicListData newest = (DynamicListData) list.getAdapter().getItem(0);
        assertEquals("第二条", newest.getContent());

        tap(list, 0, R.id.imageView_zan);
        // The like count is held as a string, hence the comparison with "1".
        waitFor(() -> "1".equals(newest.getLikes()));
        assertEquals(1, backend().store.where("moment_likes", "moment_id", newest.getId()).size());

        tap(list, 0, R.id.imageView_comment);
        // The comment screen is opened for a result, and that result is handed back to the list
        // screen by hand with receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        MultiplyAlterActivity alter = Robolectric.buildActivity(MultiplyAlterActivity.class, ask.intent).setup().get();
        ((EditText) alter.findViewById(R.id.editText_input)).setText("好");
        alter.findViewById(R.id.button_complete).performClick();
        shadowOf(screen).receiveResult(ask.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        waitFor(() -> ((DynamicListData) list.getAdapter().getItem(0)).getComments().size() == 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好", Store.text(backend().store.find("moment_comments", "moment_id", newest.getId()), "content"));

        // Deleting the only other moment leaves one row; deleting the last empties the list, which
        // must show the no-data toast and the status text.
        tap(list, 0, R.id.textView_delete);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(list, 0, R.id.textView_delete);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend().store.where("moments", "uid", uid).size());
        assertEquals("这个人太懒，什么都没留下``", ((TextView) screen.findViewById(R.id.textView_network_status)).getText().toString());
        // Loading more on an empty list only shows the end-of-list toast.
        pull(screen.findViewById(R.id.pull_refresh_grid), true);
        assertEquals("没有更多内容啦", ShadowToast.getTextOfLatestToast());
    }
}
