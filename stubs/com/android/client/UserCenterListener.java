// Stand-in for the SDK core's login listener, implemented by the game.
package com.android.client;

public interface UserCenterListener {
    void onLoginSuccess(String platform, String uid);

    void onLoginFailed(String message);
}
