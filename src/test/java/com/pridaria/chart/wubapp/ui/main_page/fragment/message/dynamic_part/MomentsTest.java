/*
 * Robolectric tests of the moments list reached from the message tab. momentsTab signs in, opens
 * MainActivity, switches to the message tab, opens the moments fragment and keeps main. The
 * editor, filter and post screens are started for a result through main, and the tests feed their
 * results back to it by hand. Moments, friendships and comments are seeded straight into the
 * backend store. Rows are read through the adapter with header views skipped. The tests cover
 * filtering by kind, posting with pictures and opening their preview, and likes, comments, replies
 * and deletion of one's own moment.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.MultiplyAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.MessageFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.PostDynamicActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.activity.MessageChoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;
import backend.UserApi;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreviewActivity;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentsTest extends AppTest {

    /**
     * Set by momentsTab. write and filter read the intents started on it, so they only work once
     * momentsTab has run.
     */
    private MainActivity main;

    private Dynamic_Fragment2 momentsTab(String mobile) {
        signIn(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv2).performClick();
        waitFor(() -> fragment(main, MessageFragment.class) != null);
        // Clears the toasts left by the screens opened so far, so the empty-list toast awaited in
        // the posting test comes from the moments list.
        ShadowToast.reset();
        find(fragment(main, MessageFragment.class), R.id.relativeLayout_dynamic).performClick();
        waitFor(() -> fragment(main, Dynamic_Fragment2.class) != null);
        return fragment(main, Dynamic_Fragment2.class);
    }

    private static ListView list(Dynamic_Fragment2 moments) {
        return ((PullToRefreshListView) find(moments, R.id.listView)).getRefreshableView();
    }

    /** Moment row i as the list binds it. */
    private static View row(Dynamic_Fragment2 moments, int i) {
        ListView list = list(moments);
        // Binds a fresh view at i plus the header count, so i counts moments only; for example,
        // with one header, moment 0 is adapter position 1.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(Dynamic_Fragment2 moments) {
        ListView list = list(moments);
        // A list with no adapter yet counts as zero, so waitFor can poll before the first load.
        // For example, one header, two moments and no footer give 3 - 1 - 0 = 2.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static JsonObject moment(JsonObject author, String content, String imgs) {
        JsonObject moment = new JsonObject();
        moment.addProperty("uid", Store.text(author, "uid"));
        moment.addProperty("content", content);
        moment.addProperty("imgs", imgs);
        // Every seeded moment gets the same timestamp. insert returns the stored row, and the
        // tests take its id from it.
        moment.addProperty("create_time", 1700000000L);
        return backend().store.insert("moments", moment);
    }

    /** Types the text into the editor the screen opened for result and hands the result back. */
    private void write(String text) {
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        MultiplyAlterActivity alter = Robolectric.buildActivity(MultiplyAlterActivity.class, editor.intent).setup().get();
        ((EditText) alter.findViewById(R.id.editText_input)).setText(text);
        alter.findViewById(R.id.button_complete).performClick();
        // Resets the toasts before the result is handed back, so the later wait for 评论成功 only
        // matches the toast this comment causes.
        ShadowToast.reset();
        shadowOf(main).receiveResult(editor.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
    }

    /** Picks row i on the screen the filter opens and goes back, as the user does. */
    private void filter(int i) {
        // The filter button sits on the message fragment, not the moments fragment. Row i is
        // chosen, and the back button then returns the choice as the result.
        find(fragment(main, MessageFragment.class), R.id.tv_filter).performClick();
        ShadowActivity.IntentForResult choosing = shadowOf(main).getNextStartedActivityForResult();
        MessageChoiceActivity choice = Robolectric.buildActivity(MessageChoiceActivity.class, choosing.intent).setup().get();
        ((ListView) choice.findViewById(R.id.listView)).performItemClick(null, i, 0);
        choice.findViewById(R.id.imageView_back).performClick();
        shadowOf(main).receiveResult(choosing.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    @Test
    public void theFilterShowsOnlyTheChosenKindAndAllShowsEveryMomentAgain() {
        JsonObject me = user("13880116011", "周军嫂");
        JsonObject friend;
        synchronized (backend().store) {
            // Made with newUser as a 军人 user, because user() always creates a 军嫂 user. The two
            // moments then belong to different kinds.
            friend = UserApi.newUser(backend().store, "13880116012", "123456", "吴军人", "M", "军人");
        }
        befriend(me, friend);
        moment(me, "军嫂的动态", "");
        moment(friend, "军人的动态", "");
        Dynamic_Fragment2 moments = momentsTab("13880116011");
        waitFor(() -> count(moments) == 2);
        // Choice 5 leaves only the 军嫂 moment, choice 1 only the 军人 moment, and choice 0 shows both
        // again.
        filter(5);
        waitFor(() -> count(moments) == 1);
        assertEquals("军嫂的动态", text(row(moments, 0), R.id.textView_introduce));
        filter(1);
        // Waits on the text rather than the count, because the count is already 1 before the list
        // switches to the other moment.
        waitFor(() -> text(row(moments, 0), R.id.textView_introduce).equals("军人的动态"));
        assertEquals(1, count(moments));
        filter(0);
        waitFor(() -> count(moments) == 2);
    }

    @Test
    public void aMomentIsPostedWithTextAndPicturesAndTheyOpenFullScreen() throws Exception {
        Dynamic_Fragment2 moments = momentsTab("13840000301");
        // The new user has no moments yet, so the list shows the empty-data toast before anything
        // is posted.
        waitFor(() -> "暂无动态数据".equals(ShadowToast.getTextOfLatestToast()));
        find(moments, R.id.imageView_post).performClick();
        ShadowActivity.IntentForResult posting = shadowOf(main).getNextStartedActivityForResult();
        PostDynamicActivity post = Robolectric.buildActivity(PostDynamicActivity.class, posting.intent).setup().get();
        ((GridView) post.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            picked.add(file.getPath());
        }
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        ((EditText) post.findViewById(R.id.editText_content)).setText("今天训练");
        post.findViewById(R.id.textView_post).performClick();
        waitFor(post::isFinishing);
        // The post screen finishes with result code 600. The same code is later handed to main to
        // produce the success toast and the reload.
        assertEquals(600, shadowOf(post).getResultCode());
        JsonObject saved = backend().store.find("moments", "content", "今天训练");
        // imgs holds the upload paths separated by commas, in pick order, so the second path's
        // stored bytes must be those of b.jpg.
        String[] imgs = Store.text(saved, "imgs").split(",");
        assertArrayEquals("b.jpg".getBytes(), backend().store.files.get(imgs[1]));

        shadowOf(main).receiveResult(posting.intent, 600, null);
        assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> count(moments) == 1);
        View row = row(moments, 0);
        assertEquals("今天训练", text(row, R.id.textView_introduce));
        assertEquals("暂无", text(row, R.id.textView_friend_location));
        // The signed-in user's own moment shows the delete button; the friend's moment in the next
        // test hides it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.textView_delete).getVisibility());
        RecyclerView pictures = row.findViewById(R.id.recyclerView_pic);
        // Builds and binds a holder for picture position 1 directly, without laying the list out.
        RecyclerView.ViewHolder second = pictures.getAdapter().createViewHolder(pictures, 0);
        pictures.getAdapter().bindViewHolder(second, 1);
        // Drains the intents started so far, so the next one read is the preview started by the
        // click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before
        }
        second.itemView.findViewById(R.id.simpleDraweeView_pic).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives every picture as a full URL, the host prefix plus each stored path
        // in order, even though the second picture was the one tapped.
        assertEquals(Arrays.asList("http://api.app.example" + imgs[0], "http://api.app.example" + imgs[1]),
                preview.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
    }

    @Test
    public void likesCommentsRepliesAndDeletingOnesOwn() {
        JsonObject me = user("13840000311", "许我");
        JsonObject friend = user("13840000312", "何友");
        befriend(me, friend);
        JsonObject theirs = moment(friend, "朋友的动态", "");
        moment(me, "我的动态", "");
        JsonObject comment = new JsonObject();
        comment.addProperty("moment_id", Store.text(theirs, "id"));
        comment.addProperty("uid", Store.text(friend, "uid"));
        comment.addProperty("content", "沙发");
        // reply_id and root_id of 0 make this a top-level comment by the friend.
        comment.addProperty("reply_id", 0);
        comment.addProperty("root_id", 0);
        backend().store.insert("moment_comments", comment);
        Dynamic_Fragment2 moments = momentsTab("13840000311");
        waitFor(() -> count(moments) == 2);
        // The user's own moment is row 0. The friend's moment is row 1 and has its delete button
        // hidden.
        assertEquals("我的动态", text(row(moments, 0), R.id.textView_introduce));
        View theirRow = row(moments, 1);
        assertEquals(View.GONE, theirRow.findViewById(R.id.textView_delete).getVisibility());

        // Liking toggles. The count reaches 1 with a like row carrying the user's uid, and a
        // second tap removes the row and brings the count back to 0. row() rebinds the view each
        // time, so the fresh counts are read.
        theirRow.findViewById(R.id.imageView_zan).performClick();
        waitFor(() -> text(row(moments, 1), R.id.textView_zan_count).equals("1"));
        assertEquals(Store.text(me, "uid"), Store.text(backend().store.find("moment_likes", "moment_id", Store.text(theirs, "id")), "uid"));
        row(moments, 1).findViewById(R.id.imageView_zan).performClick();
        waitFor(() -> text(row(moments, 1), R.id.textView_zan_count).equals("0"));
        assertNull(backend().store.find("moment_likes", "moment_id", Store.text(theirs, "id")));

        row(moments, 1).findViewById(R.id.imageView_comment).performClick();
        write("真好");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the comment there are two: the seeded comment and the new one.
        waitFor(() -> ((ListView) row(moments, 1).findViewById(R.id.listView_comments)).getAdapter().getCount() == 2);
        ListView comments = row(moments, 1).findViewById(R.id.listView_comments);
        // Tapping comment 0, the friend's seeded comment, opens the editor for a reply to it.
        comments.performItemClick(null, 0, 0);
        write("谢谢");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ((ListView) row(moments, 1).findViewById(R.id.listView_comments)).getAdapter().getCount() == 3);
        comments = row(moments, 1).findViewById(R.id.listView_comments);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = text(comments.getAdapter().getView(i, null, comments), R.id.textView_name);
        }
        // The reply sits right under the comment it answers and is labelled with both names, so it
        // comes before the top-level comment written earlier.
        assertArrayEquals(new String[]{"何友: 沙发", "许我回复何友: 谢谢", "许我: 真好"}, shown);

        // Deleting the user's own moment at row 0 moves the friend's moment up to row 0 and
        // removes the row from the store.
        row(moments, 0).findViewById(R.id.textView_delete).performClick();
        waitFor(() -> count(moments) == 1);
        assertEquals("朋友的动态", text(row(moments, 0), R.id.textView_introduce));
        assertNull(backend().store.find("moments", "content", "我的动态"));
    }
}
