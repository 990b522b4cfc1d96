/*
 * Sends a WeChat Pay request through the WeChat SDK. One lazily built instance takes the IWXAPI
 * from WechatManager once, in its constructor. pay turns a WeChatPayEntry into a PayReq carrying
 * the configured app id.
 */
package com.tortelin.zalbezo.library_thirdpart.pay.paychannel;

import com.tortelin.zalbezo.library_thirdpart.pay.IPay;
import com.tortelin.zalbezo.library_thirdpart.pay.config.WechatConfig;
import com.tortelin.zalbezo.library_thirdpart.pay.entry.PayEntry;
import com.tortelin.zalbezo.library_thirdpart.pay.entry.WeChatPayEntry;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.mylibrary.logger.Logger;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付实现类
 */
public class WeChatPayImpl implements IPay {

    /**
     * 单例模式
     */
    private static WeChatPayImpl instance;
    /**
     * Set by init, so it keeps whatever WechatManager returned when the singleton was first built,
     * unless init is called again.
     */
    private IWXAPI wxApi;

    private WeChatPayImpl() {
        init();
    }

    /**
     * 获取单例
     */
    public synchronized static WeChatPayImpl getInstance() {
        if (instance == null) {
            instance = new WeChatPayImpl();
        }
        return instance;
    }


    @Override
    public void init() {
        wxApi = WechatManager.getInstance().getWxAPI();
    }

    @Override
    public void pay(PayEntry entry) {

        // Any other PayEntry subtype is ignored without a log or error.
        if (entry instanceof WeChatPayEntry){
            WeChatPayEntry entry1 = (WeChatPayEntry)entry;
            PayReq request = new PayReq();
            request.appId = WechatConfig.AppID;
            request.partnerId = entry1.getPartnerid();
            request.prepayId = entry1.getPrepayid();
            request.packageValue = entry1.getPackageX();
            request.nonceStr = entry1.getNoncestr();
            request.timeStamp = entry1.getTimestamp();
            request.sign = entry1.getSign();
            Logger.d("WeChatPayImplPAY -- 【微信】request:" + new Gson().toJson(request));
            // sendReq is called inside this log statement, so removing the log line would also
            // stop the request from being sent. Its boolean result is only logged.
            Logger.d("WeChatPayImplPAY -- 【微信】result:" + wxApi.sendReq(request));
        }
    }

}
