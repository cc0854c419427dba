// Stand-in for IAP's owned purchases request.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Ignored here, unlike the real request.
     */
    public void setPriceType(int priceType) {
    }
}
