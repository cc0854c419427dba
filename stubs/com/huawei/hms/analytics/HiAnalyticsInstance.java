// Stand-in for HMS analytics: logs each event with its params while enabled.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {
    private boolean enabled = false;

    public void setAnalyticsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only logs the event while enabled in this stub; HMS Analytics reports it instead.
     */
    public void onEvent(String eventId, Bundle params) {
        if (enabled) {
            StringBuilder text = new StringBuilder();
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
            Log.i("HiAnalytics", "event " + eventId + text);
        }
    }
}
