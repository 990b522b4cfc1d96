/*
 * Presenter for the activity web page that turns each request into a call on ActwebViewModel. Each
 * request shows the view's loading state first, then subscribes resultBeanObserver with a fixed
 * integer code to the returned Observable. The constructor sets both the view and the model, so
 * both exist before any request runs.
 */
package com.tortelin.zalbezo.ui.webview.actwebviewcontract;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class ActWebviewPresenter  extends BaseMyPresenter<ActwebViewContract.View, ActwebViewContract.Model> implements ActwebViewContract.Presenter {
    public ActWebviewPresenter(ActwebViewContract.View mView) {
        this.mView = mView;
        mModel = new ActwebViewModel();
    }

    @Override
    public void welcomeGetShareUrl(  String id, String token) {
        mView.showLoading();
        // Each request method in this class passes a different code (1065, 1073, 1030, 1031, 1032,
        // 1079, 1080, 1066), so the code is what sets their observers apart.
        mModel.welcomeGetShareUrl(  id, token).subscribe(resultBeanObserver(1065));
    }
    @Override
    public void welcomeGetShareUrlH5(  String id, String token) {
        mView.showLoading();
        mModel.welcomeGetShareUrlH5(  id, token).subscribe(resultBeanObserver(1073));

    }
    @Override
    public void activityDetail(String id, String token) {
        mView.showLoading();
        mModel.activityDetail(id, token).subscribe(resultBeanObserver(1030));

    }

    @Override
    public void activityAddCollect(String id, String token) {
        mView.showLoading();
        mModel.activityAddCollect(id,token).subscribe(resultBeanObserver(1031));
    }

    @Override
    public void activityCancelCollect(String id, String token) {
        mView.showLoading();
        mModel.activityCancelCollect(id,token).subscribe(resultBeanObserver(1032));
    }

    @Override
    public void activityAddPraise(String id, String token) {
        mView.showLoading();
        mModel.activityAddPraise(id,token).subscribe(resultBeanObserver(1079));
    }

    @Override
    public void activityCancelPraise(String id, String token) {
        mView.showLoading();
        mModel.activityCancelPraise(id,token).subscribe(resultBeanObserver(1080));

    }

    @Override
    public void activityAddEnlist(String id, String token) {
        mView.showLoading();
        mModel.activityAddEnlist(id,token).subscribe(resultBeanObserver(1066));
    }

    @Override
    public void unsubscribe() {
        // Disposes the subscription container held by the base class.
        this.mSubscriptions.dispose();
    }
}
