/*
 * Contract for the referral intro screen: Model returns observables for the auth check and the
 * rules, Presenter exposes the same two calls, and View adds nothing to BaseView.
 */
package com.tortelin.zalbezo.ui.introduce;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class IntroduceCostract {
    public interface Model extends BaseModel {
        Observable referralIsAuth(String token);

        Observable referralReferralRules();

    }

    public interface View extends BaseView {

    }

    public interface Presenter extends BasePresenter {
        void referralIsAuth(String token);

        void referralReferralRules();
    }
}
