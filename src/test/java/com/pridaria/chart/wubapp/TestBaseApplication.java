package com.pridaria.chart.wubapp;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of BaseApplication: Fresco's native loader goes into test mode, and
 * the backend stand-in is up before the app asks it for a token.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        AppTest.backend();
        super.onCreate();
    }
}
