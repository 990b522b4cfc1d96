/*
 * Wraps each address-editing call of IAddressService in an Observable composed with
 * RxSchedulers.io_main(), so the presenter subscribes to these and handles the response itself.
 * Each method asks ServiceManager.createNew for the service and keeps no state of its own, so the
 * calls can be made in any order.
 */
package com.example.component_addr.ui.mall_addr;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.example.component_addr.ui.entry.AddAddressBody;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.entry.RegionElementEntry;
import com.example.component_addr.ui.entry.service.IAddressService;

import io.reactivex.Observable;

import java.util.ArrayList;

public class MallAddressEditModel implements MallAddressEditContract.Model {
    @Override
    public Observable<ResultBean<Object>> delete(ArrayList<Integer> id) {
        return ServiceManager.createNew(IAddressService.class).deleteAddress(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AddressEntry>> query(Integer id) {
        return ServiceManager.createNew(IAddressService.class).queryAddress(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ArrayList<RegionElementEntry>>> queryRegionTree() {
        return ServiceManager.createNew(IAddressService.class).queryRegionTree().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> save(AddAddressBody addAddressBody) {
        return ServiceManager.createNew(IAddressService.class).addAddress(addAddressBody).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> update(Integer id, AddAddressBody addAddressBody) {
        return ServiceManager.createNew(IAddressService.class).updateAddress(id, addAddressBody).compose(RxSchedulers.io_main());
    }


}
