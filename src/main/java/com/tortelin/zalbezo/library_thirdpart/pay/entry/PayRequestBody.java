/*
 * Serializable body for the pay call. It carries only the payment-method id that the business side
 * received from the server.
 */
package com.tortelin.zalbezo.library_thirdpart.pay.entry;

import java.io.Serializable;

public class PayRequestBody implements Serializable {

    // 支付通道的id，由业务方接收服务端的支付id，作为此字段
    private Integer payMethodId;

    public PayRequestBody(Integer payMethodId) {
        this.payMethodId = payMethodId;
    }

    public Integer getPayMethodId() {
        return payMethodId;
    }

    public void setPayMethodId(Integer payMethodId) {
        this.payMethodId = payMethodId;
    }
}
