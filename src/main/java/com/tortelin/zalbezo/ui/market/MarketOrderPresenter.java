/*
 * Turns each order request into a model call and subscribes to the returned Observable with
 * resultBeanObserver, tagged by a fixed code. The codes are 1089 for the type list, 1088 for the
 * order list, 1090 for detail, 1091 for cancel, 1092 for remind and 1093 for complete. The four
 * single-order actions call mView.showLoading() first, while the two list requests do not. The
 * constructor sets mView and mModel, so both are non-null once it returns.
 */
package com.tortelin.zalbezo.ui.market;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class MarketOrderPresenter extends BaseMyPresenter<MarketOrderContract.View,MarketOrderContract.Model> implements MarketOrderContract.Presenter{

    public MarketOrderPresenter(MarketOrderContract.View view) {
        this.mView = view;
        this.mModel = new MarketOrderModel();
    }

    @Override
    public void getOrderTypeList(String token) {
        mModel.getOrderTypeList(token)
                .subscribe(resultBeanObserver(1089));
    }

    @Override
    public void getOrderList(String token, String state, String page) {
        mModel.getOrderList(token,state,page)
                .subscribe(resultBeanObserver(1088));
    }

    @Override
    public void getOrderDetail(String token, String number) {
        mView.showLoading();
        mModel.getOrderDetail(token,number)
                .subscribe(resultBeanObserver(1090));
    }

    @Override
    public void cancleOrder(String token, String number) {
        mView.showLoading();
        mModel.cancleOrder(token,number)
                .subscribe(resultBeanObserver(1091));
    }

    @Override
    public void remindOrder(String token, String number) {
        mView.showLoading();
        mModel.remindOrder(token,number)
                .subscribe(resultBeanObserver(1092));
    }

    @Override
    public void completeOrder(String token, String number) {
        mView.showLoading();
        mModel.completeOrder(token,number)
                .subscribe(resultBeanObserver(1093));
    }

    @Override
    public void unsubscribe() {
        // Disposes the inherited mSubscriptions container.
        mSubscriptions.dispose();
    }
}
