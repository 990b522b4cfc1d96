/*
 * Sends the password reset request. forget passes its four arguments unchanged to the ApiService
 * endpoint and composes RxSchedulers.io_main(), leaving the subscription to ModifyPresenter.
 */
package com.tortelin.zalbezo.ui.login;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

public class ModifyPwdModel implements ModifyPwdContract.Model {

    @Override
    public Observable forget(String mobile, String key, String password, String againPassword) {
        return ServiceManager.create(ApiService.class).forget(mobile, key, password, againPassword)
                .compose(RxSchedulers.io_main());
    }
}
