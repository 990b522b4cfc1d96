/*
 * Each method creates an ApiService through ServiceManager, makes the matching request, and
 * composes RxSchedulers.io_main() onto it, returning the Observable unsubscribed so the presenter
 * decides when it runs.
 */
package com.tortelin.zalbezo.ui.introduce;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

public class IntroduceModel implements IntroduceCostract.Model {


    @Override
    public Observable referralIsAuth(String token) {
        return ServiceManager.create(ApiService.class)
                .referralIsAuth(token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable referralReferralRules() {
        return ServiceManager.create(ApiService.class)
                .referralReferralRules()
                .compose(RxSchedulers.io_main());
    }
}
