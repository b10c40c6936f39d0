// Stand-in for the map SDK's map: keeps its zoom, centre, "my location" data and overlays; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private float zoom = 12;
    private LatLng center;
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private final List<OverlayOptions> overlays = new ArrayList<>();

    /**
     * Applies the zoom or centre at once, with no animation and nothing drawn.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            center = update.target;
        }
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }
}
