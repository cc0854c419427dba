// Stand-in for HMS's account sign-in (not rebuilt): the sign-in screen's result Intent carries the
// account as extras; the account last signed in this process is kept for silent sign-in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AuthAccount signedIn;

    /**
     * The activity and params are ignored here, unlike HMS, which builds the service for that
     * activity with those sign-in options.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Task.failure(new ApiException(2012, "sign-in cancelled"));
        }
        signedIn = new AuthAccount(data);
        return Task.success(signedIn);
    }
}
