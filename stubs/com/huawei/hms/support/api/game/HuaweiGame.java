// Stand-in for the HMS 2 game service (not rebuilt): logs the player info it is given.
package com.huawei.hms.support.api.game;

import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

public class HuaweiGame {
    public static class HuaweiGameApi {
        public static void savePlayerInfo(HuaweiApiClient client, GamePlayerInfo info) {
            Log.i("HuaweiGame", "savePlayerInfo area=" + info.area + ", rank=" + info.rank
                    + ", role=" + info.role + ", sociaty=" + info.sociaty);
        }
    }
}
