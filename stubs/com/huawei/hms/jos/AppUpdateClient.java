// Stand-in for JOS's app update client (the app store is not rebuilt): no update is there.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** Answers with status 3: no update. */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        Log.i("JOS", "checkAppUpdate: no update");
        Task.success(new Intent().putExtra("status", 3)).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                callBack.onUpdateInfo(intent);
            }
        });
    }

    /**
     * Only logs in this stub; the real client shows the update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
        Log.i("JOS", "showUpdateDialog");
    }
}
