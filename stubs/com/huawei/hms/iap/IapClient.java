// Stand-in for HMS IAP (billing, not rebuilt; it answers unpaid): products come from CATALOGUE, which
// the start or a test fills; the purchase intent's resolution is the payment screen, whose result
// Intent carries returnCode, inAppPurchaseData and inAppDataSignature (no returnCode: 60000, cancelled);
// OWNED (purchase data -> signature) is empty unless a test's own call adds one, and consuming removes it.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IapClient {
    /**
     * Shared by every client in this stub, so catalogue and ownership persist for the whole
     * process.
     */
    public static final List<ProductInfo> CATALOGUE = new ArrayList<>();
    public static final Map<String, String> OWNED = new LinkedHashMap<>();

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo product : CATALOGUE) {
            if (req.getProductIds().contains(product.getProductId())) {
                found.add(product);
            }
        }
        return Task.success(new ProductInfoResult(found));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (String data : OWNED.keySet()) {
            try {
                if (req.getProductId().equals(new InAppPurchaseData(data).getProductId())) {
                    return Task.failure(new ApiException(60051, "product already owned"));
                }
            } catch (JSONException e) {
                return Task.failure(e);
            }
        }
        for (ProductInfo product : CATALOGUE) {
            if (product.getProductId().equals(req.getProductId())) {
                Intent payment = new Intent("com.huawei.hms.iap.PAY").putExtra("productId", req.getProductId())
                        .putExtra("developerPayload", req.getDeveloperPayload());
                return Task.success(new PurchaseIntentResult(new Status(payment)));
            }
        }
        return Task.failure(new ApiException(60001, "product not found: " + req.getProductId()));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", 60000),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /**
     * The request's price type is ignored here, so all owned purchases come back; the real client
     * returns only the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(OWNED.keySet()), new ArrayList<>(OWNED.values())));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String data : OWNED.keySet()) {
            try {
                if (req.getPurchaseToken().equals(new InAppPurchaseData(data).getPurchaseToken())) {
                    OWNED.remove(data);
                    return Task.success(new ConsumeOwnedPurchaseResult());
                }
            } catch (JSONException e) {
                return Task.failure(e);
            }
        }
        return Task.failure(new ApiException(60052, "product not owned"));
    }
}
