/*
 * Mediates the reset. It keeps the captcha uuid handed over by the view, and on save it checks the
 * inputs, shows loading, calls the model and reports success back to the view.
 */
package com.tortelin.zalbezo.ui.login;

import com.tortelin.zalbezo.util.StringUtils;
import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.util.ToastUtil;

public class ForgotPsdPresenter extends BaseMyPresenter<ForgotPsdContract.View,ForgotPsdContract.Model> implements ForgotPsdContract.Presenter{

    public ForgotPsdPresenter(ForgotPsdContract.View mView) {
        this.mView = mView;
        mModel = new ForgotPsdModel();
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }

    /**
     * Null until saveUuid runs; saveNewPwd passes whatever is stored at that time.
     */
    private String uuid ;
    @Override
    public void saveUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void saveNewPwd(String phone, String code, String newPsd) {
        // An empty phone, code or password stops here with a toast before loading is shown, so no
        // hideLoading is needed.
        if(StringUtils.isAnyEmpty(phone,code,newPsd)){
            ToastUtil.show("信息不完整");
            return;
        }
        mView.showLoading();
        mModel.saveNewPwd(phone,code,newPsd,uuid).subscribe(new SimpleObsever() {
            @Override
            public void onResponse(Object o) {
                mView.onSuccess();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }
}
