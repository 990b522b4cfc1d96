/*
 * Adds to the SKU product fields of SkuProductBaseEntry the ids that tie one product line to its
 * order, product and SKU, a type, a total amount, the coupon codes issued for it and its
 * after-sale case. EvaluateItemEntry holds one of these as the product under review.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A product of an order, with its coupon codes (virtual products) and its refund, if any.
 */
public class OrderListProductEntry extends SkuProductBaseEntry implements Serializable {
    /**
     * Id of this product line, apart from productId and skuId.
     */
    private int id;
    private int orderId;
    private int productId;
    private int skuId;
    private int type;
    private int totalAmount;
    private List<OrderCouponEntity> couponList;
    /**
     * Its isCanEvaluate tells whether this product may still be reviewed after the after-sale
     * case.
     */
    private AfterSaleDetatilEntry refund;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<OrderCouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<OrderCouponEntity> couponList) {
        this.couponList = couponList;
    }

    public AfterSaleDetatilEntry getRefund() {
        return refund;
    }

    public void setRefund(AfterSaleDetatilEntry refund) {
        this.refund = refund;
    }
}
