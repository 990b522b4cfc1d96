/*
 * Starts a payment for a trade and passes its outcome to a caller-supplied OnPayCallback. toPay
 * posts the payment-method id for the trade to the server. The response either finishes at once
 * or, when payment is needed, checks the WeChat client and hands the returned payload to
 * WeChatPayImpl. The callback is also kept as shared state, so onCancel, onFail and onSuccess can
 * report that later outcome when called from elsewhere.
 */
package com.tortelin.zalbezo.library_thirdpart.pay;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.library_thirdpart.pay.entry.PayRequestBody;
import com.tortelin.zalbezo.library_thirdpart.pay.entry.PayResultEntry;
import com.tortelin.zalbezo.library_thirdpart.pay.entry.WeChatPayEntry;
import com.tortelin.zalbezo.library_thirdpart.pay.entry.service.IPayService;
import com.tortelin.zalbezo.library_thirdpart.pay.paychannel.WeChatPayImpl;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;

/**
 * 支付帮助类
 */
public class PayHelper {

    /**
     * Built lazily. getInstance is synchronized, so concurrent first calls create only one
     * instance.
     */
    private static PayHelper instance;

    /**
     * Holds the callback of the latest toPay call. Each new toPay replaces it, so later outcome
     * calls reach only the most recent caller.
     */
    private OnPayCallback currentCallBack;

    private PayHelper() {
    }

    /**
     * 获取单例
     */
    public synchronized static PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * 取消付款
     */
    public void onCancel() {
        // This is null before any toPay call, and in that case the outcome methods do nothing.
        if (currentCallBack != null) {
            currentCallBack.payCancel();
        }
    }

    /**
     * 支付失败
     *
     * @param errMsg 失败消息
     */
    public void onFail(String errMsg) {
        if (currentCallBack != null) {
            currentCallBack.payFail(errMsg);
        }
    }

    /**
     * 支付成功
     */
    public void onSuccess(String orderId) {
        if (currentCallBack != null) {
            currentCallBack.paySuccess();
        }
    }


    /**
     * 去支付
     *
     * @param tradeId       订单号或tradeId
     * @param payMethodId   支付通道的id，由业务方接收服务端的支付id，作为此字段
     * @param callBack      支付回调接口
     */
    public void toPay(@NonNull final String tradeId, @NonNull final Integer payMethodId, final OnPayCallback callBack) {
        // Stored before the request is sent, so an outcome reported through onCancel, onFail or
        // onSuccess reaches this caller.
        currentCallBack = callBack;
        PayRequestBody body = new PayRequestBody(payMethodId);
        // The trade id fills the {tradeId} path segment, and the body carries payMethodId.
        ServiceManager.createNew(IPayService.class).toPay(tradeId, body)
                .compose(RxSchedulers.<PayResultEntry>io_main())
                .subscribe(new SimpleObsever<PayResultEntry>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A request error reaches the caller only as the throwable's message.
                        callBack.payFail(throwable.getMessage());
                    }

                    @Override
                    public void onResponse(PayResultEntry entry) {
                        // payStart fires for every response, before the need-pay check, so it also
                        // comes before the immediate paySuccess in the else branch.
                        callBack.payStart();
                        if (entry.isNeedPay()) {
                            // If the client is missing or cannot pay, the flow ends with payFail
                            // and nothing is sent to WeChat.
                            if(!WechatManager.getInstance().isInstallWXApp()){
                                callBack.payFail("未安装微信客户端");
                                return;
                            }

                            if (!WechatManager.getInstance().isWXAppSupportPay()) {
                                callBack.payFail("当前微信版本不支持支付");
                                return;
                            }

                            // Copies the server payload field by field into WeChatPayEntry, the
                            // only entry type that WeChatPayImpl.pay acts on.
                            WeChatPayEntry entry1 = new WeChatPayEntry();
                            entry1.setNoncestr(entry.getPayload().getNoncestr());
                            entry1.setSign(entry.getPayload().getSign());
                            entry1.setPrepayid(entry.getPayload().getPrepayid());
                            entry1.setTimestamp(entry.getPayload().getTimestamp());
                            entry1.setPackageX(entry.getPayload().getPackageX());
                            entry1.setPartnerid(entry.getPayload().getPartnerid());

                            // No paySuccess is reported on this path. The outcome has to come
                            // later through onSuccess, onFail or onCancel.
                            WeChatPayImpl.getInstance().pay(entry1);
                        } else {
                            // The server reports nothing to pay, so success is reported at once.
                            callBack.paySuccess();
                        }
                    }
                });
    }

    /**
     * 支付回调
     */
    public interface OnPayCallback {

        /**
         * 开始支付回调
         */
        void payStart();

        /**
         * 取消付款
         */
        void payCancel();

        /**
         * 支付失败
         *
         * @param errMsg 失败消息
         */
        void payFail(String errMsg);

        /**
         * 支付成功
         */
        void paySuccess();
    }
}
