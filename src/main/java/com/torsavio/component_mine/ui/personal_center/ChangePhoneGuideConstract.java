/*
 * Declares the MVP interfaces for the first step of changing a phone number: the presenter starts
 * the change, the model runs a check that returns an untyped result, and the view shows a phone
 * number string.
 */
package com.torsavio.component_mine.ui.personal_center;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class ChangePhoneGuideConstract {

    public interface Presenter {

        void startChangePhone();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> checkPhoneChange();
    }

    public interface View extends BaseView {

        void showPhone(@NotNull String phone);
    }
}
