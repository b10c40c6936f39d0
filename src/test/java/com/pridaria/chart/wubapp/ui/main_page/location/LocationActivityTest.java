/*
 * Robolectric tests for choosing a city and for the map screen's location text. city reads the
 * stored city_name for a mobile, so choices are checked in the backend and not only on screen. The
 * device location reaches the app through the location.city and location.describe system
 * properties. Each is set just before building the activity and cleared right after setup, so only
 * that screen sees it.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.HomeTest;
import com.pridaria.chart.wubapp.ui.main_page.activity.MainActivity;
import com.pridaria.chart.wubapp.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationActivityTest extends HomeTest {

    private static String city(String mobile) {
        return backend().store.find("users", "mobile", mobile).get("city_name").getAsString();
    }

    @Test
    public void locatedOnFirstStartThenAHotCityIsChosenAndReturned() {
        signIn("13810000051");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView label = main.findViewById(R.id.textView_location);
        waitFor(() -> label.getText().toString().equals("北京"));
        // The "self" preference holds the profile as one string joined by "&&&&". After locating,
        // it must split into 17 fields with the city at index 10.
        String[] self = main.getSharedPreferences("self", 0).getString("self", "").split("&&&&");
        assertEquals(17, self.length);
        assertEquals("北京", self[10]);

        label.performClick();
        Intent choose = opened(LocationActivity.class);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, choose).setup().get();
        ListView list = location.findViewById(R.id.listView_location);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(30, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SideBar sideBar = location.findViewById(R.id.sideBar);
        ScrollView scroll = location.findViewById(R.id.scrollview);
        // A touch on the side bar's last pixel picks its last letter, which should scroll the list
        // to its end.
        float y = sideBar.getHeight() - 1;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = location.getWindow().getDecorView();
        // Drawing the whole window runs the pending scroll work. Only then does scrollY reach its
        // maximum: the content height minus the viewport height.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());

        RecyclerView hot = location.findViewById(R.id.recyclerView);
        assertEquals(6, hot.getAdapter().getItemCount());
        // The hot-city grid is not laid out here, so a holder is created with view type 0 and
        // bound to position 1 by hand before it is clicked.
        RecyclerView.ViewHolder shanghai = hot.getAdapter().createViewHolder(hot, 0);
        hot.getAdapter().bindViewHolder(shanghai, 1);
        shanghai.itemView.performClick();
        waitFor(location::isFinishing);
        assertEquals("上海", city("13810000051"));
        assertEquals(600, shadowOf(location).getResultCode());
        // The city screen finishes with code 600 and a result intent. Passing both back is what
        // updates the main screen's label.
        shadowOf(main).receiveResult(choose, 600, shadowOf(location).getResultIntent());
        assertEquals("上海", label.getText().toString());
    }

    @Test
    public void theLocatedCityIsChosenByATapOnceTheListIsThere() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline start.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        signIn("13810000052");
        shadowOf(manager).setActiveNetworkInfo(null);
        LocationActivity offline = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TextView located = offline.findViewById(R.id.textView_location_city);
        assertEquals("定位失败", located.getText().toString());
        assertEquals("网络出错,点击检查网络", ((TextView) offline.findViewById(R.id.textView_network_status)).getText().toString());
        located.performClick();
        shadowOf(manager).setActiveNetworkInfo(network);

        // The located name is shown in full, while the stored city drops the trailing "市", as
        // "广州市" becomes "广州".
        System.setProperty("location.city", "广州市");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        System.clearProperty("location.city");
        waitFor(() -> ((ListView) location.findViewById(R.id.listView_location)).getAdapter() != null);
        assertEquals("广州市", ((TextView) location.findViewById(R.id.textView_location_city)).getText().toString());
        location.findViewById(R.id.textView_location_city).performClick();
        waitFor(location::isFinishing);
        assertEquals("广州", city("13810000052"));
    }

    @Test
    public void mapShowsWhereTheDeviceIs() {
        System.setProperty("location.describe", "在天安门附近");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        System.clearProperty("location.describe");
        assertEquals("在天安门附近", ((TextView) map.findViewById(R.id.textView_location_detail)).getText().toString());
    }
}
