/*
 * Exposes the order count as an ARouter-routed provider. getOrderCount signals onStart, requests
 * the counts from IOrderService and returns the reply as text. The caller's onFinish is raised
 * from the observer's onFinish, after the base observer has finished.
 */
package com.zalbezo.component_mall.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.service.IOrderProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;
import com.zalbezo.component_mall.entry.service.IOrderService;

@Route(name = "获取订单数量", path = "/orderprovider/ordercount")
public class OrderProviderImpl implements IOrderProvider {


    @Override
    public void init(Context context) {

    }

    @Override
    public void getOrderCount(ServiceCallBack<String> callBack) {
        callBack.onStart();
        ServiceManager.createNew(IOrderService.class).
                getOrderCounts().
                compose(RxSchedulers.io_main()).
                subscribe(new SimpleObsever<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        // The reply is untyped, so toString() turns whatever value was decoded
                        // into the String the callback expects.
                        callBack.onSuccess(data.toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }
}
