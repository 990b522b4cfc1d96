package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * How an order was paid: the pay method and its transaction number.
 */
public class TradePaymentEntry implements Serializable {
    private String tradeNo;
    private ConfirmPayEntry payMethod;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public ConfirmPayEntry getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(ConfirmPayEntry payMethod) {
        this.payMethod = payMethod;
    }
}
