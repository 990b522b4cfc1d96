/*
 * Each method builds a string map that carries the user's token plus its own parameters, sends it
 * through ApiService and returns the observable, set to work on IO and deliver results on the main
 * thread. The four calls that act on one order share the same map shape, token and order number,
 * so only the called endpoint differs between them. All values are passed on as given.
 */
package com.tortelin.zalbezo.ui.market;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * The user's points-mall orders from the legacy API (order/...): the list by state, one order by its number, and the
 * order actions.
 */
public class MarketOrderModel implements MarketOrderContract.Model {

    /**
     * The map shared by detail, cancel, remind and complete: the token plus the order number under
     * order_number.
     */
    private static HashMap<String, String> order(String token, String number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_number", number);
        return map;
    }

    private static ApiService api() {
        // A service is created on every call instead of being kept in a field.
        return ServiceManager.create(ApiService.class);
    }

    @Override
    public Observable getOrderTypeList(String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        return api().getMarketTypes(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getOrderList(String token, String state, String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // state picks which orders to list and page is the page number, both sent as strings.
        map.put("state", state);
        map.put("page", page);
        return api().getMarketOrderList(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getOrderDetail(String token, String number) {
        return api().getMarketOrderDetail(order(token, number)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable cancleOrder(String token, String number) {
        return api().cancleMarketOrder(order(token, number)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable remindOrder(String token, String number) {
        return api().remindMarketOrder(order(token, number)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable completeOrder(String token, String number) {
        return api().completeMarketOrder(order(token, number)).compose(RxSchedulers.io_main());
    }
}
