/*
 * Builds each after-sale request from IRefundService and composes RxSchedulers.io_main onto it
 * before returning the Observable to the presenter, which subscribes. Only the list request takes
 * extra parameters; cancel, delete and detail send the refund id alone.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.AfterSaleListDTO;
import com.zalbezo.component_mall.entry.service.IRefundService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AfterSaleListModel implements AfterSaleListContract.Model {
    @Override
    public Observable<ResultBean<AfterSaleListDTO>> getRefundList(String page) {
        HashMap<String,String> params = new HashMap<>();
        params.put("page",page);
        // The page size is fixed at 20. The presenter never compares a page's length with it, so
        // the end of the list is found only when a page comes back empty.
        params.put("pageSize","20");
        return  ServiceManager.createNew(IRefundService.class)
                .getRefundList(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AfterSaleDetatilEntry>> cancelRefund(String id) {
        // The reply carries the updated entry, which the view puts in place of the old row.
        return ServiceManager.createNew(IRefundService.class)
                .cancleRefund(id)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> deleteRedund(String id) {
        // The reply's payload is unused; success alone lets the presenter remove the row.
        return ServiceManager.createNew(IRefundService.class)
                .deleteRefund(id)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AfterSaleDetatilEntry>> getRefundInfo(String id) {
        return ServiceManager.createNew(IRefundService.class)
                .getRefundInfo(id)
                .compose(RxSchedulers.io_main());
    }
}
