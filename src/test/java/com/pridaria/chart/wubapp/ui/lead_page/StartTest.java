package com.pridaria.chart.wubapp.ui.lead_page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.lead_page.activity.GuideActivity;
import com.pridaria.chart.wubapp.ui.lead_page.activity.LaunchActivity;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.ExerciseFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: LaunchActivity → GuideActivity → MainActivity, saving a picture of each screen in
 * target/screens (the README's start command runs this class).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenMainLaterRunsSkipIt() throws Exception {
        started();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        save(launch, "1-launch");
        // Runs past the launch delay so the next activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        save(guide, "2-guide");
        ViewPager pager = guide.findViewById(R.id.viewpagerLead);
        // Index 2 is the guide's last page, where the enter button is used.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        save(guide, "3-guide-last");
        guide.findViewById(R.id.btn_enter).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The guide closes itself after opening the main screen.
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen's first fragment must be the exercise page.
        waitFor(() -> main.getSupportFragmentManager().getFragments().get(0) instanceof ExerciseFragment2);
        // the banner's and the category tiles' placeholder pictures from the backend show
        waitFor(() -> shown(main.findViewById(R.id.convenientBanner)) && shown(main.findViewById(R.id.simpleDraweeView_pic1))
                && shown(main.findViewById(R.id.simpleDraweeView_pic9)));
        // Keeps the looper running for two seconds, so a failure in any thread would close the
        // screen before the check below.
        runOn();
        assertFalse(main.isFinishing());
        save(main, "4-main");

        // a later start goes from the guide straight on to MainActivity
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // A guide opened on a later start finishes at once and goes straight to the main screen.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relaunchOverARunningTaskOpensNoSecondGuide() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcher);
        // This must be set before setup, so that onCreate sees the activity is not the task root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        LaunchActivity launch = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // A launcher intent over a running task just closes the new launch screen.
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void backDuringTheDelayOpensNoGuide() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Back before the delay ends must cancel the pending move to the guide.
        launch.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void lockedTabsAskForLoginUntilLoggedIn() {
        started();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv3).performClick();
        ShadowIntent login = new ShadowIntent(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(LoginActivity.class.getName(), login.className);
        // The login screen is started for result with request code 6000.
        assertEquals(6000, login.requestCode);
        // Drains the same start from the plain started-activity queue, so the later null check
        // sees only new starts.
        shadowOf(main).getNextStartedActivity();

        signIn("13870000001");
        main.findViewById(R.id.ctv3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // After login, the same tab opens no activity and shows the brand fragment.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BrandFragment && f.isVisible()));
    }

    /**
     * Keeps the started class name and request code of an activity started for result.
     */
    private static class ShadowIntent {
        final String className;
        final int requestCode;

        ShadowIntent(org.robolectric.shadows.ShadowActivity.IntentForResult result) {
            className = result.intent.getComponent().getClassName();
            requestCode = result.requestCode;
        }
    }

    /** Whether the view is, or holds, a picture view showing its picture. */
    private static boolean shown(View view) {
        // A picture view counts once its hierarchy has an image set.
        if (view instanceof SimpleDraweeView) {
            return ((SimpleDraweeView) view).getHierarchy().hasImage();
        }
        // Searches children depth-first. A view that is neither a picture view nor a group is
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Draws the activity's window, once its pictures have faded in, into target/screens/<name>.png. */
    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // ARGB bitmap of the window's current size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the pictures' fade; the second, 500ms later, catches them fully
        // shown.
        view.draw(new Canvas(bitmap));
        // the pictures fade in from their first drawing on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens on first use.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
