// Stand-in for the map SDK's description of something laid over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
