// Stand-in for AGConnect auth (not rebuilt): signing in with a game credential gives a user whose uid
// is derived from the player id; that user stays current until sign-out.
package com.huawei.agconnect.auth;

import android.util.Log;

import com.huawei.hmf.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AGConnectAuth {
    private static final AGConnectAuth INSTANCE = new AGConnectAuth();
    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    public AGConnectUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Never fails in this stub; the real sign-in can fail through the returned task.
     */
    public Task<SignInResult> signIn(AGConnectAuthCredential credential) {
        String uid = UUID.nameUUIDFromBytes(credential.playerId.getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new AGConnectUser(uid.replace("-", ""), credential.displayName);
        return Task.success(new SignInResult(currentUser));
    }

    public void signOut() {
        Log.i("AGConnect", "signed out");
        currentUser = null;
    }
}
