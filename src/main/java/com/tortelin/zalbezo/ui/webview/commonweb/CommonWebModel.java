/*
 * Fetches share details through ApiService.welcomeShare with the io_main transformer applied.
 */
package com.tortelin.zalbezo.ui.webview.commonweb;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import io.reactivex.Observable;

public class CommonWebModel implements CommonWebContract.Model {
    @Override
    public Observable getShareDetail(String id, String type) {
        // The token is read from local user data at call time rather than passed in, and it goes
        // first in the service call, before id and type.
        String token = UserLocalDataUtil.getToken();
        return ServiceManager.create(ApiService.class).welcomeShare(token, id, type).compose(RxSchedulers.io_main());
    }
}
