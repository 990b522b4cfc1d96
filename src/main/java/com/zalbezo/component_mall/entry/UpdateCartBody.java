/*
 * Carries one cart row's new quantity and SKU, identified by the row id and its product, plus the
 * row's selection flag.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * Request body of PUT user/cart: the new quantity or SKU of a cart row, keeping its selection.
 */
public class UpdateCartBody implements Serializable {
    private int num;
    private int skuId;
    private int productId;
    /**
     * Cart row id, not productId.
     */
    private int id;
    private int isSelect;

    public UpdateCartBody() {
    }

    /**
     * Leaves isSelect at 0, so a caller that wants to send the row's current selection must also
     * call setIsSelect, e.g. with the row's getIsSelected().
     */
    public UpdateCartBody(int num, int skuId, int productId, int id) {
        this.num = num;
        this.skuId = skuId;
        this.productId = productId;
        this.id = id;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
