/*
 * Checks that the gift-exchange and cooperation screens each load the expected page into their
 * WebView.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PresentExchangeActivityTest extends AppTest {

    private static String loaded(Activity activity) {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // Returns the last URL the WebView was asked to load, read from Robolectric's
        // ShadowWebView.
        return web.getLastLoadedUrl();
    }

    @Test
    public void giftExchangeAndCooperationShowTheirPages() {
        String uid = Store.text(signIn("13860000901"), "uid");
        Activity gifts = Robolectric.buildActivity(PresentExchangeActivity.class).setup().get();
        // The gift page URL ends with the signed-in uid, so it differs for each user.
        assertEquals("http://api.service.example/web/download/coupon.html?uid/" + uid, loaded(gifts));
        assertEquals(UrlUitls.COOPERATION, loaded(Robolectric.buildActivity(MyCooperationActivity.class).setup().get()));
    }
}
