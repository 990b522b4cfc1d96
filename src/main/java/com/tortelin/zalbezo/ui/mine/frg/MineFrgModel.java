/*
 * Gives the mine screen its account data by creating IAccountService through ServiceManager and
 * returning its getMeInfo observable.
 */
package com.tortelin.zalbezo.ui.mine.frg;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.service.IAccountService;

import io.reactivex.Observable;

public class MineFrgModel implements MineFrgContract.Model {
    @Override
    public Observable<ResultBean<AccountEntry>> getAccount() {
        // A new service is created on each call, and the RxSchedulers.io_main composition is done
        // here, so the presenter can subscribe to the result as it is.
        return ServiceManager.createNew(IAccountService.class).getMeInfo().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> getAd() {
        return null;

    }
}
