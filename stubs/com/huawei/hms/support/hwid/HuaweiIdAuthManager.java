// Stand-in for HMS's HuaweiId sign-in (not rebuilt): the sign-in screen's result Intent carries the
// account as extras; the HuaweiId last signed in this process is kept for silent sign-in.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static AuthHuaweiId signedIn;

    /**
     * The activity and params are ignored here, unlike HMS, which builds the service for that
     * activity with those sign-in options.
     */
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Task.failure(new ApiException(2012, "sign-in cancelled"));
        }
        signedIn = new AuthHuaweiId(data);
        return Task.success(signedIn);
    }
}
