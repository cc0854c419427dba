// Stand-in for the games players client: the player of the given or last signed-in account, looked up
// on the game server, so it fails (7002) while the device has no network.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {
    private final Activity activity;
    private final AuthAccount account;

    PlayersClient(Activity activity, AuthAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Task.failure(new ApiException(7002, "network error"));
        }
        if (account == null) {
            return Task.failure(new ApiException(7018, "not signed in"));
        }
        return Task.success(new Player(account));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }
}
