// Stand-in for the games players client: the player of the given or last signed-in account.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {
    private final AuthAccount account;

    PlayersClient(AuthAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (account == null) {
            return Task.failure(new ApiException(7018, "not signed in"));
        }
        return Task.success(new Player(account));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }
}
