/*
 * Supplies the address list by taking an IAddressService from ServiceManager.createNew and calling
 * queryAddrList. It composes RxSchedulers.io_main into the returned Observable, so the presenter
 * subscribes to it as is.
 */
package com.example.component_addr.ui.mall_addr;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.entry.service.IAddressService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class MallAddrListModel implements MallAddrListContract.Model {

    @Override
    public Observable<ResultBean<ArrayList<AddressEntry>>> queryAddress() {
        return ServiceManager.createNew(IAddressService.class).queryAddrList().compose(RxSchedulers.io_main());
    }
}
