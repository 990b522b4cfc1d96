/*
 * Declares the logoff MVP contract: the presenter holds a uuid from saveUuid and submits a code
 * through logoffByCode, the model sends a LogoffByCodeBody and returns a ResultBean with an
 * untyped payload, and the view receives only a boolean result.
 */
package com.torsavio.component_account.activity.logoff;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_account.data.LogoffByCodeBody;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class LogoffContract {
    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<Object>> logoffByCode(@NotNull LogoffByCodeBody body);
    }

    public interface View extends BaseView {
        void logoffResult(boolean result);
    }

    public interface Presenter extends BasePresenter {
        void saveUuid(@NotNull String uuid);

        void logoffByCode(@NotNull String code);
    }
}
