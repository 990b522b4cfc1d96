/*
 * Bridges SetPsdAct and SetPsdModel: setPassword shows loading, subscribes to the model's request,
 * reports any response as success, reports ApiException return codes as failure and hides loading
 * in onFinish.
 */
package com.torsavio.component_account.activity.setpwd;

import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.SimpleObsever;

public class SetPsdPresenter extends BaseMyPresenter<SetPsdContract.View, SetPsdContract.Model> implements SetPsdContract.Presenter {
    public SetPsdPresenter(SetPsdContract.View mView) {
        // Assigns the inherited mView and mModel fields directly; both must be set before
        // setPassword runs.
        this.mView = mView;
        mModel = new SetPsdModel();
    }

    @Override
    public void setPassword(String pwd) {
        mView.showLoading();
        mModel.setPassword(pwd).subscribe(new SimpleObsever() {

            @Override
            public void onResponse(Object body) {
                mView.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    ApiException e1 = (ApiException) e;
                    mView.onFailed(e1.getReturnCode());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }
}
