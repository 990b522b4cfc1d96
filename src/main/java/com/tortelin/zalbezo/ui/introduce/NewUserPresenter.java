/*
 * Drives the referral screen. Each public method first puts the view into its loading state, then
 * subscribes to the matching NewUserModel Observable through resultBeanObserver with a numeric
 * flag. The view tells the four responses apart by that flag, so the flags here must stay
 * distinct.
 */
package com.tortelin.zalbezo.ui.introduce;

import com.tortelin.mylibrary.base.BaseMyPresenter;

import java.util.Map;

public class NewUserPresenter extends BaseMyPresenter<NewUserContract.View, NewUserContract.Model> implements NewUserContract.Presenter {

    public NewUserPresenter(NewUserContract.View view) {
        this.mView = view;
        mModel = new NewUserModel();
    }


    @Override
    public void unsubscribe() {
        // Disposes the inherited mSubscriptions container.
        mSubscriptions.dispose();
    }

    @Override
    public void getAddress() {
        mView.showLoading();
        mModel.getAddress().subscribe(resultBeanObserver(1010));
    }

    @Override
    public void referralAddReferral(Map<String, String> params) {
        mView.showLoading();
        mModel.referralAddReferral(params).subscribe(resultBeanObserver(1041));
    }

    @Override
    public void referralIsAuth(String id) {
        mView.showLoading();
        mModel.referralIsAuth(id).subscribe(resultBeanObserver(1039));
    }

    @Override
    public void referralReferralRules() {
        mView.showLoading();
        mModel.referralReferralRules().subscribe(resultBeanObserver(1038));
    }
}
