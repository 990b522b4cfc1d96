package com.tortelin.zalbezo.library_thirdpart.pay;

import com.tortelin.zalbezo.library_thirdpart.pay.entry.PayEntry;

/**
 * 支付接口
 */
public interface IPay {

    /**
     * 支付前的初始化
     */
    void init();

    /**
     * 开始支付
     *
     * @param entry 支付实体
     */
    void pay(PayEntry entry);
}
