/*
 * Supplies PayPresenter with payment data: getPayChannel asks IPayInfoService for its pay methods
 * through ServiceManager and applies RxSchedulers.io_main, and that request takes no arguments.
 */
package com.zalbezo.component_mall.ui.order.dialog;

import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.service.IPayInfoService;

import io.reactivex.Observable;

public class PayModel implements PayContract.Model {
    @Override
    public Observable getPayChannel(String tradeId) {
        return ServiceManager.createNew(IPayInfoService.class).getPaymethods().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable topay(String tradeId) {
        return null;
    }
}
