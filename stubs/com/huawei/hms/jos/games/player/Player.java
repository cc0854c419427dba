// Stand-in for the games player: taken from the signed-in account.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(AuthAccount account) {
        this.account = account;
    }

    public String getPlayerId() {
        return account.getOpenId();
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    /**
     * Fixed at 1 in this stub, unlike HMS, which returns the player's real game level.
     */
    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return Integer.toHexString((getPlayerId() + signTs).hashCode());
    }

    @Override
    public String toString() {
        return "Player{id=" + getPlayerId() + ", name=" + getDisplayName() + "}";
    }
}
