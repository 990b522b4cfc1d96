/*
 * Carries the quantity, SKU id and product id of an item to add to the shopping cart; the
 * no-argument constructor leaves all three at 0 for setters to fill, the other sets them at once.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * Request body of POST user/cart: a SKU and how many of it go into the cart.
 */
public class AddShoppingCartRequestBody implements Serializable {
    private int num;
    private int skuId;
    private int productId;

    public AddShoppingCartRequestBody() {
    }

    /**
     * Order of arguments: quantity first, then SKU id, then product id; e.g. (2, 15, 7) asks for
     * two units of SKU 15 of product 7.
     */
    public AddShoppingCartRequestBody(int num, int skuId, int productId) {
        this.num = num;
        this.skuId = skuId;
        this.productId = productId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
