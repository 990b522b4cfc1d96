/*
 * Groups the view, presenter and model interfaces for fetching and checking a login captcha. The
 * model returns Observables of ResultBean-wrapped entries, while the presenter methods return
 * nothing. The View callbacks are therefore the channel defined here for outcomes: a fetched
 * captcha through setData or showCaptchaImg, a check result through showCheckCaptchaResult, and a
 * failure message through showCheckCaptchaFailed.
 */
package com.tortelin.mylibrary.login.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.CheckLoginCaptchaBody;
import com.tortelin.mylibrary.entry.LoginCaptchaEntry;
import com.tortelin.mylibrary.entry.VerficationResultEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginCaptchaContract {
    public interface View extends BaseView {
        void setData(@Nullable LoginCaptchaEntry result);

        void showCaptchaImg(@Nullable LoginCaptchaEntry loginCaptchaEntry);

        void showCheckCaptchaResult(@Nullable VerficationResultEntry result);

        void showCheckCaptchaFailed(@NotNull String it);
    }

    public interface Presenter {
        void getCaptcha();

        void checkCaptcha(@NotNull CheckLoginCaptchaBody body);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<LoginCaptchaEntry>> getCaptcha();

        @NotNull
        Observable<ResultBean<VerficationResultEntry>> checkCaptcha(@NotNull CheckLoginCaptchaBody body);
    }
}
