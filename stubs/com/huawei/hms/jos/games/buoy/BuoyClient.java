// Stand-in for the games floating buoy (not rebuilt): logs show and hide.
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    /**
     * Only logs; the real one shows the buoy.
     */
    public void showFloatWindow() {
        Log.i("Buoy", "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.i("Buoy", "hideFloatWindow");
    }
}
