// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain view holding one BaiduMap;
// it draws no tiles (no network).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    // The map's lifecycle: with no tiles to load or release, these do nothing.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
