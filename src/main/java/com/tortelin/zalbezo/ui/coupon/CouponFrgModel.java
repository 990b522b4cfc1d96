/*
 * Builds the query map for one page of the user's coupons and returns the request's observable,
 * set to work on IO and deliver results on the main thread.
 */
package com.tortelin.zalbezo.ui.coupon;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * The user's maintenance coupons from the legacy API (users/my_coupons), one page at a time.
 */
public class CouponFrgModel implements CouponFrgContract.Model {
    @Override
    public Observable getCoupons(String token, String rood, String state, String pageNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The rood argument is sent under the key type, and state under status; all four values go
        // out exactly as given.
        map.put("type", rood);
        map.put("status", state);
        map.put("page", pageNumber);
        return ServiceManager.create(ApiService.class).getCoupons(map)
                .compose(RxSchedulers.io_main());
    }
}
