/*
 * Builds form parameter maps for the service booking endpoints of ApiService and returns their
 * Observables, each passed through RxSchedulers.io_main. The calls about one booking share the
 * token/id map built by order(). Rating adds its comment and score to that map. The list call
 * sends the token with a user type instead of an id.
 */
package com.tortelin.zalbezo.ui.service.serviceOrder;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * The user's service bookings from the legacy API (resorder/...) and the service charge standard.
 */
public class ServiceOrderModel implements ServiceOrderContract.Model {

    /**
     * Makes a fresh map on every call, so resOrderEva can add its fields without touching any
     * other request.
     */
    private static HashMap<String, String> order(String token, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("id", id);
        return map;
    }

    private static ApiService api() {
        return ServiceManager.create(ApiService.class);
    }

    @Override
    public Observable getResOrderList(String token, String userType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_type", userType);
        return api().resOrderList(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getResOrderDetail(String token, String id) {
        return api().resOrderDetail(order(token, id)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable resOrderComplete(String token, String id) {
        return api().resOrderComplete(order(token, id)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable resOrderCancle(String token, String id) {
        return api().resOrderCancle(order(token, id)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable resOrderEva(String token, String id, String serviceComment, String score) {
        // Starts from the token/id map and adds the rating fields, so the evaluate request carries
        // all four keys.
        HashMap<String, String> map = order(token, id);
        map.put("service_comment", serviceComment);
        map.put("score", score);
        return api().resOrderEva(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getChargeStandard() {
        // The charge standard request sends an empty map, without even the token.
        return api().getChargeStandard(new HashMap<>()).compose(RxSchedulers.io_main());
    }
}
