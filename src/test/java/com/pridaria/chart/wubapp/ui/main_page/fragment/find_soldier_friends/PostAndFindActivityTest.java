/*
 * Robolectric tests of the publish flow for find posts. setUp registers the fake media-store
 * provider Media under MediaStore.AUTHORITY. The helpers fill each form row by tapping it,
 * building the screen it starts for a result (text editor, address screen, camera or gallery) and
 * feeding that screen's result back into the PostAndFindActivity held in the post field. The first
 * test publishes from the main screen's discover tab, then checks the saved row and the grid. The
 * second walks the validation toasts of the fourth form page and checks that a cancelled shot
 * uploads nothing.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.AddCompanyAddressActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment.PostFindFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment.PostFindFragment4;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

import static com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragmentTest.cell;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragmentTest.discoverTab;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragmentTest.grid;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragmentTest.post;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.fragment;
import static com.pridaria.chart.wubapp.ui.main_page.fragment.message.MessageTests.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PostAndFindActivityTest extends AppTest {

    /**
     * The screen under test. receive, type, address, shoot and pick all read its started intents
     * and deliver results to it, so each test must assign it before calling any of them.
     */
    private PostAndFindActivity post;

    /** The phone's media store: a file given to the camera is scanned as itself; the gallery holds one picture. */
    public static class Media extends ContentProvider {
        /**
         * The path the gallery query hands back. pick() sets it and writes the file before it
         * delivers the gallery result.
         */
        static File picture;

        /**
         * Whatever method is asked for, the reply carries EXTRA_STREAM as a file URI of the path
         * passed in arg, so a file handed over resolves back to itself.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, yields one row holding the picture path.
            // The caller's projection becomes the column names, so it must name exactly one column
            // or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registers Media before each test, so the app's queries and calls on the media-store
        // authority reach it rather than an empty resolver.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private static ListView rows(Fragment form) {
        return form.getView().findViewById(R.id.listView);
    }

    private static String row(Fragment form, int i) {
        // The value a row shows is getGetCompany_content of its adapter item. This is what the
        // tests compare with typed text or use as the stored file key.
        return ((IndustryData) rows(form).getAdapter().getItem(i)).getGetCompany_content();
    }

    /**
     * Plays the part of the system: the answering screen's result code and intent are delivered to
     * post for the request that started it.
     */
    private void receive(ShadowActivity.IntentForResult asked, Activity answering) {
        shadowOf(post).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    /** Taps the text row and types the text into the editor it opens. */
    private void type(Fragment form, int i, String text) {
        // Only the position is meaningful to this click; the view is null and the id is 0.
        rows(form).performItemClick(null, i, 0);
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        SingleLineAlterActivity editor = Robolectric.buildActivity(SingleLineAlterActivity.class, asked.intent).setup().get();
        ((EditText) editor.findViewById(R.id.editText_alter)).setText(text);
        editor.findViewById(R.id.button_ensure).performClick();
        receive(asked, editor);
    }

    /** Taps the address row and writes the address on the screen it opens (position from the location stand-in). */
    private void address(Fragment form, int i, String text) {
        rows(form).performItemClick(null, i, 0);
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        AddCompanyAddressActivity picker = Robolectric.buildActivity(AddCompanyAddressActivity.class, asked.intent).setup().get();
        waitFor(() -> true);
        ((EditText) picker.findViewById(R.id.editText_address)).setText(text);
        picker.findViewById(R.id.textView_finish).performClick();
        receive(asked, picker);
    }

    /** Taps the cover row, then 拍照; the camera writes the picture (or is cancelled); returns the picture. */
    private byte[] shoot(Fragment form, int i, int result) throws Exception {
        rows(form).performItemClick(null, i, 0);
        // The cover row opens a popup, and its shot item starts the camera for a result with an
        // EXTRA_OUTPUT URI.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_shot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        // nanoTime makes the bytes unique per call, so assertArrayEquals proves that this very
        // shot, and not an older file, is the one uploaded.
        byte[] picture = ("shot " + System.nanoTime()).getBytes();
        // The file is written at the path the screen gave the camera only on RESULT_OK. On a
        // cancel nothing is written, yet the bytes are still returned.
        if (result == Activity.RESULT_OK) {
            Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
        }
        // The camera result carries no intent, so the screen has to read back the file it named
        // itself.
        shadowOf(post).receiveResult(camera.intent, result, null);
        return picture;
    }

    /** Taps the cover row, then 从相册选择, and picks a picture in the gallery; returns the picture. */
    private byte[] pick(Fragment form, int i) throws Exception {
        rows(form).performItemClick(null, i, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_from_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(post).getNextStartedActivityForResult();
        // This must be set before the result is delivered, because the gallery's content URI is
        // resolved through Media.query, which returns this path.
        Media.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        Files.write(Media.picture.toPath(), "gallery picture".getBytes());
        // The content URI sent back is fixed. Media ignores it and answers with picture whatever
        // the URI is.
        shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return "gallery picture".getBytes();
    }

    /**
     * Counts the upload rows tagged with this device's id. The second test compares the count
     * before and after, so the cancelled shot must add none and the gallery pick exactly one.
     */
    private static int uploads() {
        return backend().store.where("uploads", "device", BaseApplication.newInstance().getDevice_id()).size();
    }

    @Test
    public void aComradeIsSoughtWithNameContactAddressAndShotCoverAndTheGridShowsThePostFirst() throws Exception {
        // An older post by another user already exists, so the final check that the new post fills
        // grid cell 0 shows it is placed ahead of that post.
        post(user("13850000021", "吴战友"), "旧的帖子");
        String uid = Store.text(signIn("13850000022"), "uid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = discoverTab(main);
        find.getView().findViewById(R.id.imageView_add).performClick();
        ShadowActivity.IntentForResult publishing = shadowOf(main).getNextStartedActivityForResult();
        // Built from the intent the add button started on main, so its result can later be routed
        // back to main for the same request.
        post = Robolectric.buildActivity(PostAndFindActivity.class, publishing.intent).setup().get();
        Fragment form = fragment(post, PostFindFragment.class);
        type(form, 0, "冯大山");
        type(form, 1, "13850000099");
        address(form, 2, "北京市朝阳区");
        assertEquals("北京市朝阳区", row(form, 2));
        byte[] picture = shoot(form, 3, Activity.RESULT_OK);
        // The upload finishes asynchronously. Once it does, the cover row holds the file key, and
        // the store's files map holds the shot bytes under that key.
        waitFor(() -> !row(form, 3).isEmpty());
        assertArrayEquals(picture, backend().store.files.get(row(form, 3)));
        ((EditText) form.getView().findViewById(R.id.editText_introduce)).setText("寻找当年一个连的战友");
        form.getView().findViewById(R.id.button_post).performClick();
        waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject saved = backend().store.find("posts", "describe", "寻找当年一个连的战友");
        assertEquals(uid, Store.text(saved, "uid"));
        // The first pager page saves kind "1" and type 找战友; the second test shows that page 3
        // saves type 其他.
        assertEquals("1", Store.text(saved, "kind"));
        assertEquals("找战友", Store.text(saved, "type"));
        assertEquals("冯大山", Store.text(saved, "name"));
        assertEquals("13850000099", Store.text(saved, "mobile"));
        assertEquals("北京市朝阳区", Store.text(saved, "address"));
        // The test never types lng_lat; the saved value is compared as the position the address
        // screen supplied.
        assertEquals("116.404,39.915", Store.text(saved, "lng_lat"));
        assertEquals(row(form, 3), Store.text(saved, "picture"));
        // Passing post's result code back to main for the original request is what the grid then
        // waits on to show the new post.
        shadowOf(main).receiveResult(publishing.intent, shadowOf(post).getResultCode(), null);
        waitFor(() -> grid(find).getAdapter().getCount() > 0);
        assertEquals("寻找当年一个连的战友", cell(find, 0, R.id.textView_title_introduce));
    }

    @Test
    public void emptyRowsABadPhoneAndAnEmptyNeedAreRefusedAndACancelledShotUploadsNothing() throws Exception {
        signIn("13850000023");
        post = Robolectric.buildActivity(PostAndFindActivity.class).setup().get();
        ((ViewPager) post.findViewById(R.id.viewpager)).setCurrentItem(3);
        Fragment form = fragment(post, PostFindFragment4.class);
        // With every row empty, the first refusal names the contact row.
        form.getView().findViewById(R.id.button_post).performClick();
        assertEquals("请完善和我联系", ShadowToast.getTextOfLatestToast());
        rows(form).performItemClick(null, 0, 0);
        SingleLineAlterActivity editor = Robolectric.buildActivity(SingleLineAlterActivity.class,
                shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) editor.findViewById(R.id.editText_alter)).setText("12345");
        editor.findViewById(R.id.button_ensure).performClick();
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        type(form, 0, "13850000098");
        address(form, 1, "天津市");
        // Counted after the address row, so only the cover steps below can change the number.
        int uploads = uploads();
        // A cancelled shot leaves the cover row empty, so posting is refused with the cover toast
        // and the upload count stays the same.
        shoot(form, 2, Activity.RESULT_CANCELED);
        form.getView().findViewById(R.id.button_post).performClick();
        assertEquals("请完善添加封面", ShadowToast.getTextOfLatestToast());
        byte[] picture = pick(form, 2);
        waitFor(() -> !row(form, 2).isEmpty());
        assertEquals(uploads + 1, uploads());
        assertArrayEquals(picture, backend().store.files.get(row(form, 2)));
        // With the contact, address and cover filled, an empty need text is the next refusal.
        form.getView().findViewById(R.id.button_post).performClick();
        assertEquals("请填写需求", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.editText_introduce)).setText("出一辆自行车");
        form.getView().findViewById(R.id.button_post).performClick();
        waitFor(post::isFinishing);
        // Publishing from page 3 stores type 其他.
        assertEquals("其他", Store.text(backend().store.find("posts", "describe", "出一辆自行车"), "type"));
    }
}
