// Stand-in for an IAP product of the store's catalogue.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final String currency;
    private final String price;
    private final long microPrice;

    public ProductInfo(String productId, String currency, String price, long microPrice) {
        this.productId = productId;
        this.currency = currency;
        this.price = price;
        this.microPrice = microPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Same as getPrice here; the real one gives the pre-discount price.
     */
    public String getOriginalLocalPrice() {
        return price;
    }

    public long getOriginalMicroPrice() {
        return microPrice;
    }
}
