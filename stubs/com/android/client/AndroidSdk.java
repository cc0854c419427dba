// Stand-in for the SDK core (the plug-in's host): toasts, device config, purchase logging and the
// purchase-verification server, which refuses every purchase unless a test's own call accepts them.
package com.android.client;

import android.util.Log;
import android.widget.Toast;

import com.android.common.SdkEnv;
import com.sdk.SdkConfig;

import java.util.UUID;

public class AndroidSdk {
    private static final String UUID_VALUE = UUID.randomUUID().toString();
    private static boolean acceptPurchases = false;

    public static class Builder {
        public PaymentResultListener paymentResultListener;
    }

    /** Tests only: makes the verification server accept purchases. */
    public static void setAcceptPurchases(boolean accept) {
        acceptPurchases = accept;
    }

    public static void toast(final String message) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkEnv.context(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String message) {
        toast(message);
    }

    public static void debugToast(String message) {
        if (SdkConfig.config().getBoolean("debug", false)) {
            toast(message);
        }
    }

    /** 10: the package name, 11: this device's uuid. */
    public static String getConfig(int key) {
        if (key == 10) {
            return SdkEnv.context().getPackageName();
        }
        return key == 11 ? UUID_VALUE : null;
    }

    public static void logPurchase(int billId, String orderId) {
        Log.i("AndroidSdk", "logPurchase billId=" + billId + ", orderId=" + orderId);
    }

    public static void verifyPurchase(final String reqId, final int billId, String payload, final ResultListener listener, boolean retry) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                Log.i("AndroidSdk", "verifyPurchase " + reqId + " billId=" + billId + ": " + (acceptPurchases ? "accepted" : "refused"));
                if (acceptPurchases) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
    }
}
