// Stand-in for IAP's product info result.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    /**
     * Fixed here; real results carry the store's code.
     */
    public int getReturnCode() {
        return 0;
    }

    public String getErrMsg() {
        return "success";
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
