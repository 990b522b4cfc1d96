/*
 * Builds each activity request by creating an ApiService through ServiceManager on every call and
 * composing RxSchedulers.io_main onto the Observable it returns, keeping no state of its own. Most
 * methods pass id and token straight to the service, but the two praise methods pack them into a
 * map instead.
 */
package com.tortelin.zalbezo.ui.webview.actwebviewcontract;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

public class ActwebViewModel implements ActwebViewContract.Model {


    @Override
    public Observable welcomeGetShareUrl(  String id, String token) {

        // The scheduler transformer is applied here, so the presenter subscribes to a stream that
        // already carries it.
        return ServiceManager.create(ApiService.class).welcomeGetShareUrl( id, token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable welcomeGetShareUrlH5(  String id, String token) {
        return ServiceManager.create(ApiService.class).welcomeGetShareUrlH5(  id, token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable activityDetail(String id, String token) {
        return ServiceManager.create(ApiService.class).activityDetail( id, token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable activityAddCollect(String id, String token) {
        return ServiceManager.create(ApiService.class).activityAddCollect(id,token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable activityCancelCollect(String id, String token) {
        return ServiceManager.create(ApiService.class).activityCancelCollect(id,token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable activityAddPraise(String id, String token) {
        // The praise endpoints take a map rather than two arguments, and the keys "token" and "id"
        // carry the two values, so they must stay as the service expects.
        HashMap<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("id",id);
        return  ServiceManager.create(ApiService.class).activityPraise(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable activityCancelPraise(String id, String token) {
        HashMap<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("id",id);
        // Calls activityCanclePraise, the name as declared on ApiService, with the same two-key
        // map as the add case.
        return  ServiceManager.create(ApiService.class).activityCanclePraise(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable activityAddEnlist(String id, String token) {
        return ServiceManager.create(ApiService.class).activityAddEnlist(id,token)
                .compose(RxSchedulers.io_main());
    }
}
