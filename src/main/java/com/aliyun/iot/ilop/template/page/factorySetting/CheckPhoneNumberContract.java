/*
 * MVP contract that checks the last four digits a user enters against a phone number; the
 * presenter calls the model, and the view shows a pass or fail result.
 */
package com.aliyun.iot.ilop.template.page.factorySetting;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class CheckPhoneNumberContract {
    public interface View extends BaseView{
        void showCheckResult(boolean success);
    }

    public interface Model extends BaseModel{
        /**
         * Takes the full number and the four digits the user entered, and returns a wrapped
         * Boolean for the match.
         */
        @NotNull
        Observable<ResultBean<Boolean>> checkPhoneLastFour(@NotNull String phoneNumber, @NotNull String lastFour);
    }

    public interface Presenter{
        void checkPhoneLastFour(@NotNull String phoneNumber, @NotNull String lastFour);
    }

}
