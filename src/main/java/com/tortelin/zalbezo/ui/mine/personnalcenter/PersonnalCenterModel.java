/*
 * Personal center model with two calls. Addresses come from ApiService created with
 * ServiceManager.create. Account updates go to IAccountService created with createNew. Both are
 * composed with RxSchedulers.io_main before they are returned.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.service.IAccountService;

import io.reactivex.Observable;

import java.util.HashMap;

public class PersonnalCenterModel implements PersonnalCenterContract.Model{

    @Override
    public Observable getHxrServiceAddress() {

        return ServiceManager.create(ApiService.class).getAddress().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AccountEntry>> updateAccount(HashMap<String, Object> values) {

        // Whatever keys the caller puts in the map go to updateMeInfo unchanged, so the presenter
        // decides which field changes.
        return ServiceManager.createNew(IAccountService.class).updateMeInfo(values).compose(RxSchedulers.io_main());
    }
}
