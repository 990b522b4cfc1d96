/*
 * Declares the reset-password contract: the view's onSuccess, the presenter's save and uuid calls,
 * and a model call that takes the stored uuid as a fourth argument.
 */
package com.tortelin.zalbezo.ui.login;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class ForgotPsdContract {
    public interface View extends BaseView{
        void onSuccess();
    }

    interface Presenter extends BasePresenter {

        void saveNewPwd(String phone,String code,String newPsd);
        void saveUuid(String uuid);
    }
    interface Model extends BaseModel{
        Observable saveNewPwd(String phone,String code,String newPsd,String uuid);
    }
}
