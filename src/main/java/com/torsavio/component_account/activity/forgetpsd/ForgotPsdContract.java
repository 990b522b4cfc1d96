/*
 * Groups the MVP roles of the reset flow: the view hears a failure code or success, the presenter
 * takes the inputs and separately the captcha uuid, and the model sends all four.
 */
package com.torsavio.component_account.activity.forgetpsd;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class ForgotPsdContract {

    public interface View extends BaseView {
        void onFailed(int code);

        void onSuccess();
    }

    public interface Model extends BaseModel {
        Observable saveNewPwd(String phone, String code, String pwd,String uuid);
    }

    public interface Presenter extends BasePresenter {
        void saveNewPwd(String phone, String code, String pwd);

        void saveUuid(String uuid);
    }
}
