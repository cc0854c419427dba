// Stand-in for HMS's setup utility.
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    /**
     * Only logs in this stub; HMS keeps the application.
     */
    public static void setApplication(Application application) {
        Log.i("HMS", "setApplication " + application.getPackageName());
    }
}
