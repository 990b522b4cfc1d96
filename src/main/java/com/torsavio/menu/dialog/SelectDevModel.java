/*
 * Supplies the device-type list for SelectDevPresenter as an Observable of the server result
 * wrapper, taken from the cookbook service interface through ServiceManager with the cook_io_main
 * transformer applied.
 */
package com.torsavio.menu.dialog;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.torsavio.menu.data.CookBookSelectDevEntity;
import com.torsavio.menu.data.service.ICookBookSelectDevService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class SelectDevModel implements SelectDevContract.Model {
    @Override
    public Observable<CookBookResultBean<ArrayList<CookBookSelectDevEntity>>> getDevTypeList() {
        return ServiceManager.createCookBook(ICookBookSelectDevService.class)
                .getDevTypeList()
                .compose(RxSchedulers.cook_io_main());
    }
}
