/*
 * Carries out the two confirm-order requests against IOrderService. Each call creates a fresh
 * service through ServiceManager.createNew, sends the given body, and applies RxSchedulers.io_main
 * before returning. The presenter therefore subscribes without any scheduling of its own.
 */
package com.zalbezo.component_mall.ui.confirmorder;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.SubmitResponseEntry;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;
import com.zalbezo.component_mall.entry.service.IOrderService;

import io.reactivex.Observable;

public class ConfirmOrderModel implements ConfirmOrderContract.Model {
    @Override
    public Observable<ResultBean<ConfirmEntry>> initConfirm(ConfirmRequestBody body) {
        return ServiceManager.createNew(IOrderService.class)
                .getConfirmInfo(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<SubmitResponseEntry>> submit(ConfirmRequestBody body) {
        return ServiceManager.createNew(IOrderService.class)
                .submitOrder(body).compose(RxSchedulers.io_main());
    }
}
