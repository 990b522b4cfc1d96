/*
 * Builds the two network requests of the payment result screen. Each call creates a fresh
 * IPayInfoService through ServiceManager.createNew and applies RxSchedulers.io_main() before
 * returning, so the presenter only subscribes.
 */
package com.zalbezo.component_mall.ui.payresult;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.PayResultEntry;
import com.zalbezo.component_mall.entry.service.IPayInfoService;

import io.reactivex.Observable;

public class PayResultModel implements PayResultContract.Model {
    @Override
    public Observable getPayChannel(String tradeId) {
        // Requests the pay methods list; the tradeId argument is not passed on to the service.
        return ServiceManager.createNew(IPayInfoService.class).getPaymethods()
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<PayResultEntry>> getResultInfo(String tradeId) {
        return ServiceManager.createNew(IPayInfoService.class).getResultInfo(tradeId)
                .compose(RxSchedulers.io_main());
    }
}
