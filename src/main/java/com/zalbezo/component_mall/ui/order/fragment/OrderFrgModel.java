/*
 * Builds requests for the order service. Each method creates a new service instance, calls one
 * endpoint and applies the RxSchedulers io_main transformer before returning the observable. Only
 * the list request does extra work, putting the page, a fixed page size and the state into a
 * parameter map.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderListDTO;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;
import com.zalbezo.component_mall.entry.service.IOrderService;

import io.reactivex.Observable;

import java.util.HashMap;

public class OrderFrgModel implements OrderFrgContract.Model {

    @Override
    public Observable<ResultBean<OrderListDTO>> getOrderListByState(String state, String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        // The page size is fixed at 20 for every list request; callers choose only the page and
        // the state.
        map.put("pageSize", "20");
        map.put("state", state);
        return ServiceManager.createNew(IOrderService.class).getOrderList(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> remindOrder(Integer id) {
        return ServiceManager.createNew(IOrderService.class).remindOrder(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<OrderDetailEntry>> cancleOrder(Integer orderId, CancelOrderBody body) {
        return ServiceManager.createNew(IOrderService.class).cancelOrder(orderId, body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> deleteOrder(Integer id) {
        return ServiceManager.createNew(IOrderService.class).deleteOrder(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<OrderDetailEntry>> receiveOrder(Integer id) {
        // Receiving an order goes through the service method named receviewOrder.
        return ServiceManager.createNew(IOrderService.class).receviewOrder(id).compose(RxSchedulers.io_main());
    }
}
