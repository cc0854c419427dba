// Stand-in for AGConnect auth's credential: the game player's identity.
package com.huawei.agconnect.auth;

public class AGConnectAuthCredential {
    final String playerId;
    final String displayName;

    AGConnectAuthCredential(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }
}
