/*
 * Wires the CommonWebContract view to a CommonWebModel set in the constructor. getShareDetail
 * subscribes resultBeanObserver with code 1097, without calling showLoading first, and unsubscribe
 * disposes the base class's subscriptions.
 */
package com.tortelin.zalbezo.ui.webview.commonweb;

import com.tortelin.mylibrary.page.ViewPresenter;

public class CommonWebPresenter extends ViewPresenter<CommonWebContract.View, CommonWebContract.Model> implements CommonWebContract.Presenter {

    public CommonWebPresenter(CommonWebContract.View view) {
        super(view);
        setModel(new CommonWebModel());
    }

    @Override
    public void getShareDetail(String id, String type) {
        getModel().getShareDetail(id,type).subscribe(resultBeanObserver(1097));
    }



    @Override
    public void unsubscribe() {
        this.mSubscriptions.dispose();
    }
}
