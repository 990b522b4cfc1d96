/*
 * Connects an address view to a new AddressModel. A service-address request first shows the view's
 * loading state, then subscribes the observer from resultBeanObserver(1010), and unsubscribe
 * disposes the inherited mSubscriptions container.
 */
package com.tortelin.zalbezo.ui.address;

import com.tortelin.mylibrary.base.BaseMyPresenter;

import java.util.Map;

public class AddressPresenter extends BaseMyPresenter<AddressContract.View, AddressContract.Model> implements AddressContract.Presenter {

    public AddressPresenter(AddressContract.View view) {
        mView = view;
        mModel = new AddressModel();
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }


    @Override
    public void getHxrServiceAddress() {
        mView.showLoading();
        mModel.getHxrServiceAddress()
                .subscribe(resultBeanObserver(1010));
    }

    @Override
    public void getCommonAddress(Map<String, String> params) {

    }


}
