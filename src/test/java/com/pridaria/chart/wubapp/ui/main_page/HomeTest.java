package com.pridaria.chart.wubapp.ui.main_page;

import android.content.Intent;
import android.widget.PopupWindow;

import com.pridaria.chart.wubapp.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Base of the home tab's tests: the latest popup, toasts. */
public abstract class HomeTest extends AppTest {

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The latest screen of this class that the app started, skipping the others started before it. */
    public static Intent opened(Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }
}
