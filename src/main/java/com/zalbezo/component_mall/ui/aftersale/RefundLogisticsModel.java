/*
 * Builds a RefundDeliveryBody from the company, tracking number and numeric refund id and posts it
 * through IRefundService. RxSchedulers.io_main() is composed before the observable goes back to
 * the presenter. No validation happens here; the activity checks for empty fields before this is
 * reached.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.requestbody.RefundDeliveryBody;
import com.zalbezo.component_mall.entry.service.IRefundService;

import io.reactivex.Observable;

public class RefundLogisticsModel implements RefundLogisticsContract.Model {
    @Override
    public Observable<ResultBean<Object>> postDeliery(String company, String expressNo, int orderRefundId) {
        RefundDeliveryBody body = new RefundDeliveryBody();

        body.setCompany(company);
        body.setExpressNo(expressNo);
        body.setOrderRefundId(orderRefundId);

        return ServiceManager.createNew(IRefundService.class).postDelivery(body).compose(RxSchedulers.io_main());
    }
}
