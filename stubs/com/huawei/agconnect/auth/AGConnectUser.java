// Stand-in for an AGConnect user: a game user has no email or photo.
package com.huawei.agconnect.auth;

public class AGConnectUser {
    private final String uid;
    private final String displayName;

    AGConnectUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return null;
    }

    public String getPhotoUrl() {
        return null;
    }
}
