/*
 * Fetches the list of order states from IOrderService, obtained through ServiceManager, and
 * applies the RxSchedulers.io_main transformer before returning the Observable; nothing is
 * requested until the presenter subscribes.
 */
package com.zalbezo.component_mall.ui.order;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.OrderStateEntry;
import com.zalbezo.component_mall.entry.service.IOrderService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class OrderListModel implements OrderListContract.Model {
    @Override
    public Observable<ResultBean<ArrayList<OrderStateEntry>>> getAllState() {
        return ServiceManager.createNew(IOrderService.class).getAllState().compose(RxSchedulers.io_main());
    }
}
