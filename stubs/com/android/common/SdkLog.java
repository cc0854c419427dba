// Stand-in for the SDK core's log.
package com.android.common;

import android.util.Log;

public class SdkLog {
    public static void log(String message) {
        Log.i("SdkLog", message);
    }
}
