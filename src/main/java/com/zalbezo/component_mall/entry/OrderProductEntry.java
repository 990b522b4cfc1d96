/*
 * Adds the product id and SKU id to the SKU product fields of SkuProductBaseEntry, for each
 * product of an order being confirmed.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A product of the order that is being confirmed.
 */
public class OrderProductEntry extends SkuProductBaseEntry implements Serializable {
    private int productId;
    private int skuId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
