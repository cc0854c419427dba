// Stand-in for HMS's signed-in account: read from the sign-in screen's result extras
// (openId, displayName, email, avatar, idToken, accessToken, authorizationCode).
package com.huawei.hms.support.account.result;

import android.content.Intent;

public class AuthAccount {
    private final Intent data;

    public AuthAccount(Intent data) {
        this.data = data;
    }

    public String getOpenId() {
        return data.getStringExtra("openId");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public String getEmail() {
        return data.getStringExtra("email");
    }

    public String getAvatarUriString() {
        return data.getStringExtra("avatar");
    }

    public String getIdToken() {
        return data.getStringExtra("idToken");
    }

    public String getAccessToken() {
        return data.getStringExtra("accessToken");
    }

    public String getAuthorizationCode() {
        return data.getStringExtra("authorizationCode");
    }
}
