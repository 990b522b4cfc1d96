/*
 * Fetches the cancellation reasons for an order from the order service. It creates a new service
 * instance for each call and applies the RxSchedulers io_main transformer before returning the
 * observable to the presenter.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.CancelReasonEntry;
import com.zalbezo.component_mall.entry.service.IOrderService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class CancleReasonModel implements CancleReasonContract.Model {
    @Override
    public Observable<ResultBean<ArrayList<CancelReasonEntry>>> getReasons(int orderId) {
        return ServiceManager.createNew(IOrderService.class).getCancelReasons(orderId).compose(RxSchedulers.io_main());
    }
}
