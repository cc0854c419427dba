// Stand-in for HMS's account sign-in parameter builder; the stand-in's accounts always carry both tokens.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    /**
     * The params and token requests are ignored here, unlike HMS.
     */
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setIdToken() {
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
