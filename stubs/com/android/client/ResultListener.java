// Stand-in for the SDK core's result listener (used by the purchase verification).
package com.android.client;

public interface ResultListener {
    void onSuccess();

    void onFail();

    void onFailWithResultCode(int code);
}
