// Stand-in for HMS's account sign-in service: the sign-in screen, silent sign-in and sign-out.
package com.huawei.hms.support.account.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public Task<AuthAccount> silentSignIn() {
        // Succeeds only after a sign-in was parsed in this process, unlike HMS, which can also
        // find an earlier sign-in on the device.
        if (AccountAuthManager.signedIn == null) {
            return Task.failure(new ApiException(2002, "sign-in required"));
        }
        return Task.success(AccountAuthManager.signedIn);
    }

    public Task<Void> signOut() {
        Log.i("HMS", "account signed out");
        AccountAuthManager.signedIn = null;
        return Task.success(null);
    }
}
