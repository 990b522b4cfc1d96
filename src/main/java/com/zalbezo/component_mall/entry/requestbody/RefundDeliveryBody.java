/*
 * Links a refund, by orderRefundId, to the courier and tracking number of the parcel sent back.
 */
package com.zalbezo.component_mall.entry.requestbody;

import java.io.Serializable;

/**
 * Request body of the return shipment: courier and number of a refund.
 */
public class RefundDeliveryBody implements Serializable {
    private int orderRefundId;
    private String company;
    /**
     * A String, so leading zeros and letters in a tracking number are kept as typed.
     */
    private String expressNo;

    public int getOrderRefundId() {
        return orderRefundId;
    }

    public void setOrderRefundId(int orderRefundId) {
        this.orderRefundId = orderRefundId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }
}
