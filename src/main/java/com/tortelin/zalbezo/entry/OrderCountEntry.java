/*
 * Serializable holder for four order counters (new, paid, refunded, shipped) with plain getters
 * and setters.
 */
package com.tortelin.zalbezo.entry;

import java.io.Serializable;

public class OrderCountEntry implements Serializable {

    /**
     * Each counter is a primitive int, so a count that was never set reads as 0 rather than
     * missing.
     */
    private int newCount;
    private int payedCount;
    private int refundCount;
    private int shippedCount;

    public int getNewCount() {
        return newCount;
    }

    public int getPayedCount() {
        return payedCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public int getShippedCount() {
        return shippedCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setPayedCount(int payedCount) {
        this.payedCount = payedCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public void setShippedCount(int shippedCount) {
        this.shippedCount = shippedCount;
    }
}
