/*
 * Declares the set-password contract: the presenter forwards one password, the model returns a raw
 * Observable of whatever the endpoint yields, and the view gets onSuccess or onFailed with a code.
 */
package com.torsavio.component_account.activity.setpwd;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class SetPsdContract {
    public interface View extends BaseView {
        void onSuccess();

        void onFailed(int code);
    }

    public interface Presenter extends BasePresenter {
        void setPassword(String pwd);
    }

    public interface Model extends BaseModel {
        Observable setPassword(String pwd);
    }
}
