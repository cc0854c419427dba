// Stand-in for HMS's API client (HMS 2 API), handed to the game service.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiClient {
    public static class Builder {
        public Builder(Context context) {
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient();
        }
    }
}
