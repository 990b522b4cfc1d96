/*
 * Builds the popup-list request as a parameter map holding the stored token and a fixed type. It
 * sends the map through the API service and delivers the result through the io_main scheduler
 * transformer.
 */
package com.tortelin.zalbezo.ui.popup;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import io.reactivex.Observable;

import java.util.HashMap;

public class PopupModel implements PopupContract.Model {
    @Override
    public Observable getHomePopupList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserLocalDataUtil.getToken());
        map.put("type", "1");
        return ServiceManager.create(ApiService.class).getPopupInfo(map)
                .compose(RxSchedulers.io_main());
    }
}
