// Stand-in for IAP's consume result.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
