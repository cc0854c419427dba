// Stand-in for HMS's HuaweiId sign-in service: the sign-in screen, silent sign-in and sign-out.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.hwid.SIGN_IN");
    }

    public Task<AuthHuaweiId> silentSignIn() {
        // Succeeds only after a sign-in was parsed in this process, unlike HMS, which can also
        // find an earlier sign-in on the device.
        if (HuaweiIdAuthManager.signedIn == null) {
            return Task.failure(new ApiException(2002, "sign-in required"));
        }
        return Task.success(HuaweiIdAuthManager.signedIn);
    }

    public Task<Void> signOut() {
        Log.i("HMS", "HuaweiId signed out");
        HuaweiIdAuthManager.signedIn = null;
        return Task.success(null);
    }
}
