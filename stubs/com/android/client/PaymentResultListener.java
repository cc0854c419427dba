// Stand-in for the SDK core's payment listener: the game hears every payment outcome here.
package com.android.client;

public interface PaymentResultListener {
    void onPaymentSuccess(int billId);

    void onPaymentSuccessWithPayload(int billId, String payload);

    void onPaymentSuccessWithPayloadAndOrderInfo(int billId, String payload, String orderInfo);

    void onPaymentFail(int billId);

    void onPaymentCanceled(int billId);
}
