/*
 * Builds the network calls for the referral screen. Each method gets an ApiService from
 * ServiceManager, calls the endpoint of the same name and applies RxSchedulers.io_main() to the
 * result. Nothing is subscribed here; NewUserPresenter subscribes to each returned Observable.
 */
package com.tortelin.zalbezo.ui.introduce;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class NewUserModel implements NewUserContract.Model {

    @Override
    public Observable getAddress() {
        // ServiceManager.create is called on every request instead of being kept in a field.
        return ServiceManager.create(ApiService.class)
                .getAddress()
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable referralAddReferral(Map<String, String> map) {
        return ServiceManager.create(ApiService.class)
                .referralAddReferral(map)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable referralIsAuth(String id) {
        return ServiceManager.create(ApiService.class)
                .referralIsAuth(id)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable referralReferralRules() {
        return ServiceManager.create(ApiService.class)
                .referralReferralRules()
                .compose(RxSchedulers.io_main());
    }
}
