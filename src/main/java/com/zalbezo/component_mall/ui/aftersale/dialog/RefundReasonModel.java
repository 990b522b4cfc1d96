/*
 * Fetches the refund reasons for an order from IRefundService. It creates the service through
 * ServiceManager.createNew on every call and applies the shared RxSchedulers.io_main transformer,
 * so the presenter can subscribe directly.
 */
package com.zalbezo.component_mall.ui.aftersale.dialog;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.RefundReasonEntry;
import com.zalbezo.component_mall.entry.service.IRefundService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class RefundReasonModel implements RefundReasonContract.Model {


    @Override
    public Observable<ResultBean<ArrayList<RefundReasonEntry>>> getReasons(String orderId) {
        return ServiceManager.createNew(IRefundService.class)
                .refundReason(orderId)
                .compose(RxSchedulers.io_main());
    }
}
