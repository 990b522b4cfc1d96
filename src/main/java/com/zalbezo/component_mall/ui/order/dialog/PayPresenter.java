/*
 * Drives the pay dialog: it loads channels into the view, remembers which channel id is chosen,
 * and starts payment through PayHelper with that id. On success it shows a toast, opens
 * PayResultActivity with the trade, order id and order number, and finishes the host activity. On
 * failure or cancel it hides loading and shows a toast.
 */
package com.zalbezo.component_mall.ui.order.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.tortelin.zalbezo.library_thirdpart.pay.PayHelper;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.ui.payresult.PayResultActivity;

import java.util.ArrayList;

public class PayPresenter extends ViewPresenter<PayContract.View, PayContract.Model> implements PayContract.Presenter {


    public PayPresenter(PayContract.View view) {
        setView(view);
        setModel(new PayModel());
    }

    /**
     * Pay method id sent to PayHelper; it stays 0 until the server marks a channel as selected or
     * the user picks one.
     */
    private int mPayMethodId;

    @Override
    public void getPayChannel(String tradeId) {
        getModel().getPayChannel(tradeId).subscribe(new SimpleObsever<ArrayList<ConfirmPayEntry>>() {
            @Override
            public void onResponse(ArrayList<ConfirmPayEntry> datas) {
                // The list goes to the view first; then the last entry flagged as selected sets
                // the default id, so if none is flagged the id is left unchanged.
                getView().showPayChannel(datas);
                if (datas != null) {
                    for (ConfirmPayEntry entry : datas) {
                        if (entry.isSelect()) {
                            mPayMethodId = entry.getId();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    @Override
    public void selectChannel(int channelCode) {
        mPayMethodId = channelCode;
    }

    @Override
    public void topay(String tradeId, String orderId, String orderNo) {
        PayHelper.getInstance().toPay(tradeId, mPayMethodId, new PayHelper.OnPayCallback() {
            @Override
            public void payStart() {

            }

            @Override
            public void paySuccess() {
                getView().hideLoading();
                ToastHelper.toast("支付成功");
                // Finishing the screen relies on getContext() being an Activity, which the cast on
                // the next line assumes.
                PayResultActivity.startInstance(getContext(),tradeId,orderId,orderNo,1);
                ((Activity)getContext()).finish();
            }

            @Override
            public void payFail(String errorCode) {
                getView().hideLoading();
                // The error code itself is shown as the toast text.
                ToastHelper.toast(errorCode);
            }

            @Override
            public void payCancel() {
                getView().hideLoading();
                ToastHelper.toast("支付取消");
            }
        });
    }


}
