/*
 * Implements the order-detail model by creating an IOrderService through ServiceManager for each
 * call and composing the request with RxSchedulers.io_main. It keeps no state between calls, and
 * subscribing is left to the presenter.
 */
package com.zalbezo.component_mall.ui.order;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;
import com.zalbezo.component_mall.entry.service.IOrderService;

import io.reactivex.Observable;

public class OrderDetailModel implements OrderDetailContract.Model {
    @Override
    public Observable<ResultBean<OrderDetailEntry>> queryOrder(Integer id) {
        // Every method applies the same io_main transformer, so the presenter's observers can
        // update views directly.
        return ServiceManager.createNew(IOrderService.class).queryOrder(id)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<OrderDetailEntry>> receiveOrder(Integer id) {
        // receiveOrder is served by the service method receviewOrder, used as it stands.
        return ServiceManager.createNew(IOrderService.class).receviewOrder(id)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<OrderDetailEntry>> cancleOrder(Integer id, CancelOrderBody cancelOrderBody) {
        // The only call with a request body; the presenter fills it with the chosen close reason.
        return ServiceManager.createNew(IOrderService.class).cancelOrder(id, cancelOrderBody)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> remindOrder(Integer id) {
        return ServiceManager.createNew(IOrderService.class).remindOrder(id)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> deleteOrder(Integer id) {
        return ServiceManager.createNew(IOrderService.class).deleteOrder(id)
                .compose(RxSchedulers.io_main());
    }
}
