/*
 * Presenter for reservation orders and the fee standard. Each request subscribes to the matching
 * model Observable with resultBeanObserver and a fixed request code: list 1081, detail 1082,
 * complete 1083, cancel 1084, evaluate 1085, fee standard 1086. The view picks the handling in
 * getSuccess by that code.
 */
package com.tortelin.zalbezo.ui.service.serviceOrder;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class ServiceOrderPresenter extends BaseMyPresenter<ServiceOrderContract.View, ServiceOrderContract.Model>
        implements ServiceOrderContract.Presenter {

    public ServiceOrderPresenter(ServiceOrderContract.View view) {

        mView = view;
        mModel = new ServiceOrderModel();
    }

    @Override
    public void getResOrderList(String token, String userType) {
        // The code passed here identifies the response in the view. Changing a code means changing
        // every getSuccess switch that matches on it.
        mModel.getResOrderList(token, userType).subscribe(resultBeanObserver(1081));
    }

    @Override
    public void getResOrderDetail(String token, String id) {
        mModel.getResOrderDetail(token, id).subscribe(resultBeanObserver(1082));
    }

    @Override
    public void resOrderComplete(String token, String id) {
        mModel.resOrderComplete(token, id).subscribe(resultBeanObserver(1083));
    }

    @Override
    public void resOrderCancle(String token, String id) {
        mModel.resOrderCancle(token, id).subscribe(resultBeanObserver(1084));
    }

    @Override
    public void resOrderEva(String token, String id, String serviceComment, String score) {
        mModel.resOrderEva(token, id, serviceComment, score).subscribe(resultBeanObserver(1085));
    }

    @Override
    public void getChargeStandard() {
        mModel.getChargeStandard().subscribe(resultBeanObserver(1086));
    }

    @Override
    public void unsubscribe() {
        // Releases the inherited subscription container. Call this when the view is destroyed.
        mSubscriptions.dispose();
    }
}
