/*
 * Builds the home page requests. Each call creates the ApiService through ServiceManager and
 * applies RxSchedulers.io_main to the returned Observable before handing it back, so callers only
 * subscribe.
 */
package com.tortelin.zalbezo.ui.home.homecontract;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

public class HomeModel implements HomeContract.Model
{
    @Override
    public Observable getHomeIndex(String token)
    {
        // Only getHomeIndex sends a parameter map: the caller's token plus a fixed _format value
        // of club.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("token", token);
        maps.put("_format", "club");
        return ServiceManager.create(ApiService.class).getHomeIndex(maps)
            .compose(RxSchedulers.io_main());

    }

    @Override
    public Observable index()
    {
        return ServiceManager.create(ApiService.class).index()
            .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable recommendActivity(int type)
    {
        return ServiceManager.create(ApiService.class).recommendActivity(type)
            .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable specialGoods()
    {
        return ServiceManager.create(ApiService.class).specialGoods()
            .compose(RxSchedulers.io_main());
    }
}
