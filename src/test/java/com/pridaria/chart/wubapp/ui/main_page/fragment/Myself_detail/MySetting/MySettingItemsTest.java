/*
 * Walks the settings screen rows. The hide row answers with a toast, and About shows the app
 * version. Clean empties both the files under the cache directory and Fresco's disk cache while a
 * popup shows. Change-password opens ResetPasswordActivity marked as coming from settings.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MySetting;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.login_page.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySettingItemsTest extends AppTest {

    @Test
    public void settingsOpenAboutClearTheCacheAndChangeThePassword() throws Exception {
        signIn("13860000501");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.relativeLayout_hide).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.relativeLayout_about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("版本 " + BaseApplication.newInstance().getVersion(), ((TextView) aboutUs.findViewById(R.id.textView_version)).getText().toString());

        // A plain file under the cache directory and a picture in Fresco's disk cache are both
        // prepared, so the clean row can be seen to remove each.
        File cached = new File(settings.getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "a".getBytes());
        Uri picture = Uri.parse("http://api.app.example/uploads/cached16.png");
        // The backend serves the bytes of R.mipmap.save at this path, so the prefetch has a real
        // image to cache.
        backend().store.files.put("/uploads/cached16.png", settings.getResources().openRawResource(R.mipmap.save).readAllBytes());
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(picture), null);
        waitFor(() -> inDiskCache(picture));
        settings.findViewById(R.id.relativeLayout_clean).performClick();
        PopupWindow cleaning = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(cleaning.isShowing());
        // The cache file is gone as soon as the row is tapped; the Fresco entry disappears later,
        // so that check waits.
        assertFalse(cached.exists());
        waitFor(() -> !inDiskCache(picture));
        // Advancing the main looper by one second lets the cleaning popup close on its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(cleaning.isShowing());

        settings.findViewById(R.id.relativeLayout_alter_password).performClick();
        Intent password = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), password.getComponent().getClassName());
        // The "self" extra is "setting" when the password screen is opened from here.
        assertEquals("setting", password.getStringExtra("self"));
    }

    /** Whether Fresco's disk cache holds the picture, asked of the disk (its index fills in the background). */
    private static boolean inDiskCache(Uri picture) {
        // The query is asynchronous and returns a DataSource, so the result is read only once it
        // has finished.
        DataSource<Boolean> found = Fresco.getImagePipeline().isInDiskCache(picture);
        waitFor(found::isFinished);
        return Boolean.TRUE.equals(found.getResult());
    }
}
