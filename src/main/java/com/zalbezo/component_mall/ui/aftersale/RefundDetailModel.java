/*
 * Wraps the three refund endpoints. Each call creates an IRefundService through
 * ServiceManager.createNew, invokes the matching request with the id as given, and composes
 * RxSchedulers.io_main() so the presenter subscribes to a scheduled observable. The model keeps no
 * state between calls.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.service.IRefundService;

import io.reactivex.Observable;

public class RefundDetailModel implements RefundDetailContract.Model {
    @Override
    public Observable<ResultBean<AfterSaleDetatilEntry>> getRefundInfo(String id) {
        return ServiceManager.createNew(IRefundService.class).getRefundInfo(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AfterSaleDetatilEntry>> cancelRefund(String id) {
        return ServiceManager.createNew(IRefundService.class).cancleRefund(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> deleteRedund(String id) {
        return ServiceManager.createNew(IRefundService.class).deleteRefund(id).compose(RxSchedulers.io_main());
    }
}
