// Stand-in for the location SDK's client: no device is asked; start() delivers on the main thread,
// then every scan span ms if one above 0 is set, until stop(), a fix read from the system
// properties location.city (default 北京市), location.latitude, location.longitude,
// location.describe and location.radius. City only with setIsNeedAddress(true), description only
// with setIsNeedLocationDescribe(true).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readLocation() {
        String city = System.getProperty("location.city", "北京市");
        String describe = System.getProperty("location.describe", city);
        return new BDLocation(option.needAddress ? city : null,
                option.needLocationDescribe ? describe : null,
                Double.parseDouble(System.getProperty("location.latitude", "39.915")),
                Double.parseDouble(System.getProperty("location.longitude", "116.404")),
                Float.parseFloat(System.getProperty("location.radius", "30")));
    }
}
