/*
 * Supplies the address screen's data: the service address is fetched through an ApiService built
 * by ServiceManager and passed through RxSchedulers.io_main() before the presenter subscribes.
 */
package com.tortelin.zalbezo.ui.address;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class AddressModel implements AddressContract.Model {

    @Override
    public Observable getHxrServiceAddress() {
        return ServiceManager.create(ApiService.class).getAddress().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getCommonAddress(Map<String, String> params) {
        return null;
    }
}
