/*
 * Groups the View, Presenter and Model interfaces for resetting a password. The presenter's forget
 * returns nothing, while the model's forget returns the request Observable.
 */
package com.tortelin.zalbezo.ui.login;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class ModifyPwdContract {
    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter {
        void forget(String mobile, String key, String password, String againPassword);
    }

    public interface Model extends BaseModel {
        Observable forget(String mobile, String key, String password, String againPassword);
    }
}
