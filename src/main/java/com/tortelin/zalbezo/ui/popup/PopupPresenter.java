/*
 * Wires a view to a new PopupModel and subscribes to the popup-list request with the base class's
 * result observer, tagged 1100. unsubscribe disposes the shared subscription container.
 */
package com.tortelin.zalbezo.ui.popup;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class PopupPresenter extends BaseMyPresenter<PopupContract.View, PopupContract.Model> implements PopupContract.Presenter {

    public PopupPresenter(PopupContract.View view) {
        this.mView = view;
        this.mModel = new PopupModel();
    }


    @Override
    public void getHomePopupList() {
        mModel.getHomePopupList().subscribe(resultBeanObserver(1100));
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }
}
