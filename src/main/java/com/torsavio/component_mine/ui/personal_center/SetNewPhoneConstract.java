/*
 * Declares the MVP interfaces for submitting a new phone number: the presenter takes the SMS code,
 * current number and new number as three strings, the model sends one ChangePhoneBody and returns
 * an untyped result, and the view adds nothing to BaseView.
 */
package com.torsavio.component_mine.ui.personal_center;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.ChangePhoneBody;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class SetNewPhoneConstract {

    public interface Presenter {

        void changePhone(@NotNull String sms, @NotNull String currentPhone, @NotNull String changePhone);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> changePhone(@NotNull ChangePhoneBody smsBody);
    }

    public interface View extends BaseView {
    }
}
