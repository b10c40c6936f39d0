package com.pridaria.chart.wubapp.ui.main_page;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pridaria.chart.wubapp.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Base of the home tab's tests: a pull on a pull-to-refresh view, the latest popup, toasts. */
public abstract class HomeTest extends AppTest {

    /** Pulls the view down (refresh) or up (next page) as a finished drag does. */
    @SuppressWarnings("unchecked")
    public static void pull(View view, boolean up) {
        PullToRefreshBase.OnRefreshListener2<View> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (up) {
            listener.onPullUpToRefresh((PullToRefreshBase<View>) view);
        } else {
            listener.onPullDownToRefresh((PullToRefreshBase<View>) view);
        }
    }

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
