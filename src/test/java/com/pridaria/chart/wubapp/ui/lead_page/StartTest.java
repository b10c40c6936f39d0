package com.pridaria.chart.wubapp.ui.lead_page;

import android.content.Intent;
import android.os.SystemClock;

import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ui.lead_page.activity.GuideActivity;
import com.pridaria.chart.wubapp.ui.lead_page.activity.LaunchActivity;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launchOpensGuideThenMain() {
        waitFor(() -> BaseApplication.newInstance().getApi_url() != null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertNotNull(guide);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main);
    }
}
