// Stand-in for JOS's init client: init succeeds.
package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        Log.i("JOS", "init");
        return Task.success(null);
    }
}
