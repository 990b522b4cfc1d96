/*
 * Presenter pairing the view with a new IntroduceModel; each request shows loading, then
 * subscribes with resultBeanObserver tagged 1039 for the auth check or 1038 for the rules, the
 * code the view receives in getSuccess.
 */
package com.tortelin.zalbezo.ui.introduce;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class IntroducePresenter extends BaseMyPresenter<IntroduceCostract.View, IntroduceCostract.Model> implements IntroduceCostract.Presenter {

    public IntroducePresenter(IntroduceCostract.View view) {
        mView = view;
        mModel = new IntroduceModel();
    }

    @Override
    public void unsubscribe() {
        // Disposes the subscriptions held in mSubscriptions.
        mSubscriptions.dispose();
    }


    @Override
    public void referralIsAuth(String token) {
        mView.showLoading();
        mModel.referralIsAuth(token).
                subscribe(resultBeanObserver(1039));
    }

    @Override
    public void referralReferralRules() {
        mView.showLoading();
        mModel.referralReferralRules().
                subscribe(resultBeanObserver(1038));
    }
}
