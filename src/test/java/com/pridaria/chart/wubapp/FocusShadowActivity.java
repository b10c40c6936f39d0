package com.pridaria.chart.wubapp;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: Robolectric's getCurrentFocus() answers only a view a test handed it; a device answers the
 * view that has the window's focus (with the app's target SDK 25 the window gives a view the focus as it opens).
 */
@Implements(Activity.class)
public class FocusShadowActivity extends ShadowActivity {

    @Implementation
    protected View getCurrentFocus() {
        return realActivity.getWindow().getCurrentFocus();
    }
}
