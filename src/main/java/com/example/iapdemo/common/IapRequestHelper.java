/*
 * Wraps IapClient's task-based calls in static methods. Each builds its request, starts the call
 * and routes the task's success or failure to the caller's callback, or only to the log in the
 * case of consumption. Results arrive through listeners added to the returned task, not as return
 * values. startResolutionForResult opens the screen a failed Status offers, and the outcome
 * reaches the activity under the given request code.
 */
package com.example.iapdemo.common;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.example.iapdemo.callback.PurchaseIntentResultCallback;
import com.example.iapdemo.callback.QueryPurchasesCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    /**
     * productId, price type and developerPayload are copied into the request as given, null
     * included, with no checks of their own.
     */
    public static void createPurchaseIntent(IapClient iapClient, String productId, int type, String developerPayload,
                                            final PurchaseIntentResultCallback callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(type);
        req.setDeveloperPayload(developerPayload);
        iapClient.createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Queries purchases of the given price type and hands the whole result, or the failure, to the
     * callback.
     */
    public static void obtainOwnedPurchases(IapClient iapClient, int type, final QueryPurchasesCallback callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        iapClient.obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Consumes a purchase by its token without telling the caller the outcome. Success and failure
     * are only logged, so a caller that needs to know must query owned purchases again.
     */
    public static void consumeOwnedPurchase(IapClient iapClient, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        iapClient.consumeOwnedPurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.i(TAG, "consumeOwnedPurchase success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "consumeOwnedPurchase failed: " + e.getMessage());
            }
        });
    }

    /**
     * Logs and returns when the status carries no resolution; otherwise starts it. A
     * SendIntentException is logged rather than thrown, so in both failure cases the activity
     * receives no result for reqCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        if (!status.hasResolution()) {
            Log.e(TAG, "status has no resolution");
            return;
        }
        try {
            status.startResolutionForResult(activity, reqCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "startResolutionForResult failed: " + e.getMessage());
        }
    }
}
