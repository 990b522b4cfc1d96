/*
 * Validates the reset inputs, sends them with the stored captcha uuid through the model, and
 * reports back to the view: ApiException return codes go to onFailed and a response goes to
 * onSuccess, while loading is shown before the request and hidden on finish.
 */
package com.torsavio.component_account.activity.forgetpsd;

import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.util.ToastUtil;
import com.renlano.huofen.util.StringUtils;

import io.reactivex.disposables.Disposable;

public class ForgotPsdPresenter extends BaseMyPresenter<ForgotPsdContract.View, ForgotPsdContract.Model> implements ForgotPsdContract.Presenter {
    /**
     * Null until the view passes one through saveUuid; in that case the request carries null.
     */
    private String uuid;


    public ForgotPsdPresenter(ForgotPsdContract.View mView) {
        this.mView = mView;
        this.mModel = new ForgotPsdModel();
    }

    @Override
    public void saveNewPwd(String phone, String code, String pwd) {
        // pwd must be non-null; any empty field shows a toast and no request is made.
        if (StringUtils.isAnyEmpty(phone, code)
                || pwd.equals("")) {
            ToastUtil.show("信息不完整");
            return;
        }
        mView.showLoading();
        mModel.saveNewPwd(phone, code, pwd, uuid).subscribe(new SimpleObsever() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Collected so unsubscribe can dispose the pending request.
                mSubscriptions.add(d);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Other error types reach only the base observer.
                if (throwable instanceof ApiException) {
                    ApiException exception = (ApiException) throwable;
                    mView.onFailed(exception.getReturnCode());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }

            @Override
            public void onResponse(Object response) {
                mView.onSuccess();
            }
        });
    }

    @Override
    public void saveUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }
}
